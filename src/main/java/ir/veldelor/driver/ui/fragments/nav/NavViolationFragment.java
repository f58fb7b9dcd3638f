/*
 * Shows the driver's violation reports as a list supplied by NavViolationPresenter. onCreateView
 * sets up the header and creates the presenter, and the presenter hands over the data through
 * pSetAdapter. The fragment is registered on the event bus only between onResume and onPause, and
 * answerAvailable forwards those OttoToken events to the presenter. The right header button posts
 * the shared back signal.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.ViolationReportAdapter;
import ir.veldelor.driver.api.models.ViolationReportModel;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.fragments.BaseFragment;
import ir.veldelor.driver.ui.presenter.nav.NavViolationPresenter;

import java.util.ArrayList;

public class NavViolationFragment extends BaseFragment implements View.OnClickListener, NavViolationPresenter.NavViolationView {

    @BindView(R.id.nav_violation_rv_list)
    RecyclerView recyclerView;

    NavViolationPresenter presenter;


    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = setViewContent(inflater.inflate(R.layout.fragment_nav_violation, container, false));
        ButterKnife.bind(this, view);

        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);
        setTitleText("گزارش تخلف");
        showHeader();
        setDarkHeaderTheme();

        getRightButton().setOnClickListener(this);

        // The presenter is created after binding, so a pSetAdapter call from it finds recyclerView
        // already set.
        presenter = new NavViolationPresenter(this, getActivity());
        presenter.onCreate();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits bus events to the time the fragment
        // is resumed.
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
    public void onClick(View v) {
        // Only the right header button has this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.base_right_iv_button:
                G.getBus().post(AppOperation.back);
                break;


        }
    }

    @Subscribe
    public void answerAvailable(OttoToken event) {
        presenter.answerAvailable(event);
    }

    @Override
    public void pSetAdapter(ArrayList<ViolationReportModel> response) {
        // Every call sets a fresh layout manager and adapter, so a later call replaces the whole
        // list instead of adding to it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViolationReportAdapter adapter = new ViolationReportAdapter(getActivity(), response);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
