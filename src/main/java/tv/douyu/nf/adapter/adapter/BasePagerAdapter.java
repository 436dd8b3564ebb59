package tv.douyu.nf.adapter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the fragments that a subclass keeps: page i shows getFragment(i).
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract List<Fragment> getFragments();

    public abstract Fragment getFragment(int position);

    /** Whether the adapter has anything to show. */
    public abstract boolean hasData();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
