/*
 * Shows the driver's trips as a paged list, plus a dialog for picking a date limit. The presenter
 * calls initRecyclerView with the first list, which shows an empty-state message when there are no
 * trips. After that, reaching the end of the list asks the presenter for more, and the presenter
 * calls adapterNotify to refresh. The date dialog keeps the picked date as text so it can reopen
 * at that date, and it passes the date in milliseconds to presenter.doTripsLimit. Going back also
 * resets the shared trip list and offset in G.DATA_FIELD. Bus events reach the presenter only
 * while the fragment is resumed.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.TripReportAdapter;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.EndlessRecyclerOnScrollListener;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.fragments.BaseFragment;
import ir.veldelor.driver.ui.presenter.nav.NavTripsPresenter;
import ir.veldelor.driver.widgets.persindatepicker.PersianDatePicker;
import ir.veldelor.driver.widgets.persindatepicker.util.PersianCalendar;

import java.util.ArrayList;

public class NavTripsFragment extends BaseFragment implements View.OnClickListener, NavTripsPresenter.NavTripsView {

    @BindView(R.id.nav_trip_rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;

    NavTripsPresenter presenter;
    TripReportAdapter reportTripAdapter;
    /**
     * The last date picked in the dialog, in yyyy/mm/dd form. An empty string means no date has
     * been picked yet, and the picker then opens at its own default.
     */
    private String strSelectedPersianDate = "";

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = setViewContent(inflater.inflate(R.layout.fragment_nav_trips, container, false));
        ButterKnife.bind(this, view);

        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);
        setTitleText("سفرهای من");

        showHeader();
        setDarkHeaderTheme();

        getRightButton().setOnClickListener(this);

        presenter = new NavTripsPresenter(this, getActivity());
        presenter.onCreate();


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        G.getBus().register(this);
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        G.getBus().unregister(this);
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void pShowProgress() {
        showProgress();
    }

    @Override
    public void pHideProgress() {
        hideProgress();
    }

    @Override
    public void pShowNetworkError(boolean canCancel) {
        baseShowNetworkError(canCancel);
    }


    @Override
    public void initRecyclerView(ArrayList<TripResponse> tripList) {

        // The endless-scroll listener below receives this same layout manager, because it uses it
        // to tell when the end of the list is reached.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The empty-state message is decided only from this first list, and adapterNotify never
        // updates it.
        if (tripList.size() == 0) {
            rlMessage.setVisibility(View.VISIBLE);
        } else {
            rlMessage.setVisibility(View.GONE);
        }

        // adapterNotify works only after this assignment, since before it reportTripAdapter is
        // null.
        reportTripAdapter = new TripReportAdapter(getActivity(), tripList);
        recyclerView.setAdapter(reportTripAdapter);


        // Each time the end of the list is reached, the presenter is asked to load more.
        // current_page is not used here, so tracking which page comes next is left to the
        // presenter.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.loadData();
            }
        });

    }

    @Override
    public void adapterNotify() {
        reportTripAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be closed with the back key or by touching outside it, so it closes only
     * through the accept button or the close icon.
     */
    private void showDialogNavTripsLimit() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.layout_dialog_trips_limit);

        // These layout parameters are copied from the dialog window before it is shown and applied
        // again after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        final RelativeLayout rlAcceptChange = dialog.findViewById(R.id.rl_accept_change_trip_value);
        ImageView icClose = dialog.findViewById(R.id.ic_close);
        final PersianDatePicker persianDatePicker = dialog.findViewById(R.id.dp_trip_limit);

        // Restore the previously chosen date (yyyy/mm/dd) in the picker
        if (!strSelectedPersianDate.equals("")) {
            // The fixed indexes assume yyyy/mm/dd, with slashes at positions 4 and 7: the year is
            // characters 0 to 3, the month 5 to 6 and the day 8 to 9. A string of any other shape
            // throws here.
            int intYear = Integer.parseInt(strSelectedPersianDate.substring(0, 4));
            int intMonth = Integer.parseInt(strSelectedPersianDate.substring(5, 7));
            int intDay = Integer.parseInt(strSelectedPersianDate.substring(8, 10));
            PersianCalendar persianCalendar = new PersianCalendar();

            persianCalendar.setPersianDate(intYear, intMonth, intDay);
            persianDatePicker.setDisplayPersianDate(persianCalendar);
        }
        rlAcceptChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The millisecond value goes to the presenter, while the short Persian string is
                // kept so the next opening can restore this date.
                long longChosenDateVal = persianDatePicker.getDisplayDate().getTime();
                String strChosenPersianDate = persianDatePicker.getDisplayPersianDate().getPersianShortDate();

                strSelectedPersianDate = strChosenPersianDate;

                presenter.doTripsLimit(longChosenDateVal);

                dialog.dismiss();
            }
        });
        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The attributes are applied after show, so they take effect on the window that is now
        // displayed.
        dialog.getWindow().setAttributes(lp);


    }

    /**
     * Resetting the shared list and offset means the next time the trips screen opens, it starts
     * again from an empty list at offset zero.
     */
    private void backpress() {
        G.getBus().post(AppOperation.back);
        G.DATA_FIELD.setTripResponseList(new ArrayList<TripResponse>());
        G.DATA_FIELD.setTripListOffset(0);
    }

    @Override
    public void onClick(View v) {
        // Only the right header button is handled here, since no other view in this fragment is
        // given this listener.
        switch (v.getId()) {
            case R.id.base_right_iv_button:
                backpress();
                break;
        }
    }

    @Subscribe
    public void answerAvailable(OttoToken event) {
        presenter.answerAvailable(event);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
