/*
 * A home tab with two pages, a followed-rooms list from FollowFragment2 and a followed-video list
 * from VideoFollowFragment, shown in a ViewPager under a tab strip. The pager, its children and
 * its listeners are built only in onLazyLoad, not when the view is created. currentTab follows
 * page and tab selection, so tab clicks log an event keyed by it. The fragment listens on EventBus
 * from onActivityCreated to onDestroy, so an IntentToSubScribeEvent can switch it to the video
 * page, and a user-state refresh is passed down to both children.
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
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.nf.fragment.FollowFragment2;
import tv.douyu.view.eventbus.IntentToSubScribeEvent;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * 关注
 */

public class HomeFollowFragment extends BaseLazyFragment {
    /**
     * Page indices; they match the order in which setupViews adds followFragment and videoFragment
     * to the pager.
     */
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_VIDEO = 1;

    @InjectView(R.id.follow_vp)
    ViewPager mViewPager;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;
    @InjectView(R.id.fl_title_bar)
    FrameLayout flTitleBar;

    HomeFollowPagerAdapter pagerAdapter;
    private FollowFragment2 followFragment;
    private VideoFollowFragment videoFragment;

    /**
     * Kept in step by both onTabSelected and onPageSelected, and read by onTabClick to choose the
     * event name.
     */
    private int currentTab = TAB_FOLLOW;
    private boolean isInitialized;
    private List<Fragment> fragments = null;

    public static HomeFollowFragment newInstance() {
        return new HomeFollowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_home_follow);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //4.4 及以上为沉浸式状态栏留出顶部空间

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = DYStatusBarUtil.getStatusBarHeight(getContext());
            flTitleBar.setPadding(0, height, 0, 0);
        }
    }

    @Override
    protected void onLazyLoad() {
        // Views are built lazily here rather than in onCreateView.
        setupViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page-view event is logged every time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            PointManager.getInstance().onEvent("show_page_follow|page_follow");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; EventBus calls onEventMainThread on the
        // main thread.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换到订阅页面
     */
    public void onEventMainThread(IntentToSubScribeEvent evt) {
        // Switches to the video page only from the follow page; when video is already showing, the
        // event changes nothing.
        if (mViewPager.getCurrentItem() == TAB_FOLLOW) {
            mViewPager.setCurrentItem(TAB_VIDEO);
        }
    }

    @Override
    protected void refreshUserState() {
        super.refreshUserState();
        // Needs onLazyLoad to have run, since both child fragments are assigned only in
        // setupViews.
        followFragment.refreshData();
        videoFragment.updateLoginView();
        MasterLog.debug("devuser-", "\n调用鱼吧接口请求刷新动态未读消息数: ");
        DYSDKBridgeUtil.refreshUnreadMessageCount();
    }

    private void setupViews() {
        fragments = new ArrayList<>();
        followFragment = new FollowFragment2();
        videoFragment = new VideoFollowFragment();
        fragments.add(followFragment);
        fragments.add(videoFragment);
        // The child fragment manager is used because both pages live inside this fragment.
        pagerAdapter = new HomeFollowPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        viewpagerStrip.setViewPager(mViewPager);
        viewpagerStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // The event is chosen by currentTab, the page last selected, not by the clicked
                // position.
                switch (currentTab) {
                    case TAB_FOLLOW:
                        PointManager.getInstance().onEvent("click_follow|page_follow");
                        break;
                    case TAB_VIDEO:
                        PointManager.getInstance().onEvent("click_videot|page_follow");
                        break;
                }
            }

            @Override
            public void onTabSelected(int position) {
                currentTab = position;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //4.4 及以上为沉浸式状态栏留出顶部空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //顶部留出状态栏高度
            flTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

}
