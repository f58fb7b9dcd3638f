/*
 * Supplies a three-page pager of NavFunctionFragment pages, in the order monthly, weekly and
 * daily, each with a Persian title. getItem, getPageTitle and getCount must agree on both the
 * number of pages and their order.
 */
package ir.veldelor.driver.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.veldelor.driver.ui.fragments.nav.NavFunctionFragment;
import ir.veldelor.driver.ui.presenter.nav.NavFunctionPresenter;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    public ReportPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2, and any position beyond it, falls to the default and gets the daily page.
        switch (position){
            case 0:
                return NavFunctionFragment.newInstance(NavFunctionPresenter.FunctionFragmentType.MONTHLY);
            case 1:
                return NavFunctionFragment.newInstance(NavFunctionPresenter.FunctionFragmentType.WEEKLY);
            default:
                return NavFunctionFragment.newInstance(NavFunctionPresenter.FunctionFragmentType.DAILY);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

// Returns the title of each page
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem, and the default again covers the
            // daily page.
            switch (position) {
                case 0:
                    return "ماهانه";
                case 1:
                    return "هفتگی";
                default:
                    return "روزانه";
        }
    }
}
