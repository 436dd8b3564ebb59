/*
 * Feeds a ViewPager with SoraFragment pages through FragmentStatePagerAdapter. setFragments swaps
 * in the whole list and notifies the pager. Because getItemPosition always answers POSITION_NONE,
 * the pager drops every existing page and asks getItem again, instead of keeping fragments from
 * the old list.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evmeto.module.base.SoraFragment;

import java.util.ArrayList;

/**
 * 分类页的 ViewPager 适配器: 每页一个 SoraFragment, 页面列表可整体替换.
 */
public class BtViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SoraFragment> fragments;

    public BtViewPagerAdapter(FragmentManager fm, ArrayList<SoraFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(ArrayList<SoraFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages, so the pager never calls getItem with a null list.
        return fragments == null ? 0 : fragments.size();
    }

    /** Pages are rebuilt after setFragments. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
