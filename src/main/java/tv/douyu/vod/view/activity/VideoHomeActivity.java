/*
 * Video home screen that pages through second-level categories in tabs. initData and the error
 * view's retry both call loadCategories, which asks VideoCatePresenter for the second- and
 * first-level categories. The presenter answers through the IVideoCateView methods, and
 * showContent builds one fragment per category into a ViewPager tied to the TabLayout. Button
 * clicks, the record permission result and tab selections are handed back to the presenter.
 */
package tv.douyu.vod.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYWindowUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.model.bean.VideoCate2Bean;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.vod.VodBaseMvpActivity;
import tv.douyu.vod.presenter.IView.IVideoCateView;
import tv.douyu.vod.presenter.VideoCatePresenter;

/**
 * Description : 视频首页，按二级分类分页展示
 */
public class VideoHomeActivity extends VodBaseMvpActivity<IVideoCateView, VideoCatePresenter>
        implements DYStatusView.ErrorEventListener, IVideoCateView {

    @InjectView(R.id.tab_layout)
    TabLayout mTabLayout;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.btn_publish_video)
    ImageView mIvPublishVideo;
    @InjectView(R.id.dy_status_view)
    DYStatusView mStatusView;

    private Toolbar toolbar;
    private List<Fragment> fragments;

    public static void show(Context context) {
        Intent intent = new Intent(context, VideoHomeActivity.class);
        // The NEW_TASK flag is added only for a context that is not an Activity, which Android
        // needs to start an activity from such a context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is looked up here rather than injected, and on KITKAT and later it is padded
        // by the status bar height.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, DYWindowUtils.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void initData() {
        loadCategories();
    }

    @Override
    protected void initButterKnife() {
        ButterKnife.inject(getActivity());
    }

    @Override
    protected void initView() {
        mStatusView.setErrorListener(this);
    }

    @Override
    public void addToolBar(int layoutId) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_home;
    }

    @NonNull
    @Override
    public VideoCatePresenter createPresenter() {
        return new VideoCatePresenter();
    }

    @Override
    public void onRetryClick() {
        loadCategories();
    }

    /**
     * 请求视频分类数据
     */
    private void loadCategories() {
        // Both category levels are requested together each time, so a retry repeats both requests.
        getPresenter().loadCate2(getContext(), true,false);
        getPresenter().loadCate1();
    }

    @NonNull
    @Override
    public VideoCatePresenter getPresenter() {
        return super.getPresenter();
    }

    @OnClick({R.id.btn_publish_video, R.id.iv_search, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_search:
                getPresenter().openSearch(this);
                break;
            case R.id.btn_publish_video:
                getPresenter().startRecord(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 14 goes to the presenter's record permission handling; any other
            // code is ignored.
            case 14:
                getPresenter().onRecordPermissionResult(this, grantResults);
                break;
            default:
                break;
        }
    }

    @Override
    public void showContent(List<VideoCate2Bean> list) {
        setupViewPager(list);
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

    private void setupViewPager(final List<VideoCate2Bean> categories) {
        // The titles array is sized to the category count and filled by buildFragments along with
        // the fragment list.
        String[] categoryTitles = new String[categories.size()];
        // A new fragment list is built on every showContent call and replaces the previous one.
        fragments = new ArrayList<>();
        getPresenter().buildFragments(null, categories, fragments, categoryTitles, false, true);
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(),
                fragments);
        adapter.setTitles(categoryTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Two pages on each side are kept alive, and the pager opens on the second tab rather than
        // the first.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(1);
        // The listener is added after setCurrentItem, so the initial selection of tab 1 triggers
        // no report and leaves the publish button as it was.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // The tab position indexes the category list directly, so tabs must stay in the
                // same order as categories.
                getPresenter().reportCate2Click(pos, categories.get(pos), false);
                // The first tab hides the publish button; every other tab shows it.
                if (pos == 0) {
                    mIvPublishVideo.setVisibility(View.GONE);
                } else {
                    mIvPublishVideo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen get their result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
