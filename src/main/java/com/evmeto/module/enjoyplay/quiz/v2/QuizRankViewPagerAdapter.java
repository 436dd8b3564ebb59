/*
 * Feeds a ViewPager from a fixed list of fragments, where each page position is the list index and
 * the page count follows the list size.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of the given fragments, in order. */
public class QuizRankViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public QuizRankViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }
}
