/*
 * Hosts the report screen: a header, a tab strip and a ViewPager whose pages come from
 * ReportPagerAdapter. The title depends on the current app state. Nested page fragments call
 * pShowProgress, pHideProgress, pShowNetworkError and showContent here. These map onto
 * BaseFragment helpers. The header's right button posts a back operation on the bus, and bus
 * events reach the presenter only while the fragment is resumed.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.ReportPagerAdapter;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.ui.fragments.BaseFragment;
import ir.veldelor.driver.ui.presenter.nav.NavFunctionParentPresenter;

public class NavFunctionParentFragment extends BaseFragment implements NavFunctionParentPresenter.NavFunctionParentView, View.OnClickListener {

    @BindView(R.id.nav_report_content)
    View vContent;

    @BindView(R.id.nav_report_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.nav_report_view_pager)
    ViewPager viewPager;

    private NavFunctionParentPresenter presenter;

    @Override
    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is passed through setViewContent, and the returned view is the one
        // that gets bound and returned.
        View view = setViewContent(inflater.inflate(R.layout.fragment_nav_function_report, container, false));
        ButterKnife.bind(this, view);
        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);
        // The NAV_REPORT state selects the function-report title, and every other state selects
        // the score-report title.
        setTitleText(getString((G.DATA_FIELD.getCurrentAppState() == AppStateEnum.NAV_REPORT ? R.string.fragment_nav_function_report :
                R.string.fragment_nav_score_report)));
        showHeader();
        setDarkHeaderTheme();
        getRightButton().setOnClickListener(this);
        presenter = new NavFunctionParentPresenter(this, getActivity());
        presenter.onCreate();

        initFragment();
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
    public void pShowNetworkError(boolean cancelFragment) {
        baseShowNetworkError(cancelFragment);
    }

    /**
     * Called by the child pages when their data arrives. The visibility is changed only when it is
     * not already VISIBLE.
     */
    public void showContent() {
        if (vContent.getVisibility() != View.VISIBLE)
            vContent.setVisibility(View.VISIBLE);
    }

    private void initFragment() {
        // Keeps up to three pages on each side of the current one alive, so their fragments and
        // presenters are not destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // Uses the child fragment manager, which makes this fragment the pages' getParentFragment
        // target, as NavFunctionFragment requires.
        viewPager.setAdapter(new ReportPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the third tab (index 2) rather than the first.
        viewPager.setCurrentItem(2);
    }

    @Subscribe
    public void answerAvailable(final OttoToken event) {
        presenter.answerAvailable(event);
    }


    @Override
    public void onClick(View view) {
        // Only the header's right button triggers a back; clicks from other views are ignored.
        if (view.getId() == R.id.base_right_iv_button)
            G.getBus().post(AppOperation.back);
    }
}
