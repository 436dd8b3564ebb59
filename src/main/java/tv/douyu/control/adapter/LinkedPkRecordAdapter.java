/*
 * Pages a list of fragments in a ViewPager, page n being the list's n-th fragment. The list is
 * kept by reference, so the caller's list is the one the pager reads.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 连麦/PK 记录页的两个标签页.
 */
public class LinkedPkRecordAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public LinkedPkRecordAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
