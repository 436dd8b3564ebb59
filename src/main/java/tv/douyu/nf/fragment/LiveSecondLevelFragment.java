/*
 * Hosts a category page made of a collapsible header with banners and a tab strip, with one child
 * fragment per tab below it. On attach it binds itself to the header presenter and reads the Game
 * from its arguments, and each time it becomes visible it asks for the header, but only while no
 * tabs are held. The presenter answers through update and showView: update fills the banner area
 * and builds tab entities, each carrying its own child fragment, which tab selection adds, shows
 * and hides in the child fragment manager. Tab choice and category checks set the shared
 * isFastLive and liveType fields, which are posted on EventBus as StartLiveShowEvent and later
 * pick the launcher in startLive.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.DYFlycoTabLayout.CommonTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.CustomTabEntity;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.fm.pages.fmlist.FMListFragment;
import com.evmeto.yuba.views.fragments.PartitionFollowFragment;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.common.VoiceLiveLauncher;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.helper.FastLiveHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FragmentVisibleUtil;
import tv.douyu.nf.Contract.LiveSecondaryHeaderContract;
import tv.douyu.nf.activity.LiveBaseActivity;
import tv.douyu.nf.adapter.adapter.SubscribeBannerAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveComponent;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.repository.LiveSecondaryHeaderRepository;
import tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment;
import tv.douyu.nf.fragment.web.SubareaWebFragment;
import tv.douyu.nf.utils.LiveLayoutUtils;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.behavior.LiveHeaderBehavior;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.StartLiveShowEvent;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.view.fragment.VideoCateLiveDetailFragment;

/**
 * Serves as the header presenter's view, the app bar behavior's state listener and the video
 * list's app-bar controller.
 */
public class LiveSecondLevelFragment extends BindFragment implements LiveSecondaryHeaderContract.View, LiveHeaderBehavior.IStateChangeListener, VodListController.OnAppBarExpandListener {

    private static final String TAG = "LiveSecondLevelFragment";

    private static final String KEY_GAME = "game";

    /**
     * buildTabEntities compares component ids against these with TextUtils.equals; a component
     * whose id matches none of its branches gets no tab.
     */
    private static final String COMPONENT_ID_MZ_TITLE = "0";
    private static final String COMPONENT_ID_NEWS = "4";
    private static final String COMPONENT_ID_PARTITION_FOLLOW = "5";
    private static final String COMPONENT_ID_H5 = "6";
    private static final String COMPONENT_ID_GAME = "7";
    private static final String COMPONENT_ID_VIDEO = "9";
    private static final CharSequence COMPONENT_ID_FM = "10";

    @InjectView(R.id.content_layout)
    View contentView;
    @InjectView(R.id.header_view)
    LinearLayout headerView;
    @InjectView(com.evmeto.bridge.R.id.banner_view)
    LinearLayout bannerView;
    @InjectView(R.id.common_tab_layout)
    CommonTabLayout mCommonTabLayout;
    @InjectView(R.id.appbar)
    AppBarLayout appBar;

    @InjectView(R.id.load_empty)
    View loadEmpty;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(com.evmeto.bridge.R.id.loading)
    View loading;

    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(com.evmeto.bridge.R.id.container)
    LinearLayout llContainer;

    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;

    /**
     * Null before setupTabs runs and again after onDestroyView; hasTabs treats null and empty
     * alike, and a non-empty list stops requestHeader from loading again.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private List<LiveComponent> components;

    /**
     * Created with the fragment, bound in onAttach and destroyed in onDetach, so it outlives each
     * rebuild of the view.
     */
    private LiveSecondaryHeaderContract.Presenter headerPresenter = new LiveSecondaryHeaderContract.Presenter();
    /**
     * The adapter currently shown in the subscribe banner; the old one is unregistered before a
     * new one replaces it and when the view is destroyed.
     */
    private SubscribeBannerAdapter subscribeBannerAdapter;

    private Game game;
    /**
     * Set only when a component with id 9 becomes a tab; pauseVideo, resumeVideo and
     * setVideoDetailVisible do nothing while it is null.
     */
    private VideoCateLiveDetailFragment videoDetailFragment;
    private ILiveSecondListener secondListener;

