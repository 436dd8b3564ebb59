/*
 * Shows video categories as swipeable tabs, with the work split between this view and its
 * presenter. The presenter loads the categories and reports back through the IVideoGodEditCateView
 * callbacks. Loading, error and empty states are drawn by the shared DYStatusView. showContent
 * builds one fragment per category into the ViewPager, which the sliding tab bar then mirrors. A
 * retry tap on the error view starts the same load again.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.utils.CommonUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.VodBaseMvpActivity;
import tv.douyu.vod.model.bean.VodGodEditCateBean;
import tv.douyu.vod.presenter.IView.IVideoGodEditCateView;
import tv.douyu.vod.presenter.VideoGodEditCatePresenter;
import tv.douyu.vod.widget.DyVodToolbar;

public class VideoGodEditActivity extends VodBaseMvpActivity<IVideoGodEditCateView, VideoGodEditCatePresenter> implements DYStatusView.ErrorEventListener, IVideoGodEditCateView {

    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    private List<Fragment> fragments;

    @InjectView(R.id.toolbar)
    DyVodToolbar mToolbar;

    /**
     * Starting an activity from a context that is not an Activity, such as an application context,
     * requires FLAG_ACTIVITY_NEW_TASK, which is why the flag is added only in that case.
     */
    public static void show(Context context) {
        Intent i = new Intent(context, VideoGodEditActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupToolbar dereferences mToolbar, so the views must already be injected by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    private void setupToolbar() {
        mToolbar.setTitle(getString(R.string.title_god_edit));
        mToolbar.setBackListener(new DyVodToolbar.OnToolbarBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // From KitKat on, the toolbar is pushed down by the status bar height so its content does
        // not sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolbar.setPadding(0, DYWindowUtils.getStatusBarHeight(), 0, 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The new flags are OR-ed into the current visibility bits, so any flags already set
            // on the decor view are kept.
            int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;// dark status bar icons on Android 6+
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            uiOptions |= flags;

            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }

        // Only devices that DYDeviceUtils marks for tinting get the fc_07 status bar colour.
        if (DYDeviceUtils.shouldTintStatusBar()) {
            DYStatusBarUtil.setStatusBarColor(this, CommonUtils.getColor(R.color.fc_07));
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initButterKnife() {
        // Runs VideoGodEditActivity$$ViewInjector.inject, filling the four @InjectView fields.
        ButterKnife.inject(getActivity());
    }

    @Override
    protected void initView() {
        // Registers this activity as the error listener, so a retry tap on the status view arrives
        // in onRetryClick.
        mStatusView.setErrorListener(this);
    }

    @Override
    public void addToolBar(int position) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_god_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the UMeng share SDK, letting share flows started from
        // this screen receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public VideoGodEditCatePresenter getPresenter() {
        // Returns the presenter held by the base class, which is expected to be the one built by
        // createPresenter.
        return presenter;
    }

    @NonNull
    @Override
    public VideoGodEditCatePresenter createPresenter() {
        return new VideoGodEditCatePresenter();
    }

    private void loadData() {
        getPresenter().loadGodEditCates(getContext(), null);
    }

    /**
     * titles is sized to the category count, and the presenter fills fragments and titles in
     * parallel. For three categories that gives three fragments and three tab labels, and for an
     * empty list no pages at all.
     */
    private void setupViewPager(List<VodGodEditCateBean> mCateDatas) {
        String[] titles = new String[mCateDatas.size()];
        // A fresh list on each call means a second showContent, for example after a retry,
        // replaces the pages instead of adding to them.
        fragments = new ArrayList<>();

        getPresenter().buildCateFragments(mCateDatas, fragments, titles);

        MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(titles);
        mViewPager.setAdapter(pagerAdapter);
        // The tab bar takes its tabs and titles from the pager's adapter, so the adapter must be
        // set first.
        mTabLayout.setViewPager(mViewPager);

        // Keeps up to two pages on each side of the current one alive, so moving to a nearby tab
        // does not rebuild its fragment.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void showContent(List<VodGodEditCateBean> mCateDatas) {
        // The category list is passed straight to setupViewPager, which rebuilds the whole pager.
        setupViewPager(mCateDatas);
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

    @Override
    public void scrollToPosition(int offset) {

    }
}
