/*
 * Hosts the video channel tab of the home screen: an action bar and sliding tabs above a pager of
 * category pages built by VideoCatePresenter. Category data is requested on first user visibility
 * or on retry, and showContent turns it into pages and titles, opening on the second page. An app
 * bar offset listener tracks how far the header has collapsed, fades the action bar and keeps
 * atTop, which child pages consult through onHeaderExpand and canRefresh. Visibility changes are
 * forwarded to the current page, game-center icon state is cached until the action bar exists, and
 * the publish button and the permission result for request code 14 go to the presenter's recording
 * flow.
 */
package tv.douyu.vod.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.utils.DYStatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.IHomeTab;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.model.bean.VideoCate2Bean;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.fragment.VideoMainFragment;
import tv.douyu.view.view.HomeActionBarView;
import tv.douyu.vod.presenter.IView.IVideoCateView;
import tv.douyu.vod.presenter.VideoCatePresenter;

/**
 * 视频频道界面
 * A simple {@link Fragment} subclass.
 */
public class VideoIndexFragment extends MvpFragment implements ViewPager.OnPageChangeListener
        , OnTabSelectListener, IHomeTab, DYStatusView.ErrorEventListener
        , IVideoCateView, VideoCateDetailFragment.IndexVideoListener {

    @InjectView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @InjectView(R.id.content_cl)
    CoordinatorLayout contentCl;
    @InjectView(R.id.home_actionbar_view)
    HomeActionBarView mHomeActionBarView;

    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.btn_publish_video)
    ImageView mIvPublishVideo;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    /**
     * Pager pages in tab order; null until showTabs, which the page lookups below check first.
     */
    private List<Fragment> fragments;
    /**
     * Kept so onPageSelected can report the bean behind the selected index.
     */
    private List<VideoCate2Bean> cate2List;

    /**
     * Action bar height, 0 until onFirstUserVisible; a collapse offset equal to it means the
     * header is fully hidden.
     */
    private int actionBarHeight;
    /**
     * Absolute collapse distance of the app bar, 0 when fully expanded.
     */
    private int appBarOffset;

    /**
     * Cached so setTabState calls made before the view exists are not lost.
     */
    private boolean gameCenterEnabled = true;
    private boolean gameCenterRedDot = false;

    /**
     * True when the header was last seen fully expanded and false when last seen fully collapsed;
     * offsets in between leave it unchanged.
     */
    private boolean atTop = true;

    public VideoIndexFragment() {
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @NonNull
    @Override
    public MvpPresenter getPresenter() {
        return presenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_video_index);
    }

    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        ButterKnife.inject(fragment, rootView);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Applies game-center state that may have arrived through setTabState before the
        // view existed.
        mHomeActionBarView.updateGameCenterIcon(gameCenterEnabled, gameCenterRedDot);
        // Read once here, then used as the fully collapsed offset by the offset listener and
        // onHeaderExpand.
        actionBarHeight = mHomeActionBarView.getMeasuredHeight();
        loadCate2Data();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the content is padded down by the status bar height so it starts
            // below the status bar.
            contentCl.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        mStatusView.setErrorListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 or negative as the bar collapses, so its absolute value is
                // the collapsed distance.
                appBarOffset = Math.abs(verticalOffset);
                if (appBarOffset == 0) {
                    atTop = true;
                } else if (appBarOffset == actionBarHeight) {
                    atTop = false;
                }
                if (mHomeActionBarView != null) {
                    // Alpha falls linearly with collapse: an offset of -60 with a total scroll
                    // range of 120 gives 1 - 0.5 = 0.5, and full collapse gives 0.
                    mHomeActionBarView.setAlpha(1 - Math.abs(1f * verticalOffset / appBarLayout.getTotalScrollRange()));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    @NonNull
    public VideoCatePresenter newPresenter() {
        return new VideoCatePresenter();
    }

    @Override
    public void onRetryClick() {
        loadCate2Data();
    }

    private void loadCate2Data() {
        presenter().loadCate2(getContext(), false, true);
    }

    @Override
    public void showContent(List<VideoCate2Bean> data) {
        showTabs(data);
    }

    @Override
    public void showLoadingView() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showErrorView() {
        mStatusView.showErrorView();
    }

    @Override
    public void showEmptyView() {
        mStatusView.showEmptyView();
    }

    @NonNull
    public VideoCatePresenter presenter() {
        return (VideoCatePresenter) super.getPresenter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //report click
        presenter().reportCate2Click(position, cate2List.get(position), true);
        // Page 0 hides the publish button; showTabs opens on page 1, so the button starts out
        // visible.
        if (position == 0) {
            mIvPublishVideo.setVisibility(View.GONE);
        } else {
            mIvPublishVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When shown, a page-show event is reported; when hidden, the current page is paused
            // first, and in both cases the recommend page's visibility is synced afterwards.
            PointManager.getInstance().reportEvent("show_page_video|page_video");
        } else {
            notifyCurrentPage();
        }
        notifyRecommendVisibility(isVisibleToUser);
    }

    @OnClick({R.id.btn_publish_video})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish_video:
                presenter().startRecord(getActivity());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only this request code is handled here; other codes get nothing beyond the
            // superclass call.
            case 14:
                presenter().onRecordPermissionResult(getActivity(), grantResults);
                break;
        }
    }

    private void showTabs(List<VideoCate2Bean> data) {
        this.cate2List = data;
        String[] titles = new String[data.size()];
        fragments = new ArrayList<>();
        // The presenter fills the empty list and the titles array sized to the data; this fragment
        // is passed to it along with the data.
        presenter().buildFragments(this, data, fragments, titles, true, false);
        final MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Listeners are attached before setCurrentItem(1), so moving from page 0 to page 1 fires
        // onPageSelected for page 1, reporting it and showing the publish button.
        mViewPager.addOnPageChangeListener(this);
        mSlidingTabLayout.setOnTabSelectListener(this);
        mViewPager.setCurrentItem(1);
        // Keeps up to two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void notifyCurrentPage() {
        if (mViewPager != null && fragments != null && !fragments.isEmpty()) {
            final int position = mViewPager.getCurrentItem();
            // The all-categories page is skipped, and the recommend page only loses its visibility
            // hint; every other page is cast to VideoCateDetailFragment and paused.
            if (position != VideoCatePresenter.allPosition) {
                if (position == VideoCatePresenter.recomPosition) {
                    final VideoMainFragment videoMainFragment = (VideoMainFragment) fragments.get(position);
                    videoMainFragment.setUserVisibleHint(false);
                } else {
                    final VideoCateDetailFragment videoCateDetailFragment = (VideoCateDetailFragment) fragments.get(position);
                    videoCateDetailFragment.pausePlayback();
                }
            }
        }
    }

    /**
     * Called by child pages to ask for the header to expand (true) or collapse (false). A request
     * matching the tracked state is ignored, expanding happens only from fully collapsed and
     * collapsing only from fully expanded, and atTop is set before the animation so repeats during
     * it do nothing.
     */
    @Override
    public void onHeaderExpand(boolean atTop) {
        if (this.atTop != atTop) {
            if (atTop && Math.abs(appBarOffset) == actionBarHeight) {
                this.atTop = true;
                mAppBarLayout.setExpanded(true, true);
            }
            if (!atTop && appBarOffset == 0) {
                this.atTop = false;
                mAppBarLayout.setExpanded(false, true);
            }
        }
    }

    @Override
    public boolean canRefresh() {
        // Child pages may refresh only while the header is fully expanded, at offset 0.
        return Math.abs(appBarOffset) == 0;
    }

    private void notifyRecommendVisibility(boolean visibleToUser) {
        // Acts only when the recommend page is current; the cast relies on the page at
        // recomPosition being a VideoMainFragment.
        if (mViewPager != null && fragments != null && mViewPager.getCurrentItem() == VideoCatePresenter.recomPosition) {
            final VideoMainFragment videoMainFragment = (VideoMainFragment) fragments.get(mViewPager.getCurrentItem());
            if (visibleToUser) {
                videoMainFragment.setUserVisibleHint(true);
            } else {
                videoMainFragment.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void setTabName(String keyword) {
        if (mHomeActionBarView != null) {
            mHomeActionBarView.updateSearchHotWord(keyword);
        }
    }

    @Override
    public void setTabState(boolean enabled, boolean redDot) {
        // Stored even when the view is absent; onFirstUserVisible applies them later.
        gameCenterEnabled = enabled;
        gameCenterRedDot = redDot;
        if (mHomeActionBarView != null) {
            mHomeActionBarView.updateGameCenterIcon(gameCenterEnabled, gameCenterRedDot);
        }
    }

    public int headerHeight() {
        // Both heights are 0 until the views have been laid out.
        return mHomeActionBarView.getMeasuredHeight() + mSlidingTabLayout.getMeasuredHeight();
    }

    @Override
    public View getTabView() {
        // Null until the action bar view has been injected.
        return mHomeActionBarView == null ? null : mHomeActionBarView.getGameEnterView();
    }


}
