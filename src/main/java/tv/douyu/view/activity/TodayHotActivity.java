/*
 * Shows a ranked video list with one tab per first-level category, plus an all tab in front. On
 * creation it reads an optional category id from the launching intent, binds a
 * VideoFirstCatePresenter and asks it for the category list if the network is up. The status view
 * covers the screen until onReceiveCate1List passes the list to setupTabs, which builds one
 * VideoRankFragment per category and selects the tab matching the id. Toolbar clicks, playback
 * calls and the tab-change report all go through cateList and fragments, which stay null until
 * that callback runs.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.yuba.R;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.model.bean.VideoCate1HotBean;
import tv.douyu.nf.Contract.VideoFirstCateContract;
import tv.douyu.nf.presenter.VideoFirstCatePresenter;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.fragment.VideoRankFragment;
import tv.douyu.vod.VodBaseActivity;

public class TodayHotActivity extends VodBaseActivity implements VideoFirstCateContract.View, DYStatusView.ErrorEventListener {

    @InjectView(air.tv.douyu.comics.R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(air.tv.douyu.comics.R.id.vp_video_rank)
    ViewPager mViewPager;
    @InjectView(air.tv.douyu.comics.R.id.dy_status_view)
    DYStatusView mStatusView;
    @InjectView(air.tv.douyu.comics.R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.ll_top)
    LinearLayout mLinearLayouttop;

    private String cateId;
    private String[] tabTitles;
    private MainViewPagerAdapter pagerAdapter;

    private VideoFirstCatePresenter presenter;
    private ArrayList<Fragment> fragments;

    private List<VideoCate1Bean> cateList;

    /**
     * The id is stored under cid1 only when non-empty; otherwise setupViews reads null and
     * setupTabs leaves the first tab, all, selected.
     */
    public static void show(Context context, String cid) {
        Intent intent = new Intent(context, TodayHotActivity.class);
        if(!TextUtils.isEmpty(cid)){
            intent.putExtra("cid1", cid);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(air.tv.douyu.comics.R.layout.activity_today_hot);
        setStatusBarPadding();
        setupViews();
    }

    @Override
    public void addToolBar(int toolbarId) {
        //不采用虚框方法，直接使用toolbar即可
    }

    @Override
    protected void setToolBarInfo() {
    }

    /**
     * On KitKat and later the toolbar gets a top padding equal to the status bar height, so its
     * content starts below the status bar; earlier versions keep the layout's own padding.
     */
    public void setStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    private void setupViews() {
        cateId = getIntent().getStringExtra("cid1");
        presenter = new VideoFirstCatePresenter();
        presenter.bindView(this);
        // The tab strip stays hidden until categories arrive and setupTabs makes it visible.
        mSlidingTabLayout.setVisibility(android.view.View.GONE);
        mStatusView.setEmptyResource(air.tv.douyu.comics.R.string.empty_message, air.tv.douyu.comics.R.drawable.history_empty_icon);
        // The status view's retry goes to onRetryClick, which repeats startLoad.
        mStatusView.setErrorListener(this);
        startLoad();
    }

    private void setupTabs() {
        mSlidingTabLayout.setVisibility(android.view.View.VISIBLE);
        // Sized one larger than the server list because the all entry is inserted below; with
        // three categories from the server the array has four slots and the loop fills indexes 0
        // to 3.
        tabTitles = new String[cateList.size() + 1];
        fragments = new ArrayList<>();
        int position = 0;
        //添加全部栏目
        VideoCate1Bean cate1Bean = new VideoCate1Bean();
        cate1Bean.setCateId("0");
        cate1Bean.setCateName(getString(air.tv.douyu.comics.R.string.all));
        // Inserting at index 0 keeps tab, fragment and cateList indexes aligned, which
        // onPageSelected and getCurrentFragment rely on. This changes the same list object passed
        // to onReceiveCate1List.
        cateList.add(0, cate1Bean);
        for (int i = 0; i < cateList.size(); i++) {
            VideoCate1Bean cate1 = cateList.get(i);
            // The intent id may be null, in which case equals never matches and position stays 0;
            // if several entries share the id, the last one wins.
            if (cate1.cateId.equals(cateId)) {
                position = i;
            }
            tabTitles[i] = cate1.cateName;
            // Each page's fragment gets its own category id; the all tab passes 0.
            fragments.add(VideoRankFragment.newInstance(cate1.getCateId()));
        }
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, String> map = new HashMap<String, String>();
                // Looks up the category at the pager's current item, so the reported fid1 is 0 for
                // the all tab and the server id for the others.
                map.put("fid1", String.valueOf(cateList.get(mViewPager.getCurrentItem()).cateId));
                PointManager.getInstance().report("click_ranklist_cat1|page_vranklist", DotUtil.mapToJson(map));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab layout is attached after the adapter is set, so it can read the titles given to
        // the adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(position);
        mViewPager.setOffscreenPageLimit(0);
    }

    @OnClick(air.tv.douyu.comics.R.id.titlebar_close_btn)
    public void clickBackBtn() {
        this.onBackPressed();
    }

    @OnClick(air.tv.douyu.comics.R.id.layout_actionbar)
    public void clickToolbar() {
        // Tapping the action bar scrolls the visible tab's list to the top; before the tabs exist
        // getCurrentFragment returns null and nothing happens.
        VideoRankFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    @OnClick(air.tv.douyu.comics.R.id.titlebar_right_tv)
    public void clickRightBtn() {
        //视频排行榜筛选规则
        H5WebActivity.start(this, getString(air.tv.douyu.comics.R.string.video_rank_how_goto), APIHelper.getInstance().getVideoRankRuleUrl());
        PointManager.getInstance().reportEvent("click_ranklist_up|page_vranklist");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private VideoRankFragment getCurrentFragment() {
        // fragments is null until setupTabs has run, so each caller has to handle a null result.
        if (fragments == null || fragments.isEmpty()) {
            return null;
        }
        // The cast holds because setupTabs only adds VideoRankFragment instances, one per pager
        // page.
        return (VideoRankFragment) fragments.get(mViewPager.getCurrentItem());
    }

    @Override
    protected String getPageCode() {
        // Matches the page suffix used in this activity's report event names.
        return "page_vranklist";
    }

    /**
     * 当继续播放时，则需要继续播放
     */
    public void startAutoPlay() {
        VideoRankFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.startPlayback();
        }
    }

    public void stopCurrentPlay() {
        VideoRankFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.stopPlayback();
        }
    }

    //region MVP相关
    protected void startLoad() {
        // Without a network the presenter is not called at all: the error view and a toast are
        // shown, and the user can retry from the status view.
        if (DYNetUtils.isNetworkAvailable()) {
            presenter.loadCate1List();
        } else {
            mStatusView.showErrorView();
            ToastUtils.showRes(air.tv.douyu.comics.R.string.network_disconnect);
        }
    }

    @Override
    public void onRetryClick() {
        startLoad();
    }

    @Override
    public void showLoading() {
        mStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        mStatusView.dismissLoadindView();
    }

    @Override
    public void showEmptyLayout() {
        mStatusView.showEmptyView();
    }

    @Override
    public void hideEmptyLayout() {
        mStatusView.dismissEmptyView();
    }

    @Override
    public void onReceiveCate1List(List<VideoCate1Bean> cateList) {
        // Stores the list and builds the tabs from it; setupTabs inserts the all entry into this
        // same list.
        this.cateList = cateList;
        setupTabs();
    }

    @Override
    public void onReceiveVideoList(List<VideoCate1HotBean> hotBeanList) {

    }

    @Override
    public void showFailView(String msg) {
        mStatusView.showErrorView();
    }

    @Override
    public void hideFailView() {
        mStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return this;
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so flows started through it receive their
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
