/*
 * Serves a list of fragments to a ViewPager by position. setFragments copies the given list and
 * notifies the pager.
 */
package com.evmeto.module.fm.pages.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of the rank screen (daily, weekly, total). */
public class RankFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public RankFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter first looks for a fragment already added for a position, so getItem is
     * asked only for positions that have none yet.
     */
    public void setFragments(List<Fragment> list) {
        fragments.clear();
        if (list != null) {
            fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
