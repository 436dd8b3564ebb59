/*
 * Hosts the home screen: a sliding tab strip and pager of category pages under a collapsing app
 * bar. The presenter loads columns and the header advertise and hands them to updateContent, which
 * rebuilds the pager adapter and jumps to the recommend tab. App bar offset changes and page
 * selection both drive the header background: it is either reset to a common drawable or the
 * presenter is asked to blend the ad color toward a theme color, which comes back through
 * setHeaderBackgroundColor. The same offset also fades the action bar and decides whether the
 * user-center guide popup is shown. EventBus events received between onStart and onStop toggle the
 * start-live button and re-expand the header.
 */
package tv.douyu.business.home.live.home;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.business.home.IHomeTab;
import tv.douyu.business.home.live.rec.IPageStateChange;
import tv.douyu.business.home.live.rec.LiveRecFragment;
import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveFrameFragment;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.base.DYStatusView;
import tv.douyu.view.eventbus.ListReloadEvent;
import tv.douyu.view.eventbus.StartLiveShowEvent;
import tv.douyu.view.view.HomeActionBarView;

/**
 * Home主页面Fragment
 */

public class LiveMainFragment extends MvpFragment
        implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener, OnTabSelectListener,
        IHomeTab, ILiveMainView, LiveSecondLevelFragment.ILiveSecondListener, DYStatusView.ErrorEventListener,
        HomeActionBarView.IClickAvatarListener {
    private DYStatusView statusView;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private LiveMainPagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private HomeActionBarView actionBarView;
    /**
     * Last app bar offset seen by onOffsetChanged: 0 when fully expanded, down to minus the total
     * scroll range when fully collapsed.
     */
    private int verticalOffset;
    private PopupWindow guidePopup;
    /**
     * True only after the posted runnable in showGuide has shown the popup; dismissGuide acts only
     * while this is true and the popup is showing.
     */
    private boolean guideShowing;
    /**
     * verticalOffset divided by the total scroll range, so it runs from 0 (expanded) to -1
     * (collapsed); an offset of -150 over a range of 300 gives -0.5.
     */
    private float offsetRatio;
    private View contentView;
    private AdvertiseBean.HomeHeaderAd headerAd;
    /**
     * Header ad height scaled to the screen width; the header color is blended only while the
     * scroll offset stays within it.
     */
    private int headerAdHeight;
    private ImageView startLiveButton;

    /**
     * Cached game center icon state, reapplied in initButterKnife so a state set before the views
     * were bound still reaches the action bar.
     */
    private boolean gameCenterVisible = true;
    private boolean gameCenterActive = false;

    /**
     * Index of the selected pager page, starting at the recommend tab; it drives page-state
     * dispatch, the start-live button and header coloring.
     */
    private int currentPage = 1;

    /**
     * Fixed page indices that match the adapter's first three pages; column pages start at index
     * 3.
     */
    public static final int TAB_CATEGORY = 0;
    public static final int TAB_RECOMMEND = 1;
    public static final int TAB_ALL = 2;

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_live_home);
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        dispatchPageState(false);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        dispatchPageState(true);
    }

    /**
     * Forwards visibility only while the recommend page is current and only if that page
     * implements IPageStateChange; other pages get nothing.
     */
    private void dispatchPageState(boolean isVisible) {
        if (currentPage == TAB_RECOMMEND && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(currentPage);
            if (fragment instanceof IPageStateChange) {
                ((IPageStateChange) fragment).onPageStateChanged(isVisible);
            }
        }
    }

    /**
     * createPresenter delegates here, and the rest of the fragment casts the presenter to
     * AbsLiveMainPresenter, so an override must return that type.
     */
    public AbsLiveMainPresenter buildPresenter() {
        return new LiveMainPresenter();
    }

    @Override
    protected void initButterKnife(Fragment fragment, View view) {
        super.initButterKnife(fragment, view);

        statusView = (DYStatusView) view.findViewById(R.id.dy_status_view);
        statusView.setErrorListener(this);

        viewPager = (ViewPager) view.findViewById(com.evmeto.game.R.id.viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
        actionBarView = (HomeActionBarView) view.findViewById(R.id.home_actionbar_view);
        actionBarView.setClickAvatarListener(this);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        startLiveButton = (ImageView) view.findViewById(R.id.icon_start_live);
        contentView = view.findViewById(R.id.content_cl);

        // From KitKat on, the content is padded by the status bar height so it starts below the
        // status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight(getContext());
            contentView.setPadding(0, statusBarHeight, 0, 0);
        }

        // Built with the child fragment manager, so the pages are nested inside this fragment.
        pagerAdapter = new LiveMainPagerAdapter(getChildFragmentManager(), getContext());

        viewPager.setAdapter(pagerAdapter);
        // Must be set before updatePages runs, because updatePages passes this listener to each
        // second-level page it creates.
        pagerAdapter.setSecondLevelListener(this);
        tabLayout.setViewPager(viewPager);
        tabLayout.setSnapOnTabClick(true);
        // Keeps pages up to two away from the current one alive, so from any of the first three
        // tabs the other two stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setOnTabSelectListener(this);

        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a live show through whichever of the two page types is current; a page of
                // any other type ignores the click.
                if (pagerAdapter != null
                        && pagerAdapter.getFragment(currentPage) instanceof LiveFrameFragment) {
                    ((LiveFrameFragment) pagerAdapter.getFragment(currentPage)).startLiveShow();
                }
                if (pagerAdapter != null
                        && pagerAdapter.getFragment(currentPage) instanceof LiveSecondLevelFragment) {
                    ((LiveSecondLevelFragment) pagerAdapter.getFragment(currentPage)).startLive();
                }
            }
        });

        // Applies the cached game center state, which setTabState may have changed before the
        // views existed.
        actionBarView.updateGameCenterIcon(gameCenterVisible, gameCenterActive);
    }

    /**
     * Data is loaded lazily the first time the fragment becomes visible to the user; onRetryClick
     * reuses the same call.
     */
    @Override
    protected void onFirstUserVisible() {
        ((AbsLiveMainPresenter) getPresenter()).loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the presenter exists, hence the null check.
        if (getPresenter() != null) {
            ((AbsLiveMainPresenter) getPresenter()).onVisibilityChanged(isVisibleToUser);
        }
        if (isVisibleToUser) {
            PointManager.getInstance().sendEvent("show_page_live|page_live");
            // The guide is shown only while the header is fully expanded (ratio 0) and is
            // dismissed whenever the fragment is hidden.
            if (Math.abs(offsetRatio) == 0) {
                showGuide();
            }
        } else {
            dismissGuide();
        }
    }

    @Override
    protected String getPageClsName() {
        return LiveMainFragment.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so StartLiveShowEvent and
        // ListReloadEvent are not received while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            statusView.showLoadingView();
        } else {
            statusView.dismissLoadindView();
        }
    }

    @Override
    public void showError() {
        statusView.showErrorView();
    }

    @Override
    public void showEmpty() {
        statusView.showEmptyView();
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show((CharSequence) content);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the selected page and sends one analytics event per page; a column page sends its
     * 1-based position with the ids from getCateIdForPage, where a first-level column fills cid
     * and leaves tid empty and a second-level column does the reverse.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (position == TAB_CATEGORY) {
            PointManager.getInstance().sendEvent("click_freq|page_live");
        } else if (position == TAB_RECOMMEND) {
            //推荐频道
            PointManager.getInstance().sendEvent("click_recom|page_home");
        } else if (position == TAB_ALL) {
            //全部频道
            PointManager.getInstance().sendEvent("click_all|page_live");
        } else {
            //点击分类
            PointManager.getInstance().sendEventWithExtra("click_cate|page_live", DotUtil.toJsonPairs("pos", String.valueOf(position + 1),
                    "cid", pagerAdapter.getCateIdForPage(position, true),
                    "tid", pagerAdapter.getCateIdForPage(position, false)));
        }

        // With a header ad, the background is recomputed for the new page from the last scroll
        // offset; forceUpdate bypasses the unchanged-offset shortcut.
        if (headerAd != null) {
            //切换背景色
            updateHeaderBackground(scrollOffset, true);
        } else {
            contentView.setBackgroundResource(R.drawable.shape_bg_common_head);
        }
    }

    /**
     * Last offset passed to updateHeaderBackground; onPageSelected replays it after a page switch.
     */
    private int scrollOffset = 0;

    /**
     * An unchanged offset is skipped unless forced. A page other than recommend, a negative offset
     * or an offset beyond the ad height gets the common header drawable; otherwise blend = offset
     * / headerAdHeight, so an offset of 100 with an ad height of 400 gives 0.25, and the presenter
     * is asked to mix the ad color toward main_color_4_0 by that fraction.
     */
    public void updateHeaderBackground(int offset, boolean forceUpdate) {
        if (scrollOffset == offset && !forceUpdate) {
            return;
        }
        // Stored before the page check, so the next forced call after switching to recommend
        // starts from this offset.
        scrollOffset = offset;
        //按当次创建顺序的page id
        if (currentPage != TAB_RECOMMEND) {
            //背景色
            contentView.setBackgroundResource(R.drawable.shape_bg_common_head);
            return;
        }
        if (offset < 0) {
            if (contentView != null) {
                contentView.setBackgroundResource(R.drawable.shape_bg_common_head);
            }
            return;
        }
        scrollOffset = offset;
        // With no ad, or an ad height that is still 0, the current background is left as it is.
        if (headerAdHeight <= 0 || headerAd == null) {
            return;
        }
        AbsLiveMainPresenter presenter = (AbsLiveMainPresenter) getPresenter();
        if (presenter == null) {
            return;
        }
        if (scrollOffset > headerAdHeight) {
            contentView.setBackgroundResource(R.drawable.shape_bg_common_head);
        } else {
            // The offset is at most headerAdHeight here, so blend stays between 0 and 1.
            float blend = (float) Math.abs(scrollOffset * 1.0 / headerAdHeight);
            int fromColor = headerAd.getColor(getContext());
            int toColor = ContextCompat.getColor(getContext(), R.color.main_color_4_0);
            presenter.blendHeaderColor(blend, fromColor, toColor);
        }
    }

    /**
     * Receives the blended color; it is ignored while the content view is not bound.
     */
    @Override
    public void setHeaderBackgroundColor(int color) {
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    /**
     * Only a MainActivity host has its loading view hidden; any other host is ignored.
     */
    @Override
    public void hideActivityLoading() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            return;
        }
        ((MainActivity) activity).hideLoadingView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        TextView textView = tabLayout.getTitleView(position);

        if (textView != null) {
            // The category tab is recognized by its title text, not by its index.
            if (TextUtils.equals(getContext().getString(R.string.category), textView.getText().toString())) {
                PointManager.getInstance().sendEvent("click_classify|page_live");
            }
        }

        // A page that is neither a frame nor a second-level page hides the start-live button; for
        // those two types, visibility is left to StartLiveShowEvent.
        if (pagerAdapter.getFragment(position) instanceof LiveFrameFragment ||
                pagerAdapter.getFragment(position) instanceof LiveSecondLevelFragment) {

        } else {
            startLiveButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Integer arithmetic sets headerAdHeight: a 750x300 ad on a 1080-pixel-wide screen gives
     * 1080*300/750 = 432. Without an ad, headerAd is cleared but headerAdHeight keeps its old
     * value, which is why updateHeaderBackground checks both. Any exception is logged and
     * swallowed, so the pager keeps whatever state it had reached.
     */
    @Override
    public void updateContent(List<Column> columns, HomeRecAdvertise advertise) {
        try {
            if (advertise == null || advertise.getActAdvertise() == null) {
                headerAd = null;
            } else {
                headerAd = advertise.getActAdvertise().getHomeHeaderAd();
                if (headerAd != null) {
                    headerAdHeight = DYWindowUtils.getScreenWidth() * headerAd.getHeight() / headerAd.getWidth();
                }
            }

            // Passing the app bar lets the adapter move offset listeners from the old pages to the
            // new ones.
            pagerAdapter.updatePages(columns, headerAd, advertise, appBarLayout);
            tabLayout.notifyDataSetChanged();
            // Always lands on recommend without animation after a rebuild, which fires
            // onPageSelected when the page changes.
            viewPager.setCurrentItem(TAB_RECOMMEND, false);
        } catch (Exception e) {
            MasterLog.info("LiveFragment", "update error:" + e.getMessage());
        }

    }

    @Override
    public LiveSecondLevelFragment getSecondLevelFragment() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // Uses the pager's current item rather than currentPage; returns null unless that page
            // is a second-level page.
            Fragment changeFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (changeFragment != null && changeFragment instanceof LiveSecondLevelFragment) {
                return (LiveSecondLevelFragment) changeFragment;
            }
        }
        return null;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Runs only on a real change. The ratio goes to the recommend page when it is a
        // LiveRecFragment, fades the action bar (alpha 1 when expanded, 0.5 at ratio -0.5, 0 when
        // collapsed) and shows the guide only at a ratio of exactly 0.
        if (this.verticalOffset != verticalOffset) {
            this.verticalOffset = verticalOffset;
            // The recommend page is looked up by its fixed index, whichever page is current.
            Fragment fragment = pagerAdapter.getFragment(TAB_RECOMMEND);
            offsetRatio = verticalOffset * 1f / appBarLayout.getTotalScrollRange();

            if (fragment != null && fragment instanceof LiveRecFragment) {
                ((LiveRecFragment) fragment).applyHeaderOffset(offsetRatio);
            }

            if (actionBarView != null) {
                actionBarView.setAlpha(1 - Math.abs(offsetRatio));
            }

            //头部未完全展开时隐藏引导
            if (Math.abs(offsetRatio) != 0) {
                dismissGuide();
            } else {
                showGuide();
            }
        }
    }

    @Override
    public void onRetryClick() {
        ((AbsLiveMainPresenter) getPresenter()).loadData();
    }

    @Override
    public void setTabName(String name) {
        if (actionBarView != null) {
            actionBarView.updateSearchHotWord(name);
        }
    }

    /**
     * The state is cached as well, so initButterKnife can reapply it if the action bar is not
     * bound yet.
     */
    @Override
    public void setTabState(boolean gameCenterVisible, boolean gameCenterActivity) {
        this.gameCenterVisible = gameCenterVisible;
        this.gameCenterActive = gameCenterActivity;
        if (actionBarView != null) {
            actionBarView.updateGameCenterIcon(gameCenterVisible, gameCenterActivity);
        }
    }

    @Override
    public View getTabView() {
        return actionBarView == null ? null : actionBarView.getGameEnterView();
    }

    /**
     * Returns the game entry view only while the header is collapsed by less than 30 dp; otherwise
     * it returns null.
     */
    public View getPromoteAnchorView() {
        return (actionBarView != null && Math.abs(verticalOffset) < DYDensityUtils.dip2px(30)) ?
                actionBarView.getGameEnterView() : null;
    }

    private void dismissGuide() {
        if (guidePopup != null && guidePopup.isShowing() && guideShowing) {
            guidePopup.dismiss();
            guideShowing = false;
        }
    }


    /**
     * Shows the user-center guide only when the home guide flag is set and the user-center flag is
     * not; otherwise the guide is dismissed. The popup is built once and reused, and tapping it
     * opens the avatar action, sets the user-center flag so the guide is not shown again, and
     * closes it.
     */
    private void showGuide() {
        if (actionBarView != null
                && !AppConfig.getInstance().isFlagSet(AppConfig.GuideType.NEW_HOME_USER_CENTER_KEY)
                && AppConfig.getInstance().isFlagSet(AppConfig.GuideType.NEW_HOME_40_GUIDE_KEY)) {
            if (!guideShowing) {
                if (guidePopup == null) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.guide_user_center_entra, null);
                    guidePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    guidePopup.setOutsideTouchable(false);
                    guidePopup.setFocusable(false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionBarView != null) {
                                actionBarView.clickAvatar();
                            }
                            //防止多次显示引导
                            AppConfig.getInstance().setFlagTrue(AppConfig.GuideType.NEW_HOME_USER_CENTER_KEY);
                            dismissGuide();
                        }
                    });
                }

                // Posting defers placement until the action bar has been laid out, so
                // getLocationOnScreen gives its real position; the popup goes at x 0, 40 dp below
                // the action bar's top.
                actionBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics dm = new DisplayMetrics();
                        Object windowService = actionBarView.getContext().getSystemService(Context.WINDOW_SERVICE);
                        if (windowService != null && windowService instanceof WindowManager) {
                            ((WindowManager) windowService).getDefaultDisplay().getMetrics(dm);
                            int[] location = new int[2];
                            actionBarView.getLocationOnScreen(location);
                            guidePopup.showAtLocation(actionBarView, Gravity.NO_GRAVITY, 0,
                                    location[1] + DYDensityUtils.dip2px(40));
                            guideShowing = true;
                        }
                    }
                });
            }

        } else {
            dismissGuide();
        }
    }

    @Override
    public void onAvatarClick() {
        dismissGuide();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Type 2 selects the publish-video icon; every other type selects the one-key start-live icon.
     */
    public void onEventMainThread(StartLiveShowEvent event) {
        if (event.isShow()) {
            if (startLiveButton != null) {
                startLiveButton.setVisibility(View.VISIBLE);
                if (event.getType() == 2) {
                    startLiveButton.setImageResource(R.drawable.icon_publish_video);
                } else {
                    startLiveButton.setImageResource(R.drawable.ic_one_key_start_live);
                }
            }
        } else {
            if (startLiveButton != null) {
                startLiveButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A list reload snaps the header back to fully expanded without animation.
     */
    public void onEventMainThread(ListReloadEvent event) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
    }

    /**
     * Only moves the header from one settled end to the other: it expands when fully collapsed and
     * collapses when fully expanded, and partial offsets are ignored.
     */
    @Override
    public void onHeaderExpandChanged(boolean isExpand) {
        if (isExpand && Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            //头部已完全收起时展开
            appBarLayout.setExpanded(true, true);
        }

        if (!isExpand && verticalOffset == 0) {
            //头部完全展开时收起
            appBarLayout.setExpanded(false, true);
        }
    }

}
