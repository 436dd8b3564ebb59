/*
 * Serves a view pager from a list of SoraFragment pages plus an optional list of titles. Adding,
 * removing or clearing pages each ends in notifyDataSetChanged, and because getItemPosition
 * returns POSITION_NONE for every page, the pager then drops its pages and asks getItem again, so
 * the list order is the page order.
 */
package com.evmeto.module.search.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evmeto.module.base.SoraFragment;

import java.util.ArrayList;
import java.util.List;

public class MixSearchPagerAdapter extends FragmentStatePagerAdapter
{

    private List<SoraFragment>  fragments;
    private List<String> titles;

    public MixSearchPagerAdapter(FragmentManager fm)
    {
        super(fm);
        fragments = new ArrayList<>();
    }

    public MixSearchPagerAdapter(FragmentManager fm, List<SoraFragment> fragments)
    {
        super(fm);
        // The given list is used as is; with null, getCount reports 0.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        if (fragments == null)
        {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
        //数据变化时重建所有页面
        return POSITION_NONE;
    }

    public void addFragment(SoraFragment soraFragment) {
        // A page already in the list is not added twice, but the pager is notified either way.
        if (!fragments.contains(soraFragment)) {
            fragments.add(soraFragment);
        }
        notifyDataSetChanged();
    }

    public void removeFragment(SoraFragment soraFragment) {
        if (fragments.contains(soraFragment)) {
            fragments.remove(soraFragment);
        }
        notifyDataSetChanged();
    }

    public void clearFragments() {
        fragments.clear();
        notifyDataSetChanged();
    }

    public void setTitles(List<String> titles){
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // setTitles must be called before titles are asked for; a position past the end of the
        // title list gets a null title.
        return position < titles.size() ? titles.get(position) :null;
    }
}
