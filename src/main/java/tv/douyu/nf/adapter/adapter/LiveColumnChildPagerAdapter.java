/*
 * Provides two pages for a second-level category, both built by updatePages for the same game,
 * type and short name: a LiveThirdLevelFragment page first and a LiveColumnNearFragment page
 * second. Each update clears and rebuilds the list. Because getItemPosition returns POSITION_NONE,
 * the pager drops and recreates its pages after notifyDataSetChanged.
 */
package tv.douyu.nf.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evmeto.module.base.model.Game;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.fragment.LiveColumnNearFragment;
import tv.douyu.nf.fragment.LiveThirdLevelFragment;

//分区-2级-ViewPagerAdapter
public class LiveColumnChildPagerAdapter extends BasePagerAdapter {

    private FragmentManager fragmentManager;

    private List<Fragment> fragments = new ArrayList<>();


    public LiveColumnChildPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public void updatePages(String shortName,Game game, int lastType) {
        fragments.clear();

            fragments.add(LiveThirdLevelFragment.newInstance(game, lastType, shortName));
            fragments.add(LiveColumnNearFragment.newInstance(game, lastType, shortName));


       notifyDataSetChanged();
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public boolean hasData() {
        return !fragments.isEmpty();
    }

    @Override
    public Fragment getFragment(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position >= 0 && position < fragments.size()) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the first title, and every other position gets the second.
        return position == 0 ? "看热门" : "看附近";
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
