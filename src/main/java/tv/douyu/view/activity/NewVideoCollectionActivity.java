/*
 * Hosts two tabs in a ViewPager with a sliding tab strip: a video list fragment at index 0 and a
 * featured list fragment at index 1. Playback in the video fragment follows what is visible: it
 * resumes on onStart and when the video tab is selected, and pauses on onStop and when the
 * featured tab is selected. After the activity is recreated, fragments already held by the
 * fragment manager are reused through the pager's tag format. A "data" bundle can open the
 * featured tab first, and the fragment's onNoData callback also switches to it.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.module.base.utils.DYStatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.fragment.VideoCollectionListFragment;
import tv.douyu.view.fragment.VideoFeaturedListFragment;
import tv.douyu.vod.VodBaseActivity;

public class NewVideoCollectionActivity extends VodBaseActivity implements VideoCollectionListFragment.Callback {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.mainViewPager)
    ViewPager mMainViewPager;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSliderTabLayout;
    @InjectView(R.id.AppBarLayout)
    AppBarLayout mAppBarLayout;

    /**
     * The list order must match TAB_VIDEO, TAB_FEATURED and mFragmentTitles, with index 0 for
     * video and 1 for featured.
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    String[] mFragmentTitles = new String[]{"视频", "精选集"};
    private static final int TAB_VIDEO = 0;
    private static final int TAB_FEATURED = 1;

    private VideoCollectionListFragment videoListFragment;
    private VideoFeaturedListFragment featuredListFragment;

    /**
     * Read from the "data" bundle in initViews; it stays false when there is no bundle or no key.
     */
    private boolean firstShowFeatured;

    public static void show(final Context context) {
        final Intent intent = new Intent(context, NewVideoCollectionActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * 带参数打开，可直接跳到精选
     */
    public static void show(final Context context, Bundle bundle) {
        final Intent intent = new Intent(context, NewVideoCollectionActivity.class);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The bundle is read under "data"; a true "firstShowFeatured" inside it opens the featured
        // tab first.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_collection_new);
        // Injection must come before applyStatusBarPadding and initViews, since both use the
        // injected views.
        ButterKnife.inject(this);
        applyStatusBarPadding();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // startAutoPlay does nothing unless the video tab is the current page.
        startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopCurrentPlay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but initViews does not run again, so the tab
        // does not change here.
        setIntent(intent);
    }

    @Override
    protected void setToolBarInfo() {
        // no need
    }

    @Override
    public void addToolBar(int id) {

    }

    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the toolbar is padded at the top by the status bar height.
            mToolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    private void initViews() {
        setSupportActionBar(mToolbar);

        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            firstShowFeatured = bundle.getBoolean("firstShowFeatured", false);
        }
        // The tags match the format FragmentPagerAdapter uses. After recreation it reuses the
        // tagged fragments instead of calling getItem, so reusing them here keeps the fields
        // pointing at the fragments actually on screen.
        Fragment restoredVideo = getSupportFragmentManager().findFragmentByTag(makePagerTag(TAB_VIDEO));
        Fragment restoredFeatured = getSupportFragmentManager().findFragmentByTag(makePagerTag(TAB_FEATURED));
        videoListFragment = restoredVideo instanceof VideoCollectionListFragment
                ? (VideoCollectionListFragment) restoredVideo : VideoCollectionListFragment.newInstance();
        featuredListFragment = restoredFeatured instanceof VideoFeaturedListFragment
                ? (VideoFeaturedListFragment) restoredFeatured : VideoFeaturedListFragment.newInstance();
        mFragmentList.add(videoListFragment);
        mFragmentList.add(featuredListFragment);

        // ViewPager raises any limit below 1 to 1, so both pages stay in memory.
        mMainViewPager.setOffscreenPageLimit(0);
        mMainViewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager()));
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //切换页面处理videoview播放或暂停
                if (position == TAB_VIDEO) {
                    startAutoPlay();
                } else if (position == TAB_FEATURED) {
                    if (videoListFragment != null)
                        videoListFragment.pausePlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSliderTabLayout.setViewPager(mMainViewPager);
        mSliderTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab selection is reported to PointManager under its own event name.
                if (position == TAB_VIDEO)
                    PointManager.getInstance().trackEvent("click_tab_video|page_my");
                else if (position == TAB_FEATURED)
                    PointManager.getInstance().trackEvent("click_tab_omn|page_my");
            }

            @Override
            public void onTabReselect(int position) {
                if (position == TAB_VIDEO) {
                    // Tapping the tab that is already selected scrolls that fragment back to the
                    // top.
                    videoListFragment.scrollToTop();
                } else if (position == TAB_FEATURED) {
                    featuredListFragment.scrollToTop();
                }
            }
        });

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs after the adapter is set; index 1 is TAB_FEATURED, and the page change pauses video
        // through onPageSelected.
        if (firstShowFeatured)
            mMainViewPager.setCurrentItem(1);

    }

    private String makePagerTag(int position) {
        // Builds "android:switcher:" plus the pager id and position, the same tag format
        // FragmentPagerAdapter uses.
        return "android:switcher:" + mMainViewPager.getId() + ":" + position;
    }

    public void stopCurrentPlay() {
        // Both playback methods act only while the video tab is current, so the featured tab never
        // starts or stops video.
        if (videoListFragment != null && mMainViewPager.getCurrentItem() == TAB_VIDEO) {
            videoListFragment.pausePlayback();
        }
    }

    public void startAutoPlay() {
        if (videoListFragment != null && mMainViewPager.getCurrentItem() == TAB_VIDEO) {
            videoListFragment.resumePlayback();
        }
    }

    @Override
    public void onNoData() {
        mMainViewPager.setCurrentItem(1);
    }

    /**
     * Serves pages and titles by index from mFragmentList and mFragmentTitles, so those two must
     * stay the same length.
     */
    private class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles[position];
        }
    }
}
