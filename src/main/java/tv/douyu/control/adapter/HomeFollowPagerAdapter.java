package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evmeto.yuba.views.fragments.FollowFragment;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.fragment.FollowFragment2;
import tv.douyu.view.fragment.FollowLiveRecFragment;
import tv.douyu.view.fragment.FollowVideoRecFragment;
import tv.douyu.view.fragment.VideoFollowFragment;

/**
 * Pages a caller-supplied list of fragments for the follow tabs, with titles taken from a default
 * array or from setTitles. markDataChanged makes the pager rebuild pages: it raises two flags that
 * getItemPosition consumes and shifts idOffset. The new ids send FragmentPagerAdapter to new
 * fragment tags instead of reusing cached fragments. The flags only act when ViewPager next calls
 * getItemPosition, as it does during notifyDataSetChanged.
 */
public class HomeFollowPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stays null with the one-argument constructor, in which case getCount reports zero pages.
     */
    private List<Fragment> fragments;
    private String[] titles = new String[]{SoraApplication.getInstance().getString(R.string.live_follow),
            "视频",
            SoraApplication.getInstance().getString(R.string.video_subscribe)};
    private boolean resetItemPending = false;
    private boolean resetVideoPending = false;
    private int idOffset = 0;

    public HomeFollowPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomeFollowPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FollowFragment ids never include the offset, so that page keeps its cached instance
        // across resets.
        if (fragments.get(position) instanceof FollowFragment) {
            return fragments.get(position).getClass().getSimpleName().hashCode();
        } else {
            //假如没有重置的地方，则position将会一样
            return fragments.get(position).getClass().getSimpleName().hashCode() + idOffset;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Each flag is cleared by the first matching fragment, so per reset only one of
        // FollowFragment2 and FollowLiveRecFragment is returned as POSITION_NONE, and likewise for
        // the video pair.
        if ((object instanceof FollowFragment2 || object instanceof FollowLiveRecFragment) && resetItemPending) {
            resetItemPending = false;
            return POSITION_NONE;
        } else if ((object instanceof VideoFollowFragment || object instanceof FollowVideoRecFragment) && resetVideoPending) {
            resetVideoPending = false;
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the title array get a null title.
        if (position < titles.length) {
            return titles[position];
        } else {
            return null;
        }
    }

    /**
     * 标记数据变化, {@link FragmentPagerAdapter#getItemPosition(Object)} {@link #getItemId(int)}
     */
    public void markDataChanged() {
        resetItemPending = true;
        resetVideoPending = true;
        // Adding the page count moves every shifted id past the earlier ones. For example, with
        // three pages the offset goes 0, then 3, then 6.
        idOffset += getCount();
    }
}
