/*
 * Backs a pager with a list of fragments given at construction. FragmentPagerAdapter asks getCount
 * for the number of pages, getItem for each page's fragment and getPageTitle for its tab label.
 * Both lists are kept by reference.
 */
package tv.douyu.nf.adapter.adapter.mz.firstLevel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of an MZ activity: one fragment per tab, titled by the title at the same index.
 */
public class MZActivityAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public MZActivityAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or too few titles give an empty label instead of an exception. Example: three
        // fragments and two titles leave the third tab blank.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
