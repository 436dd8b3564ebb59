/*
 * Shows two pages of followed content in a pager under a tab strip, with a title bar padded below
 * the status bar. setupPager builds the pager and its two child fragments from the lazy-load hook.
 * Becoming visible later forwards a refresh to each child and asks for a new unread count. An
 * EventBus subscription, held from activity creation to destroy, lets an IntentToSubScribeEvent
 * move the pager to the second page. Tab taps and swipes both update selectedTab.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.HomeFollowPagerAdapter;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.nf.fragment.FollowFragment2;
import tv.douyu.view.eventbus.IntentToSubScribeEvent;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class MJHomeFollowFragment extends BaseLazyFragment {

    /**
     * Page positions in the pager; they match the order in which setupPager adds the two child
     * fragments.
     */
    public static final int FOLLOW_TAB = 0;
    public static final int VIDEO_TAB = 1;

    @InjectView(R.id.fl_title_bar)
    FrameLayout flTitleBar;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.follow_vp)
    ViewPager mViewPager;
    private FollowFragment2 followFragment;
    private VideoFollowFragment videoFollowFragment;
    HomeFollowPagerAdapter pagerAdapter;
    private boolean hasLoaded;
    private int selectedTab = FOLLOW_TAB;
    private List<Fragment> fragments = null;

    public static MJHomeFollowFragment newInstance() {
        return new MJHomeFollowFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_mj_home_follow);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From KitKat up, the title bar's content is pushed down by the status bar height; earlier
        // releases keep no top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(getContext());
            flTitleBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void onLazyLoad() {
        setupPager();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records a page-view point only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            PointManager.getInstance().dot("show_page_follow|page_follow");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the event handler below runs only
        // while the fragment is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; jumps from the first page to the second, and leaves the pager
     * alone if the second page is already showing.
     */
    public void onEventMainThread(IntentToSubScribeEvent event) {
        if (mViewPager.getCurrentItem() == FOLLOW_TAB) {
            mViewPager.setCurrentItem(VIDEO_TAB);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Forwards visibility to the children built in setupPager: the follow page is told its
        // parent is visible, and the video page refreshes its login view.
        followFragment.onParentVisible();
        videoFollowFragment.updateLoginView();
        MasterLog.debug("logtag-","\n调用鱼吧接口请求刷新动态未读消息数: ");
        DYSDKBridgeUtil.refreshYubaUnreadCount();
    }

    private void setupPager() {
        // A fresh list and fresh child fragments are made on each call; the list order fixes which
        // page is FOLLOW_TAB and which is VIDEO_TAB.
        fragments = new ArrayList<>();
        followFragment = new FollowFragment2();
        videoFollowFragment = new VideoFollowFragment();
        fragments.add(followFragment);
        fragments.add(videoFollowFragment);
        pagerAdapter = new HomeFollowPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        viewpagerStrip.setViewPager(mViewPager);
        viewpagerStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Chooses the point from selectedTab, the tab stored by the last selection or page
                // change, not from the clicked index.
                switch (selectedTab) {
                    case FOLLOW_TAB:
                        PointManager.getInstance().dot("click_follow|page_follow");
                        break;
                    case VIDEO_TAB:
                        PointManager.getInstance().dot("click_videot|page_follow");
                        break;
                }
            }

            @Override
            public void onTabSelected(int index) {
                selectedTab = index;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flTitleBar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }

    }
}
