/*
 * Checks, under Robolectric, that a sliding tab strip bound to a three-page pager builds one tab
 * per page, titled from the adapter. It also checks that a click on a tab pages the pager, and
 * that the listener hears select on the first click of a tab and reselect on a second click of the
 * same tab. The pager starts on page 0, so the first click on tab 2 is a change of page and the
 * next click on it is not.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabClickPagesPagerAndReportsSelectThenReselect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View v, Object o) { return v == o; }
            @Override public CharSequence getPageTitle(int p) { return "T" + p; }
            // Each page view is added to the container and returned, so isViewFromObject can match
            // it by identity; destroyItem removes the same view.
            @Override public Object instantiateItem(ViewGroup c, int p) { View v = new View(c.getContext()); c.addView(v); return v; }
            @Override public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        tabs.setViewPager(pager);
        final List<String> calls = new ArrayList<>();
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) { calls.add("select" + position); }
            @Override public void onTabReselect(int position) { calls.add("reselect" + position); }
        });
        assertEquals("T2", tabs.getTitleView(2).getText().toString());
        tabs.getTabsContainer().getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabsContainer().getChildAt(2).performClick();
        assertEquals("[select2, reselect2]", calls.toString());
        // Only positions 0 to 2 have tabs, so position 3 must give null rather than throw.
        assertEquals(null, tabs.getTitleView(3));
    }
}