    /**
     * Set by checkFastLive when the category allows quick live start; startLiveForTab then posts
     * true whatever tab is chosen.
     */
    private boolean isFastLive;
    /**
     * 直播方式类型
     * 0为手游直播，1为声音，2为录制 ，默认为0
     */
    private int liveType;

    /**
     * Last vertical offset reported by the app bar, 0 when fully expanded and negative as it
     * collapses; only the wrapper listeners added in bindTabFragments write it.
     */
    private int appBarOffset;
    /**
     * Refreshed each time the failed state is shown; errorMore uses it to pick between two help
     * pages.
     */
    private boolean networkAvailable = true;

    @Override
    public int getLayoutId() {
        return R.layout.nf_fragment_live_second_level;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binding here rather than when the view is built keeps the presenter bound across view
        // rebuilds, matching the onDestroy in onDetach.
        headerPresenter.bindView(this);
        headerPresenter.setRepository(new LiveSecondaryHeaderRepository(context));

        // A game already read is kept; the arguments carry it only when the fragment was made by
        // newInstance.
        if (getArguments() != null && game == null) {
            game = (Game) getArguments().getSerializable(KEY_GAME);
        }
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroyView, so each view lifetime registers this
        // fragment for the onEventMainThread handlers once.
        EventBus.getDefault().register(this);

        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Before setupTabs and after onDestroyView the list is null, so a selection then
                // does nothing.
                if (tabEntities != null) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    if (tabEntities.size() > position) {
                        LiveSecondLevelCustomTabEntity entity = (LiveSecondLevelCustomTabEntity) tabEntities.get(position);
                        Fragment fragment = entity.getFragment();
                        // 容错方案, 避免出现重复的fragment
                        if (fm.findFragmentById(fragment.getId()) == null) {
                            fragmentTransaction.add(R.id.fragment_container_layout, fragment);
                        }
                        // The new tab is marked visible to the user before the commit, while the
                        // loop below marks hidden ones as not visible.
                        fragment.setUserVisibleHint(true);
                        fragmentTransaction.show(entity.getFragment());

                        // Hides each tab fragment that is added and visible before this commit
                        // runs, which takes the previously shown tab off screen.
                        for (int i = 0; i < tabEntities.size(); i++) {
                            Fragment o = ((LiveSecondLevelCustomTabEntity) tabEntities.get(i)).getFragment();
                            if (o.isAdded() && o.isVisible()) {
                                fragmentTransaction.hide(o);
                                o.setUserVisibleHint(false);
                            }
                        }
                        // Allows the commit after the host has saved its state instead of
                        // throwing, at the cost of that change not being in the saved state.
                        fragmentTransaction.commitAllowingStateLoss();

                        // The pos value is 1-based, so selecting the tab at index 0 reports "1";
                        // only the video, follow and H5 tabs are counted.
                        if (TextUtils.equals(COMPONENT_ID_VIDEO, entity.getComponentId())) {
                            PointManager.getInstance().addPoint("click_tag_all_video_tab|page_live",
                                    DotUtil.toJsonPairs("class", game.getTag_name(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1)));
                        } else if (TextUtils.equals(COMPONENT_ID_PARTITION_FOLLOW, entity.getComponentId())) {
                            PointManager.getInstance().addPoint("click_tag_all_news_tab|page_live",
                                    DotUtil.toJsonPairs("class", game.getTag_name(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1)));
                        } else if (TextUtils.equals(COMPONENT_ID_H5, entity.getComponentId())) {
                            PointManager.getInstance().addPoint("click_tag_all_h5_tab|page_live",
                                    DotUtil.toJsonPairs("class", game.getTag_name(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1), "b_name", entity.getTabTitle()));
                        }
                        // Posts the live button state that fits the newly selected tab.
                        startLiveForTab(entity);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // With tabs already present the loading and failure views are hidden at once, because
        // requestHeader will not fetch again while tabs exist.
        if (hasTabs()) {
            // 有先前缓存的tab则直接用，不需要重新请求
            hideLoading();
            hideLoadFailed();
        }
        if (appBar != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            // Assumes the app bar's layout params carry a LiveHeaderBehavior; the listener set
            // here is what makes expandHeaderAction receive header state changes.
            LiveHeaderBehavior behavior = (LiveHeaderBehavior) params.getBehavior();
            behavior.setStateChangeListener(this);
            // Opens the header fully without animation each time the views are set up.
            appBar.setExpanded(true, false);
        }
    }

    @OnClick(R.id.more)
    public void errorMore() {
        // pluginState is "1" when the plugin named nettool is disabled and "0" otherwise; the page
        // opened depends on networkAvailable as last refreshed by showView status 2.
        Bundle bundle = new Bundle();
        boolean isPluginDisabledByName = DYPluginManager.getInstance().isPluginDisabledByName("nettool");
        bundle.putString("pluginState", isPluginDisabledByName ? "1" : "0");
        HybridActivity.start(getContext(),
                networkAvailable ? "/#/nav/n4/network-diagnosis" : "/#/nav/n4/network-anomaly-help", bundle);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Shows a toast while offline; otherwise requestHeader runs, which still does nothing when
        // tabs exist or game is null.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show(getResources().getString(R.string.nf_error_disconnected));
        } else {
            requestHeader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        if (subscribeBannerAdapter != null) {
            subscribeBannerAdapter.unregister();
        }
        // Dropping the tabs here means the next time the fragment becomes visible requestHeader
        // loads the header again for the new view.
        tabEntities = null;
        subscribeBannerAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        headerPresenter.onDestroy();
    }

    @Override
    public void update(Map<Integer, WrapperModel> map) {
        // Drops results that arrive after the activity is gone or finishing, or after this
        // fragment was removed.
        if (isActivityInvalid()) {
            MasterLog.error(TAG, "activity is invalid");
            return;
        }

        // Key 7 takes precedence over key 3: a map holding both shows only the game banner, while
        // key 20 and key 15 are handled whether or not either is present.
        if (map.containsKey(7)) {
            showGameBanner(map);
        } else if (map.containsKey(3)) {
            showSliderBanner(map);
        }

        if (map.containsKey(20)) {
            showSubscribeBanner(map);
        }

        if (map.containsKey(15)) {
            setupTabs(map);
        }
    }

    @Override
    public void updateSubscribe(List<SubscribeActivity> list) {
        // An empty or null list is ignored, as is any list arriving before a subscribe banner was
        // built.
        if (list != null && list.size() != 0 && subscribeBannerAdapter != null) {
            subscribeBannerAdapter.setItems(list);
        }
    }

    @Override
    public Context mzGetContext() {
        return getContext();
    }

    @Override
    public void showView(int status, Object... args) {

        if (isActivityInvalid()) {
            MasterLog.error(TAG, "activity is invalid");
            return;
        }

        // Each status first hides all four state views so only one shows: 0 content, 1 loading, 2
        // load failed, 3 empty; any other status changes nothing.
        switch (status) {
            case 0:
                hideAllStates();
                if (contentView != null) contentView.setVisibility(View.VISIBLE);
                break;
            case 1:
                hideAllStates();
                if (loading != null) loading.setVisibility(View.VISIBLE);
                break;
            case 2:
                hideAllStates();
                if (loadFailed != null) {
                    loadFailed.setVisibility(View.VISIBLE);

                    // 实时获取网络状态
                    Context context = loadFailed.getContext();
                    // Read at the moment of failure so the tip text, the more button and the page
                    // errorMore opens all match the current connection.
                    networkAvailable = NetUtil.isConnected(context);

                    if (mErrorTipTv != null) {
                        mErrorTipTv.setText(
                                networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                    }
                    if (more != null) {
                        more.setText(
                                networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                    }
                }
                break;
            case 3:
                hideAllStates();
                if (loadEmpty != null) loadEmpty.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void startLive() {
        // liveType 2 opens the video recorder; 0 starts mobile game live; any other value starts
        // voice live. The non-recording branches read game, so they expect it to be set.
        if (liveType == 2) {
            startVideoRecord();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("cid", game.getCate_id());
            map.put("tid", game.getTag_id());
            PointManager.getInstance().addPoint("click_tab_stypelive|page_live", DotUtil.mapToJson(map));
            String id = game.getTag_id();
            String name = game.getTag_name();
            // 手游直播
            if (liveType == 0) {
                MobileGameLiveLauncher.FastLiveBundle bundle = new MobileGameLiveLauncher.FastLiveBundle(id, name, "-1", "");
                new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON, bundle).launch(getActivity());
            } else {
                // audio
                new VoiceLiveLauncher().launch(getActivity());
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);

        // On each visible change the game is read again if missing, the live button is checked
        // only when FragmentVisibleUtil also reports the fragment visible, and the header is
        // requested, which is a no-op once tabs exist.
        if (visible) {
            if (getArguments() != null && game == null) {
                game = (Game) getArguments().getSerializable(KEY_GAME);
            }
            if (FragmentVisibleUtil.isFragmentVisible(this)) {
                checkFastLive();
            }

            requestHeader();
        }
    }

    public void onEventMainThread(ReLaunchMobileGameLiveEvent event) {
        startLive();
    }

    /**
     * The game travels as a Serializable under KEY_GAME and is read back in onAttach or
     * onVisibleChanged.
     */
    public static LiveSecondLevelFragment newInstance(Game game) {
        LiveSecondLevelFragment fragment = new LiveSecondLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GAME, game);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * VISIBLE gives the header a minimum height and the tab strip a fixed height from the tab size
     * dimension; any other value sets both to 0 before applying the visibility.
     */
    private void setHeaderTabVisibility(int visibility) {
        int height = 0;
        if (visibility == View.VISIBLE) {
            height = getResources().getDimensionPixelSize(R.dimen.nf_live_custom_tab_size);
            headerView.setMinimumHeight(height);
        } else {
            headerView.setMinimumHeight(0);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommonTabLayout.getLayoutParams();
        layoutParams.height = height;
        mCommonTabLayout.setLayoutParams(layoutParams);
        mCommonTabLayout.setVisibility(visibility);
    }

    private void hideAllStates() {
        if (loading != null) loading.setVisibility(View.GONE);
        if (loadFailed != null) loadFailed.setVisibility(View.GONE);
        if (loadEmpty != null) loadEmpty.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    /**
     * Connects the app bar's offset changes to each tab fragment: those implementing the
     * LiveBaseActivity listener get a wrapper, those implementing AppBarLayout's own listener are
     * added directly, and fragments implementing neither get nothing.
     */
    private void bindTabFragments(ArrayList<CustomTabEntity> all) {
        if (all != null && !all.isEmpty()) {
            for (CustomTabEntity entity : all) {
                final Fragment fragment = ((LiveSecondLevelCustomTabEntity) entity).getFragment();
                if (fragment instanceof LiveBaseActivity.OnOffsetChangedListener) {
                    appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // Only these wrappers update appBarOffset, so while no tab fragment
                            // implements the LiveBaseActivity listener it stays at its last value.
                            appBarOffset = verticalOffset;
                            int headerHeight = appBarLayout.getHeight();
                            int tabHeight = mCommonTabLayout.getHeight();
                            // The offset at which only the tab strip remains; with a 400 px header
                            // and a 44 px strip, minOffset is 356.
                            int minOffset = headerHeight - tabHeight;
                            ((LiveBaseActivity.OnOffsetChangedListener) fragment).onHeaderOffsetChanged(appBarLayout, verticalOffset, minOffset);
                        }
                    });
                } else if (fragment instanceof AppBarLayout.OnOffsetChangedListener) {
                    appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) fragment);
                }

            }
        } else {
            MasterLog.info(TAG, "notifyDataSetChanged, fragments == null");
        }
    }

    private void checkFastLive() {
        // Without a game there is no category to test, so no live start state is posted.
        if (game == null) {
            return;
        }

        // 有Tab，根据选择设置直播类型
        if (mCommonTabLayout != null && hasTabs()) {
            int currentTabIndex = mCommonTabLayout.getCurrentTab();
            // getCurrentTab indexes tabEntities because setTabData received that same list in that
            // order.
            final LiveSecondLevelCustomTabEntity entity = (LiveSecondLevelCustomTabEntity) tabEntities.get(currentTabIndex);
            startLiveForTab(entity);
            return;
        }


        // isFastLive is reset before each check but liveType is not, so a negative audio result
        // posts the liveType left from earlier.
        isFastLive = false;

        // A mobile game category posts at once with liveType 0; otherwise the audio check answers
        // through a callback and the event is posted only when it returns.
        if (FastLiveHelper.isMgliveCategory(null, game.getTag_id(), game.getTag_name())) {
            isFastLive = true;
            liveType = 0;
            EventBus.getDefault().post(new StartLiveShowEvent(liveType, isFastLive));
        } else {
            FastLiveHelper.checkCate2Listed(game.getTag_id(), new FastLiveHelper.OnAudioListener() {
                @Override
                public void onResult(boolean audio) {
                    if (audio) {
                        isFastLive = true;
                        liveType = 1;
                    }
                    EventBus.getDefault().post(new StartLiveShowEvent(liveType, isFastLive));
                }
            });

        }
    }

    /**
     * Views are appended in call order; requestHeader clears the banner area before each load so
     * repeated updates do not stack.
     */
    private void addBannerView(View slider) {
        bannerView.addView(slider);
        bannerView.setVisibility(View.VISIBLE);
    }

    private void showSliderBanner(Map<Integer, WrapperModel> map) {
        WrapperModel wrapperModel = map.get(3);
        if (wrapperModel == null) {
            return;
        }

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.nf_list_slider_item, bannerView, false);
        addBannerView(inflate);
        BaseViewHolder holder = new BaseViewHolder(inflate);
        // A slider click hands an id to the first MZTitleFragment tab; the app bar collapses only
        // when that fragment accepts the id, and a toast shows when there are no tabs or no such
        // tab.
        LiveLayoutUtils.bindRecoSlider(getActivity(), game, holder, wrapperModel, new LiveLayoutUtils.OnSliderClickCallback() {
            @Override
            public void onSelected(String id) {
                if (tabEntities != null) {
                    boolean found = false;
                    for (CustomTabEntity tabEntity : tabEntities) {
                        LiveSecondLevelCustomTabEntity entity = (LiveSecondLevelCustomTabEntity) tabEntity;
                        if (!(entity.getFragment() instanceof MZTitleFragment)) {
                            continue;
                        }
                        found = true;
                        // 让定制Title进行选择
                        if (((MZTitleFragment) entity.getFragment()).selectTitleById(id)) {
                            // 关闭appBarLayout
                            appBar.setExpanded(false);
                        }
                        // Only the first MZTitleFragment tab is consulted, even if more exist.
                        break;
                    }
                    if (!found) {
                        ToastUtils.showRes(R.string.toast_err_slider_intent);
                    }
                } else {
                    ToastUtils.showRes(R.string.toast_err_slider_intent);
                }
            }
        });

    }

    private void showSubscribeBanner(Map<Integer, WrapperModel> map) {
        WrapperModel wrapperModel = map.get(20);
        if (wrapperModel == null) return;
        Object obj = wrapperModel.getObject();
        // The payload must be a List to show anything; its elements are treated as
        // SubscribeActivity without a check.
        if (obj instanceof List) {
            final List<SubscribeActivity> activitys = (List<SubscribeActivity>) obj;
            if (activitys == null || activitys.isEmpty()) {
                return;
            }
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.nf_subscribe_activity_banner, bannerView, false);
            addBannerView(inflate);
            VerticalBannerView subscribeBanner = (VerticalBannerView) inflate.findViewById(R.id.subscribe_banner);

            // 调整预约与Banner之间的距离
            if (map.containsKey(3)) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) subscribeBanner.getLayoutParams();
                lp.topMargin = DYDensityUtils.dip2px(10f);
            }

