/*
 * Hands pre-built fragments to a ViewPager by index. Titles come from a separate array that may
 * arrive later; setTitles notifies the pager so the tab labels redraw.
 */
package com.evmeto.module.follow.followactivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of My Follow: one fragment per page, titled by setTitles.
 */
public class FollowPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private String[] titles;

    public FollowPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title array, or one shorter than the fragment list, gives an empty label
        // instead of an out-of-bounds error.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
