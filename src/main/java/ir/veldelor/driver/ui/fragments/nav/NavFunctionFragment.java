/*
 * Shows one page of report data in an expandable list, either financial report rows or score rows,
 * with loading handled by NavFunctionPresenter. newInstance stores the page type in the arguments,
 * and onCreateView reads it back, hands it to a new presenter and then starts that presenter. The
 * presenter calls back through the view interface. Progress and network-error calls are forwarded
 * to the enclosing NavFunctionParentFragment. setAdapterReport or setAdapterScore installs an
 * adapter, and notifyAdapter refreshes it. Bus events reach the presenter only between onResume
 * and onPause.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.FunctionAdapter;
import ir.veldelor.driver.adapters.ScoreAdapter;
import ir.veldelor.driver.api.models.ReportFinancialModel;
import ir.veldelor.driver.api.models.ScoreModel;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.ui.presenter.nav.NavFunctionPresenter;

import java.util.ArrayList;

public class NavFunctionFragment extends Fragment implements NavFunctionPresenter.NavFunctionView {
    @BindView(R.id.list)
    ExpandableListView expandableListView;

    private NavFunctionParentFragment parentFragment;
    private NavFunctionPresenter presenter;
    private FunctionAdapter functionAdapter;
    private ScoreAdapter scoreAdapter;

    /**
     * Stores the enum's int value under the "type" key so it survives fragment recreation.
     * Creating the fragment without this factory leaves getArguments() null, and onCreateView
     * would then fail when it reads the type.
     */
    public static NavFunctionFragment newInstance(NavFunctionPresenter.FunctionFragmentType fragmentType) {
        NavFunctionFragment fragment = new NavFunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", fragmentType.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_nav_function, container, false);
        ButterKnife.bind(this, rootView);

        // Requires this fragment to be nested inside a NavFunctionParentFragment. Any other parent
        // fails the cast, and having no parent makes every later forward fail on null.
        parentFragment = (NavFunctionParentFragment) getParentFragment();

        presenter = new NavFunctionPresenter(this, getActivity());
        // The type is passed to the presenter before presenter.onCreate is called.
        presenter.setFragmentType(getArguments().getInt("type"));
        presenter.onCreate();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so answerAvailable only receives
        // events while this page is resumed.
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
        parentFragment.pShowProgress();
    }

    @Override
    public void pHideProgress() {
        parentFragment.pHideProgress();
    }

    @Override
    public void pShowNetworkError(boolean canCancel) {
        parentFragment.pShowNetworkError(canCancel);
    }

    @Override
    public void setAdapterReport(ArrayList<ReportFinancialModel> reportFinancialModelArrayList, int total) {
        // Makes the parent's content area visible once the first data arrives.
        parentFragment.showContent();
        functionAdapter = new FunctionAdapter(getActivity(), reportFinancialModelArrayList, total);
        expandableListView.setAdapter(functionAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Holds the last expanded group, with -1 meaning none yet. Expanding group 3 while
                // group 1 is open collapses group 1, so at most one group stays open. A new
                // listener comes with each new adapter, so this tracking restarts from -1.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (previousGroup != -1 && groupPosition != previousGroup) {
                        expandableListView.collapseGroup(previousGroup);
                    }
                    previousGroup = groupPosition;
                }
            });

        // When the adapter reaches the end of its list, the presenter is asked for the next batch.
        functionAdapter.setEndLessListener(new FunctionAdapter.EndLessListener() {
            @Override
            public void loadMore() {
                presenter.loadData();
            }
        });
    }

    @Override
    public void setAdapterScore(ArrayList<ScoreModel> scoreModelArrayList, int total) {
        parentFragment.showContent();
        scoreAdapter = new ScoreAdapter(getActivity(), scoreModelArrayList, total);
        expandableListView.setAdapter(scoreAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Works the same way as the report listener: opening group 2 after group 0 collapses
            // group 0.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (previousGroup != -1 && groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        scoreAdapter.setEndLessListener(new ScoreAdapter.EndLessListener() {
            @Override
            public void loadMore() {
                presenter.loadData();
            }
        });
    }

    @Override
    public void notifyAdapter(boolean score) {

        // The flag picks which adapter to refresh. The matching setAdapter method must already
        // have run, or that adapter field is still null.
        if (score)
            scoreAdapter.notifyDataSetChanged();
        else
            functionAdapter.notifyDataSetChanged();
    }

    /**
     * Otto delivers bus events here only while the fragment is registered, and they are passed
     * straight to the presenter.
     */
    @Subscribe
    public void answerAvailable(final OttoToken event) {
        presenter.answerAvailable(event);
    }

}