            // Each subscribe row is 54 dp tall, converted to pixels for this screen's density.
            final int subBannerHeight = DYDensityUtils.dip2px(54.0f);
            subscribeBanner.setBannerHeight(subBannerHeight);
            // The old adapter is unregistered before being replaced, so only the newest one stays
            // registered.
            if (subscribeBannerAdapter != null) {
                subscribeBannerAdapter.unregister();
            }
            subscribeBannerAdapter = new SubscribeBannerAdapter(activitys, getActivity());
            subscribeBanner.setAdapter(subscribeBannerAdapter);
            subscribeBanner.start();
        }
    }

    private void showGameBanner(Map<Integer, WrapperModel> map) {
        WrapperModel wrapperModel = map.get(7);
        if (wrapperModel == null) {
            return;
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.nf_view_item_live_third_game, bannerView, false);
        addBannerView(inflate);
        BaseViewHolder holder = new BaseViewHolder(inflate);
        LiveLayoutUtils.bindMgamePromo(getActivity(), game, holder, wrapperModel);
    }

    /**
     * Rebuilds tabs from the key 15 component list and adds the first tab's fragment by hand. It
     * returns early when no tab was built, since index 0 is read below.
     */
    private void setupTabs(Map<Integer, WrapperModel> map) {
        WrapperModel wrapperModel = map.get(15);
        if (wrapperModel == null) return;
        Object object = wrapperModel.getObject();
        if (object == null) return;
        // The list is treated as LiveComponent items without a check, and a fresh tab list
        // replaces the old one for every key 15 result.
        components = ((List<LiveComponent>) object);
        tabEntities = new ArrayList<>();

        buildTabEntities(components, tabEntities);

        // With more than four tabs one H5 tab is dropped; since pos keeps the last match, five
        // tabs with H5 at indexes 1 and 3 lose only index 3 and leave four.
        if (tabEntities != null && tabEntities.size() > 4) {
            int pos = -1;
            for (int i = 0; i < tabEntities.size(); i++) {
                CustomTabEntity entity = tabEntities.get(i);
                if (entity != null && entity instanceof LiveSecondLevelCustomTabEntity) {
                    LiveSecondLevelCustomTabEntity tabEntity = (LiveSecondLevelCustomTabEntity) entity;
                    if (TextUtils.equals(COMPONENT_ID_H5, tabEntity.getComponentId())) {
                        pos = i;
                    }
                }
            }
            if (pos != -1) {
                tabEntities.remove(pos);
            }
        }

        if (tabEntities.isEmpty()) {
            return;
        }

        // 显示Tab
        if (tabEntities.size() > 1) {
            setHeaderTabVisibility(View.VISIBLE);
        }
        mCommonTabLayout.setTabData(tabEntities);
        mCommonTabLayout.setCurrentTab(0);

        // 这里需要手动add第一个Fragment
        LiveSecondLevelCustomTabEntity entity = (LiveSecondLevelCustomTabEntity) tabEntities.get(0);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container_layout, entity.getFragment());
        fragmentTransaction.show(entity.getFragment());
        fragmentTransaction.commitAllowingStateLoss();

        // 配置相应的ScrollListener
        bindTabFragments(tabEntities);

    }

    private void buildTabEntities(List<LiveComponent> components, List<CustomTabEntity> tabEntities) {
        // Tabs follow the component order; a null component ends the loop, so components after it
        // get no tab, and every tab is given 0 for both icons.
        for (LiveComponent component : components) {
            if (component == null) {
                break;
            }
            if (TextUtils.equals(COMPONENT_ID_MZ_TITLE, component.getComponent_id())) {
                tabEntities.add(new LiveSecondLevelCustomTabEntity(component.getTitle(), 0, 0, component.getComponent_id(),
                        MZTitleFragment.newInstance(game, false)));
            } else if (TextUtils.equals(COMPONENT_ID_VIDEO, component.getComponent_id())) {
                // Each id 9 component replaces the stored video fragment, so the video controls
                // act on the last one built.
                videoDetailFragment = VideoCateLiveDetailFragment.newInstance(component.getConf(), game.getTag_id());
                tabEntities.add(new LiveSecondLevelCustomTabEntity(component.getTitle(), 0, 0, component.getComponent_id(),
                        videoDetailFragment));
            } else if (TextUtils.equals(COMPONENT_ID_PARTITION_FOLLOW, component.getComponent_id())) {
                tabEntities.add(new LiveSecondLevelCustomTabEntity(component.getTitle(), 0, 0, component.getComponent_id(),
                        PartitionFollowFragment.newInstance(game.getTag_id(), game.getTag_name())));
            } else if (TextUtils.equals(COMPONENT_ID_FM, component.getComponent_id())) {
                tabEntities.add(new LiveSecondLevelCustomTabEntity(component.getTitle(), 0, 0, component.getComponent_id(),
                        FMListFragment.newInstance(1, game.getTag_id())));
            } else if (TextUtils.equals(COMPONENT_ID_H5, component.getComponent_id())) {
                tabEntities.add(new LiveSecondLevelCustomTabEntity(component.getTitle(), 0, 0, component.getComponent_id(),
                        SubareaWebFragment.newInstance(game.getTag_id())));
            } else {
                MasterLog.debug("dev", "LiveSecondLevelFragment  component id: " + component.getComponent_id());
            }
        }
    }

    private boolean isActivityInvalid() {
        // True when there is no activity, it is finishing, or this fragment is not added; view
        // updates are skipped in any of these cases.
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    private boolean hasTabs() {
        return tabEntities != null && !tabEntities.isEmpty();
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    private void hideLoadFailed() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    private void requestHeader() {
        // Loads only when no tabs exist and the game is known, clearing old banner views first so
        // the banners from the next update do not pile up.
        if (!hasTabs() && game != null) {
            if (bannerView != null) {
                bannerView.removeAllViews();
            }
            headerPresenter.loadHeader(game.getTag_id());
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        // Login and logout both reload the subscriptions for the same category, which reach the
        // banner through updateSubscribe.
        if (game != null) {
            headerPresenter.loadSubscribe(game.getTag_id());
        }
    }

    public void onEventMainThread(LogoutMsgEvent event) {
        if (game != null) {
            headerPresenter.loadSubscribe(game.getTag_id());
        }
    }

    /**
     * Pairs a tab's title and component id with the child fragment created for it when the tabs
     * were built.
     */
    public static class LiveSecondLevelCustomTabEntity implements CustomTabEntity {
        private String title;
        private int selectedIcon;
        private int unselectedIcon;

        private String componentId;
        private Fragment fragment;

        public LiveSecondLevelCustomTabEntity() {
        }

        public LiveSecondLevelCustomTabEntity(String title, int selectedIcon, int unselectedIcon, String componentId, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.componentId = componentId;
            this.fragment = fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public void setUnselectedIcon(int unselectedIcon) {
            this.unselectedIcon = unselectedIcon;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    private void startVideoRecord() {
        // Users without a nickname get the login dialog instead of the recorder.
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_micgroup");
        } else {
            PointManager.getInstance().addClickPoint("click_video_float|page_video");// 视频浮层点击量打点
            // Recording needs API 19 or higher; on older systems only the toast is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
            } else {
                // Opens the recorder only when the permission check passes, releasing the floating
                // player's view first.
                if (DYPermissionUtils.checkPermission(getActivity(), 14)) {
                    LPVideoFloatManager.getInstance().release();// 释放掉Float的PlayView
                    DYVideoRecorderActivityPlus.start(getActivity());
                }
            }
        }
    }

    public void pauseVideo() {
        if (videoDetailFragment != null) {
            videoDetailFragment.pausePlayback();
        }
    }

    public void resumeVideo() {
        if (videoDetailFragment != null) {
            videoDetailFragment.resumePlayback();
        }
    }

    public void setVideoDetailVisible(boolean visible) {
        if (videoDetailFragment != null) {
            videoDetailFragment.setUserVisibleHint(visible);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards visibility to the video tab, so leaving this page pauses its playback and
        // returning resumes it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setVideoDetailVisible(true);
            resumeVideo();
        } else {
            setVideoDetailVisible(false);
            pauseVideo();
        }
    }

    @Override
    public void onCollapseAppBar() {
        // Collapses the header with animation when the video list asks for it.
        appBar.setExpanded(false, true);
    }

    @Override
    public boolean isAppBarExpand() {
        // 两者相等即为AppBar收缩到最小
        return appBar != null && Math.abs(appBarOffset) < appBar.getTotalScrollRange();
    }

    @Override
    public void expandHeaderAction(boolean expand) {
        // Passes header expand changes to the listener set through setLiveSecondListener, if any.
        if (secondListener != null) {
            secondListener.onHeaderExpandChanged(expand);
        }
    }

    public void startLiveForTab(LiveSecondLevelCustomTabEntity entity) {
        // Fast live keeps its liveType and enables the button; a video tab sets liveType to 2 and
        // enables it; any other tab posts the current liveType with the button off. After a video
        // tab, liveType stays 2 until checkFastLive sets it again.
        if (isFastLive) {
            EventBus.getDefault().post(new StartLiveShowEvent(liveType, true));
        } else if (TextUtils.equals(COMPONENT_ID_VIDEO, entity.getComponentId())) {
            liveType = 2;
            EventBus.getDefault().post(new StartLiveShowEvent(liveType, true));
        } else {
            EventBus.getDefault().post(new StartLiveShowEvent(liveType, false));
        }
    }

    public void setLiveSecondListener(ILiveSecondListener secondListener) {
        this.secondListener = secondListener;
    }

    public interface ILiveSecondListener {
        void onHeaderExpandChanged(boolean expand);
    }
}
