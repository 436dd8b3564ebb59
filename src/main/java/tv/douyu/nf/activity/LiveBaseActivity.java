/*
 * Gives subclasses a page with a collapsing app bar (status bar spacer, title row, banner and tab
 * strip) over a ViewPager whose adapter they supply through getAdapter. onAfterCreate sizes the
 * spacer, attaches the adapter and tab strip, and registers an offset listener. That listener
 * slides the title up, fades it, sets the app bar elevation, and allows paging only when the bar
 * rests fully open or collapsed to the tabs. The adapter's fragments can follow the bar's offset
 * through bindOffsetListeners, which notifyDataSetChanged reruns. Subclasses also get hooks for
 * page and tab selection, banner and tab visibility, and the error page link.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;

import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.view.slide.InterceptViewPager;
import tv.douyu.nf.view.smarttablayout.SmartTabLayout;
import tv.douyu.view.activity.webview.H5WebActivity;

public abstract class LiveBaseActivity extends NFDouyuBaseActivity implements SmartTabLayout.OnTabSelectedListener {
    @InjectView(R.id.status_bar)
    View statusBar;
    @InjectView(R.id.title_layout)
    View titleLayout;
    @InjectView(R.id.header_view)
    LinearLayout headerView;
    @InjectView(R.id.tab_layout)
    SmartTabLayout mSlidingTabLayout;
    @InjectView(R.id.appbar)
    AppBarLayout appBar;
    @InjectView(com.evmeto.bridge.R.id.viewpager)
    InterceptViewPager viewPager;
    @InjectView(R.id.banner_view)
    FrameLayout bannerView;
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.back_bt)
    ImageView backBt;
    @InjectView(R.id.search_bt)
    ImageView searchBt;
    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.load_empty)
    View loadEmpty;
    @InjectView(R.id.content_layout)
    View contentView;
    @InjectView(R.id.more)
    public TextView more;
    @InjectView(R.id.retry)
    public TextView retry;
    /** The root column of the page (views such as the FM play bar are added at its end), or null. */
    protected LinearLayout llContainer;
    /** Whether the network was up at the last load failure. */
    protected boolean mNetIsAvailable = true;
    /** The app bar's last vertical offset: 0 expanded, down to minus its scroll range. */
    protected int mAppbarOffset;
    /** The offset listeners bound for the adapter's fragments by the last bindOffsetListeners call. */
    private final List<AppBarLayout.OnOffsetChangedListener> mFragmentOffsetListeners = new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.nf_activity_live;
    }

    @Override
    protected void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        StatusBarUtil.setTranslucentStatus(this);
        // The spacer takes the status bar's height, so the page content starts below the
        // translucent status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(getApplicationContext())
        );
        statusBar.setLayoutParams(params);
        // llContainer is the first child of the content frame, kept only when that child is a
        // LinearLayout.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        llContainer = root instanceof LinearLayout ? (LinearLayout) root : null;
        // getAdapter is called here and again in notifyDataSetChanged and bindOffsetListeners, so
        // subclasses must have the adapter ready by now and return the same instance each time.
        viewPager.setAdapter(getAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LiveBaseActivity.this.onPageSelected(position);
            }
        });
        mSlidingTabLayout.setOnTabSelectedListener(this);
        mSlidingTabLayout.setViewPager(viewPager);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mAppbarOffset = verticalOffset;
                int normalHeight = -titleLayout.getHeight();
                // Paging is on only at the two rest points: offset 0, or collapsed by exactly app
                // bar height minus tab height. For example, a 600 bar with 100 tabs allows paging
                // at 0 and -500, and any offset in between disables swiping.
                if (-verticalOffset == 0 || -verticalOffset == appBarLayout.getHeight() - mSlidingTabLayout.getHeight()) {
                    if (viewPager != null) {
                        viewPager.setPagingEnabled(true);
                    }
                } else {
                    if (viewPager != null) {
                        viewPager.setPagingEnabled(false);
                    }
                }
                // The title's top margin is clamped between minus its height and 0. With bar 600,
                // tabs 100 and title 150: offset 0 gives 350, clamped to 0; offset -400 gives -50;
                // offset -500 gives -150, the title fully above.
                int topMargin = Math.min(Math.max(
                        appBarLayout.getHeight() - mSlidingTabLayout.getHeight() - titleLayout.getHeight() + verticalOffset,
                        normalHeight),
                        0
                );
                setTitleTopMargin(topMargin);
                if (titleText != null) {
                    // The fade is skipped while the title row has no height, which avoids a
                    // division by zero.
                    if (normalHeight != 0) {
                        float alphaCount = (float) topMargin * 2;
                        // Alpha is 1 minus twice the margin over the title height, kept within
                        // 0..1. With the numbers above, margin -50 gives 1 - 100/150 ≈ 0.33, and
                        // from margin -75 on it is 0, so the row fades out over the first half of
                        // its slide.
                        float alpha = Math.min(Math.max(0, 1 - alphaCount / normalHeight), 1);
                        titleText.setAlpha(alpha);
                        backBt.setAlpha(alpha);
                        searchBt.setAlpha(alpha);
                    }
                }
                int scrollHeight = appBarLayout.getHeight() - mSlidingTabLayout.getHeight();

                // Elevation changes only while the tab strip is visible and the bar can scroll.
                if (mSlidingTabLayout.getVisibility() == View.VISIBLE && scrollHeight != 0) {
                    // Elevation is the collapsed fraction times 5, never below 1: with a scroll
                    // height of 500, offset -250 gives 2.5 and offset 0 gives 1.
                    float elevation = (float) -verticalOffset / scrollHeight * 5;
                    ViewCompat.setElevation(appBar, Math.max(elevation, 1));
                }
            }
        });
    }

    /**
     * An empty hook that subclasses override to react to tab selection.
     */
    @Override
    public void onTabSelected(int position, View tabView, boolean fromUser) {

    }

    /** The pager moved to this page. */
    public void onPageSelected(int position) {
    }

    /** State 0 shows the tab strip; any other state hides it. */
    protected void showTabView(int state) {
        setTabVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    /** The adapter's pages changed: the pager and the tabs show them, and new pages follow the app bar. */
    protected void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
        mSlidingTabLayout.notifyDataSetChanged();
        bindOffsetListeners();
    }

    /**
     * 显示banner
     */
    protected void showBanner(int height, View view) {
        // The cast requires bannerView's parent to be a LinearLayout; the height is in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = height;
        bannerView.setLayoutParams(layoutParams);
        addBannerView(view);
    }

    /**
     * 通用设置banner
     */
    protected void addBannerView(View view) {
        // Each call adds one more child, and banners added earlier stay in place.
        bannerView.addView(view);
        bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置tab可见性
     */
    protected void setTabVisibility(int visibility) {
        int tabHeight = 0;
        // Visible tabs get the nf_live_custom_tab_size height and the header a minimum of the same
        // size; hidden ones get height 0 and no minimum, so the header can collapse fully.
        if (visibility == View.VISIBLE) {
            tabHeight = getResources().getDimensionPixelSize(R.dimen.nf_live_custom_tab_size);
            headerView.setMinimumHeight(tabHeight);
        } else {
            headerView.setMinimumHeight(0);
        }
        // The cast requires the tab strip's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSlidingTabLayout.getLayoutParams();
        layoutParams.height = tabHeight;
        mSlidingTabLayout.setLayoutParams(layoutParams);
        mSlidingTabLayout.setVisibility(visibility);
    }

    /**
     * 手动绑定滚动回调
     */
    protected void bindOffsetListeners() {
        // Listeners from the previous call are removed first, so rerunning after a data change
        // does not register a fragment twice.
        for (AppBarLayout.OnOffsetChangedListener listener : mFragmentOffsetListeners) {
            appBar.removeOnOffsetChangedListener(listener);
        }
        mFragmentOffsetListeners.clear();
        BasePagerAdapter pagerAdapter = getAdapter();
        for (Fragment fragment : pagerAdapter.getFragments()) {
            // Fragments with this class's interface get a wrapper that also passes the scroll
            // range, app bar height minus tab height. A fragment that implements both interfaces
            // goes through this branch only.
            if (fragment instanceof LiveBaseActivity.OnOffsetChangedListener) {
                AppBarLayout.OnOffsetChangedListener wrapper = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        ((LiveBaseActivity.OnOffsetChangedListener) fragment).onHeaderOffsetChanged(
                                appBarLayout, verticalOffset, appBarLayout.getHeight() - mSlidingTabLayout.getHeight()
                        );
                    }
                };
                appBar.addOnOffsetChangedListener(wrapper);
                mFragmentOffsetListeners.add(wrapper);
            } else if (fragment instanceof AppBarLayout.OnOffsetChangedListener) {
                appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) fragment);
                mFragmentOffsetListeners.add((AppBarLayout.OnOffsetChangedListener) fragment);
            }
        }
    }

    private void setTitleTopMargin(int topMargin) {
        // The cast requires titleLayout to sit in a RelativeLayout; a negative margin shifts it
        // upward by that many pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        titleLayout.setLayoutParams(layoutParams);
    }

    /**
     * Must return the pager's adapter; its getFragments list decides which fragments track the app
     * bar.
     */
    public abstract BasePagerAdapter getAdapter();

    public interface OnOffsetChangedListener {
        /**
         * verticalOffset is the app bar's raw offset, and scrollHeight is the distance at which
         * only the tabs remain.
         */
        void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int scrollHeight);
    }

    @OnClick(R.id.more)
    public void errorMore() {
        // Opens the web page for WebPageType.DNS_HELPER; ButterKnife binds this method to the more
        // text.
        H5WebActivity.start(this, WebPageType.DNS_HELPER);
    }
}
