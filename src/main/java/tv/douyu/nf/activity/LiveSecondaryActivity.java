/*
 * Shows a second-level category screen for one Game passed in the launch intent. The screen has a
 * header of banner views above a tabbed pager whose pages come from the components the presenter
 * returns. After creation the activity binds itself to the presenter, which calls back update with
 * a map of models keyed by integers and showView with a state code. For key 15, update builds one
 * fragment per recognised component id and hands both lists to CustomPagerAdapter. Page changes
 * toggle the FM play bar and the video-publish button and send tracking events. Many handlers read
 * the game field, so the screen finishes when the extra is absent.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.fm.pages.fmlist.FMListFragment;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.widget.FMPlayBar;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.evmeto.yuba.views.fragments.PartitionFollowFragment;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.common.VoiceLiveLauncher;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.FastLiveHelper;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.Contract.LiveSecondaryHeaderContract;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.SubscribeBannerAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveComponent;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.repository.LiveSecondaryHeaderRepository;
import tv.douyu.nf.dialog.LiveGameDescDialog;
import tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment;
import tv.douyu.nf.fragment.web.SubareaWebFragment;
import tv.douyu.nf.utils.LiveLayoutUtils;
import tv.douyu.nf.view.TabAdapter;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.vod.VodListController;
import tv.douyu.vod.view.fragment.VideoCateLiveDetailFragment;

public class LiveSecondaryActivity extends LiveBaseActivity implements LiveSecondaryHeaderContract.View, VodListController.OnAppBarExpandListener {

    private static final String TAG = "LiveSecondaryActivity";
    private static final String GAME_EXTRA_KEY = "game";
    /**
     * Component ids compared against LiveComponent.getComponent_id(); update builds pages for the
     * title, video, follow, FM and web ids, and only logs any other id.
     */
    private static final String COMPONENT_ID_TITLE = "0";
    private static final String COMPONENT_ID_4 = "4";
    private static final String COMPONENT_ID_FOLLOW = "5";
    private static final String COMPONENT_ID_WEB = "6";
    private static final String COMPONENT_ID_7 = "7";
    private static final String COMPONENT_ID_VIDEO = "9";
    private static final String COMPONENT_ID_FM = "10";
    /**
     * Preference file and key read by isFmCategoryEnabled, which treats an unset key as enabled.
     */
    private static final String SP_NAME_CATEGORY_FM = "live_category_fm";
    private static final String KEY_CATEGORY_FM = "key_category_fm";

    /**
     * State codes for showView: STATE_DEFAULT shows the content view and STATE_ALTERNATE the
     * loading view; update also passes STATE_DEFAULT to showTabView.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_ALTERNATE = 1;
    private CustomPagerAdapter pagerAdapter;
    /**
     * Set by refreshFastLiveState; while true, setPublishVideoVisible will not make the publish
     * button visible.
     */
    private boolean isFastLiveAvailable;
    /**
     * Chooses the launcher in onClickStartLive: 0 is mobile-game fast live, 1 is voice live. It
     * starts at 0, and refreshFastLiveState sets it together with isFastLiveAvailable.
     */
    private int liveType;
    private VideoCateLiveDetailFragment videoCateFragment;
    private Game game;
    /**
     * Created with the activity but bound to it and given a repository only in onAfterCreate.
     */
    private LiveSecondaryHeaderContract.Presenter presenter = new LiveSecondaryHeaderContract.Presenter();

    /**
     * Stores the game as a serializable extra under GAME_EXTRA_KEY, which onAfterCreate reads
     * back; if it is missing there, the screen finishes.
     */
    public static void launch(Activity activity, Game game) {
        Intent intent = new Intent(activity, LiveSecondaryActivity.class);
        intent.putExtra(GAME_EXTRA_KEY, game);
        activity.startActivity(intent);
    }

    /**
     * Holds a component list for titles and counts and a fragment list for pages. Index i of one
     * must belong to index i of the other, and both must have the same length, because getCount
     * counts components while getFragment indexes fragments.
     */
    public static class CustomPagerAdapter extends BasePagerAdapter implements TabAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        /**
         * Starts as an immutable empty list so getCount returns 0 before the first setData.
         */
        private List<LiveComponent> components = Collections.emptyList();

        public CustomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are copied into the adapter's own list, but the component list is kept as the
         * caller's reference; the pager is then told to refresh.
         */
        public void setData(List<LiveComponent> components, List<Fragment> list) {
            fragments.clear();
            fragments.addAll(list);
            this.components = components;
            notifyDataSetChanged();
        }

        public List<LiveComponent> getComponents() {
            return components;
        }

        @Override
        public List<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public boolean hasData() {
            return !fragments.isEmpty();
        }

        @Override
        public Fragment getFragment(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return components.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return components.size();
        }

        @Override
        public Drawable getPageIcon(int position) {
            return null;
        }

        @Override
        public View createTabView(ViewGroup container, int position) {
            // Each tab is inflated from the custom tab layout and shows its component's title;
            // attachToRoot is false, so the caller adds the view to the tab strip.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.nf_tab_live_base, container, false);
            TextView textView = (TextView) view.findViewById(R.id.custom_text);
            textView.setText(getPageTitle(position));
            return view;
        }
    }

    @Override
    public CustomPagerAdapter getAdapter() {
        // Created lazily on first request; until then pagerAdapter stays null, which
        // onPageSelected and the slider callback check for.
        if (pagerAdapter == null) {
            pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager());
        }
        return pagerAdapter;
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // A non-null saved state means the system recreated the activity, and the screen then
        // closes itself instead of rebuilding from the restored state.
        if (null != savedInstanceState) {
            //意外导致的重启
            finish();
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // Unregistered in onDestroy; the onEventMainThread methods receive relaunch, login and
        // logout events while registered.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby tabs does not recreate their fragments.
            viewPager.setOffscreenPageLimit(3);
            // The view and repository are given to the presenter before the first loadHeader call;
            // retry later repeats that call.
            presenter.bindView(this);
            presenter.setRepository(new LiveSecondaryHeaderRepository(this));
            game = (Game) intent.getSerializableExtra(GAME_EXTRA_KEY);
            if (null != game) {
                titleText.setText(game.getTag_name());
                presenter.loadHeader(game.getTag_id());
            } else {
                finish();
            }
        }
    }

    public String currentCate3 = "-1";
    public String currentCateName3 = "";

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (pagerAdapter != null) {
            List<LiveComponent> components = pagerAdapter.getComponents();
            // Adds the FM play bar when the selected page is the FM tab and removes it otherwise;
            // nothing happens when there is no FM tab. Example: with tabs title, FM and video, the
            // index is 1, so selecting 1 adds the bar and selecting 2 removes it.
            int componentIndex = findComponentIndex(components);
            if (componentIndex != -1) {
                if (position == componentIndex) {
                    addFmPlayBar();
                } else {
                    removeFmPlayBar();
                }
            }
            // Skips the tracking and button updates when the position lies beyond the component
            // list.
            if (components.size() > position) {
                LiveComponent liveComponent = components.get(position);
                String componentId = liveComponent.getComponent_id();
                //打点埋点
                if (TextUtils.equals(COMPONENT_ID_VIDEO, componentId)) {
                    PointManager.getInstance().onEvent("click_tag_all_video_tab|page_live", DotUtil.toJsonPairs("class",
                            game.getTag_name(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1)));
                } else if (TextUtils.equals(COMPONENT_ID_FOLLOW, componentId)) {

                    PointManager.getInstance().onEvent("click_tag_all_news_tab|page_live", DotUtil.toJsonPairs("class",
                            game.getTag_name(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1)));

                } else if (TextUtils.equals(COMPONENT_ID_WEB, componentId)) {
                    PointManager.getInstance().onEvent("click_tag_all_h5_tab|page_live", DotUtil.toJsonPairs("class",
                            game.getTag_name(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1), "b_name", liveComponent.getTitle()));
                }

                // The publish-video button is requested only for the video tab and hidden on every
                // other tab.
                if (TextUtils.equals(COMPONENT_ID_VIDEO, componentId)) {
                    setPublishVideoVisible(true);
                } else {
                    setPublishVideoVisible(false);
                }
            }
        }
    }

    @OnClick(R.id.back_bt)
    void goBack() {
        // Goes through the overridden onBackPressed, so a VodListController can consume the press
        // first.
        onBackPressed();
    }

    @OnClick(R.id.search_bt)
    void goSearch() {
        PointManager.getInstance().onEvent("click_tag_all_search|page_live", DotUtil.toJsonPairs("class",
                game.getTag_name(), "tid", game.getTag_id()));
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Created on the first title click and reused afterwards, so it keeps the game it was built
     * with.
     */
    private LiveGameDescDialog gameDescDialog;

    @OnClick(R.id.title_text)
    void onClickTitle(View view) {
        // When offline the title click does nothing and shows no message.
        if (NetUtil.isConnected(view.getContext())) {
            if (null == gameDescDialog) {
                gameDescDialog = new LiveGameDescDialog(view.getContext(), game);
            }
            gameDescDialog.loadDesc(titleLayout, this);

            PointManager.getInstance().onEvent("click_tag_all_introduction|page_live",
                    DotUtil.toJsonPairs("class",
                            game.getTag_name(),
                            "tid",
                            game.getTag_id()));
        }
    }

    @OnClick(R.id.icon_start_live)
    public void onClickStartLive() {

        // The tracking event carries the game's cate id and tag id as cid and tid.
        Map<String, String> map = new HashMap<>();
        map.put("cid", game.getCate_id());
        map.put("tid", game.getTag_id());
        PointManager.getInstance().onEvent("click_tab_stypelive|page_live", DotUtil.mapToJson(map));

        String cate2Id = game.getTag_id();
        String cate2Name = game.getTag_name();
        String cate3Id = currentCate3;
        String cate3Name = currentCateName3;
        // With liveType 0, fast live starts with the second-level id and name from the game and
        // the third-level id and name from currentCate3 and currentCateName3; any other value
        // opens voice live.
        if (liveType == 0) {
            //快速开播
            MobileGameLiveLauncher.FastLiveBundle bundle = new MobileGameLiveLauncher.FastLiveBundle(cate2Id, cate2Name, cate3Id, cate3Name);
            new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON, bundle).launch(this);
        } else {
            new VoiceLiveLauncher().launch(this);
        }

        MasterLog.info("xiaoming-", "\n【一键开播-三级列表】二级分类id：: " + cate2Id);
        MasterLog.info("xiaoming-", "\n【一键开播-三级列表】三级分类id：: " + cate3Id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 14 is the one startVideoRecord passes to checkPermission, and a full grant starts
        // recording the same way. Code 19 retries onClickStartLive on a full grant. Partial or
        // denied results do nothing.
        switch (requestCode) {
            case 14:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    LPVideoFloatManager.getInstance().release();
                    DYVideoRecorderActivityPlus.start(this);
                }
                break;
            case 19:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    onClickStartLive();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Map<Integer, WrapperModel> models) {

        // Key 7 is checked before key 3, so when both are present only the key 7 view is inflated
        // and the slider is skipped. A key that maps to null adds nothing.
        if (models.containsKey(7)) {
            WrapperModel model = models.get(7);
            if (model != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.nf_view_item_live_third_game, bannerView, false);
                addBannerView(view);
                BaseViewHolder holder = new BaseViewHolder(view);
                LiveLayoutUtils.bindMgamePromo(this, game, holder, model);
            }
        } else if (models.containsKey(3)) {
            WrapperModel model = models.get(3);
            if (model != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.nf_list_slider_item, bannerView, false);
                addBannerView(view);
                BaseViewHolder holder = new BaseViewHolder(view);
                // A slider item selects a third-level title in the first MZTitleFragment found,
                // and the app bar collapses when that selection succeeds.
                LiveLayoutUtils.bindRecoSlider(this, game, holder, model, new LiveLayoutUtils.OnSliderClickCallback() {
                    @Override
                    public void onSelected(String titleId) {
                        //如果点击跳转到三级标题
                        if (pagerAdapter == null || pagerAdapter.getFragments() == null) {
                            ToastUtils.showRes(R.string.toast_err_slider_intent);
                        }
                        boolean flag = false;
                        // Only the first MZTitleFragment is tried. Once one is found, flag is set
                        // even if selectTitleById returned false, so in that case no toast is
                        // shown.
                        for (Fragment fragment : pagerAdapter.getFragments()) {
                            if (fragment instanceof MZTitleFragment) {
                                if (((MZTitleFragment) fragment).selectTitleById(titleId)) {
                                    //收起appbar
                                    appBar.setExpanded(false);
                                }
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            ToastUtils.showRes(R.string.toast_err_slider_intent);
                        }
                    }
                });
            }
        }

        if (models.containsKey(20)) {
            WrapperModel model = models.get(20);
            // Only a non-empty list gets a banner. The raw list goes to SubscribeBannerAdapter,
            // whose items updateSubscribe can later replace.
            if (model != null && model.getObject() instanceof List) {
                List subscribes = (List) model.getObject();
                if (subscribes != null && !subscribes.isEmpty()) {
                    View view = LayoutInflater.from(this).inflate(R.layout.nf_subscribe_activity_banner, bannerView, false);
                    addBannerView(view);

                    VerticalBannerView bannerView = (VerticalBannerView) view.findViewById(R.id.subscribe_banner);
                    //调整预约banner在轮播图下时的布局
                    if (models.containsKey(3)) {
                        ((FrameLayout.LayoutParams) bannerView.getLayoutParams()).topMargin = DYDensityUtils.dip2px(10.0F);
                    }

                    // The banner height is 54 dp converted to pixels for the current screen
                    // density.
                    bannerView.setBannerHeight(DYDensityUtils.dip2px(54.0F));
                    // Kept in a field so updateSubscribe can replace its items and onDestroy can
                    // unregister it.
                    subscribeAdapter = new SubscribeBannerAdapter(subscribes, this);
                    bannerView.setAdapter(subscribeAdapter);
                    bannerView.start();
                }
            }
        }


        if (models.containsKey(15)) {
            WrapperModel wrapperModel = models.get(15);
            if (wrapperModel != null) {
                List<Fragment> fragments = new ArrayList<>();
                List<LiveComponent> components = new ArrayList<>();
                List<LiveComponent> componentList = (List<LiveComponent>) wrapperModel.getObject();
                // Each recognised component adds its fragment and itself to the two lists in the
                // same step, which keeps them index-aligned for the adapter. An unknown id is only
                // logged and is left out of both lists.
                for (LiveComponent component : componentList) {
                    if (TextUtils.equals(COMPONENT_ID_TITLE, component.getComponent_id())) {
                        fragments.add(MZTitleFragment.newInstance(game, false));
                        components.add(component);
                    } else if (TextUtils.equals(COMPONENT_ID_VIDEO, component.getComponent_id())) {
                        //视频 fragment
                        LiveComponent.Configuration jsonConf = component.getConf();
                        videoCateFragment = VideoCateLiveDetailFragment.newInstance(jsonConf, game.getTag_id());
                        fragments.add(videoCateFragment);
                        components.add(component);
                    } else if (TextUtils.equals(COMPONENT_ID_FOLLOW, component.getComponent_id())) {
                        // 关注
                        PartitionFollowFragment fragment = PartitionFollowFragment.newInstance(game.getTag_id(), game.getTag_name());
                        // The follow page is registered for app bar offset changes, so it is
                        // notified as the header scrolls.
                        if (appBar != null) {
                            appBar.addOnOffsetChangedListener(fragment);
                        }
                        fragments.add(fragment);
                        components.add(component);
                    } else if (TextUtils.equals(COMPONENT_ID_FM, component.getComponent_id())) {
                        // FM
                        fragments.add(FMListFragment.newInstance(1, game.getTag_id()));
                        components.add(component);
                    } else if (TextUtils.equals(COMPONENT_ID_WEB, component.getComponent_id())) {
                        // H5
                        fragments.add(SubareaWebFragment.newInstance(game.getTag_id()));
                        components.add(component);
                    } else {
                        MasterLog.debug("zs", "LiveSecondaryActivity  component id: " + component.getComponent_id());
                    }
                }

                //标签超过4个时去掉H5标签
                if (components.size() > 4) {
                    removeSubareaWebEntry(components, fragments);
                }

                // showTabView is called only when there are at least two pages; with one page or
                // none it is not called.
                if (components.size() > 1) {
                    showTabView(STATE_DEFAULT);
                }
                // The adapter receives the filtered lists, then the tab strip and the base class
                // are told to refresh so that the tab views are rebuilt from them.
                pagerAdapter.setData(components, fragments);

                this.mSlidingTabLayout.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 去除H5子区标签及其页面
     */
    private void removeSubareaWebEntry(List<LiveComponent> components, List<Fragment> fragments) {

        // Each list is searched on its own and changed in place: the last component with the web
        // id and the last SubareaWebFragment are each removed, and a list without a match stays as
        // it is.
        if (components == null || fragments == null)
            return;
        int indexOfWeb = -1;
        int indexOfRemoved = -1;
        for (int i = 0; i < components.size(); i++) {
            LiveComponent component = components.get(i);
            if (TextUtils.equals(COMPONENT_ID_WEB, component.getComponent_id())) {
                indexOfWeb = i;
            }
        }
        if (indexOfWeb != -1) {
            components.remove(indexOfWeb);
        }

        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment instanceof SubareaWebFragment) {
                indexOfRemoved = i;
            }
        }
        if (indexOfRemoved != -1) {
            fragments.remove(indexOfRemoved);
        }
    }

    private SubscribeBannerAdapter subscribeAdapter;

    /**
     * Assumes the sliding tab layout's first child is a LinearLayout with one child per tab.
     * Returns null for an empty layout, a different first child or a position out of range.
     */
    private View getTabView(int position) {
        if (mSlidingTabLayout.getChildCount() <= 0) {
            return null;
        }
        View view = mSlidingTabLayout.getChildAt(0);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int count = linearLayout.getChildCount();
            if (position >= 0 && position < count) {
                return linearLayout.getChildAt(position);
            }
        }
        return null;
    }

    // 返回FM标签的位置，没有时返回-1
    private int findComponentIndex(List<LiveComponent> components) {
        // Returns the first match, so any later FM component is ignored; null or empty input gives
        // -1.
        if (components == null || components.size() == 0) {
            return -1;
        }
        for (int i = 0; i < components.size(); i++) {
            LiveComponent component = components.get(i);
            if (TextUtils.equals(COMPONENT_ID_FM, component.getComponent_id())) {
                return i;
            }
        }
        return -1;
    }

    private boolean isFmCategoryEnabled() {
        // A new SpHelper is created on each call; an unset key counts as enabled.
        SpHelper spHelper = new SpHelper(SP_NAME_CATEGORY_FM);
        return spHelper.getBoolean(KEY_CATEGORY_FM, true);
    }

    private void removeFmPlayBar() {
        // Only the last child of llContainer is checked, because addFmPlayBar appends the bar at
        // the end; a last child of any other type is left in place.
        if (llContainer != null) {
            int childCount = llContainer.getChildCount();
            if (childCount > 0) {
                View view = llContainer.getChildAt(childCount - 1);
                if (view instanceof FMPlayBar) {
                    llContainer.removeView(view);
                }
            }
        }
    }

    private void addFmPlayBar() {
        if (llContainer != null) {
            // Full width and content height; the bar is appended as the last child of llContainer.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            FMPlayBar fmPlayBar = new FMPlayBar(this);
            fmPlayBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a current track, the player opens on that track's album and show;
                    // otherwise it opens the current album with an empty show id.
                    FmMusic fmMusic = FmPlayerManager.getInstance().getCurrentMusic();
                    if (fmMusic != null) {
                        FMPlayerActivity.showWithCondition(LiveSecondaryActivity.this, fmMusic.getAlbumId(), fmMusic.getShowId());
                    } else {
                        FMPlayerActivity.showWithCondition(LiveSecondaryActivity.this, FmPlayerManager.getInstance().getCurrentAlbumId(), "");
                    }
                }
            });
            llContainer.addView(fmPlayBar, params);
        }
    }

    @Override
    public void updateSubscribe(List<SubscribeActivity> subscribes) {
        // Null or empty lists are ignored, so the banner keeps its previous items; before update
        // has created the banner adapter, the call does nothing.
        if (subscribes == null || subscribes.size() == 0) {
            return;
        }
        if (null != subscribeAdapter) {
            subscribeAdapter.setItems(subscribes);
        }
    }

    @InjectView(R.id.empty_view_error_tip_tv)
    public TextView mErrorTipTv;

    @OnClick(R.id.retry)
    public void retry() {
        // When offline, a disconnected toast replaces the reload, and the current view is left
        // unchanged.
        if (!NetUtil.isConnected(this)) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            return;
        }
        presenter.loadHeader(game.getTag_id());
    }

    private void hideContentViews() {
        // Each view is null-checked, so layouts without one of these views still work.
        if (null != loading) {
            loading.setVisibility(View.GONE);
        }
        if (null != loadFailed) {
            loadFailed.setVisibility(View.GONE);
        }
        if (null != loadEmpty) {
            loadEmpty.setVisibility(View.GONE);
        }
        if (null != contentView) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView(int type, Object... obj) {
        // Type 0 shows content, 1 loading, 2 failure and 3 empty. Each case first hides all four
        // views, so only the chosen one stays visible; an unknown type changes nothing and hides
        // nothing.
        switch (type) {
            case STATE_DEFAULT://隐藏其他视图 显示此视图
                hideContentViews();
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_ALTERNATE://隐藏其他视图 显示此视图
                hideContentViews();
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                break;
            case 2://加载失败
                hideContentViews();
                if (null != loadFailed) {
                    loadFailed.setVisibility(View.VISIBLE);
                    // The failure texts depend on connectivity when the failure is shown:
                    // connected gives the generic error tip and action text, and offline gives the
                    // network-unavailable versions.
                    mNetIsAvailable = NetUtil.isConnected(loadFailed.getContext());
                    if (mErrorTipTv != null) {
                        mErrorTipTv.setText(mNetIsAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                    }
                    if (more != null) {
                        more.setText(mNetIsAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                    }
                }
                break;
            case 3://加载成功，内容为空
                hideContentViews();
                if (null != loadEmpty) {
                    loadEmpty.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Context mzGetContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        // Re-evaluated on every resume, so the start-live button follows the latest category
        // check.
        refreshFastLiveState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Matches the register call in onAfterCreate, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (subscribeAdapter != null) {
            subscribeAdapter.unregister();
        }
    }

    private void refreshFastLiveState() {
        // Hides the button and clears the flag first. It then shows the button at once for a
        // mobile-game category with liveType 0, or, for other categories, when the audio check
        // callback reports open, with liveType 1. A closed result leaves the button hidden and
        // liveType unchanged.
        isFastLiveAvailable = false;
        findViewById(R.id.icon_start_live).setVisibility(View.GONE);

        if (FastLiveHelper.isMgliveCategory(null, game.getTag_id(), game.getTag_name())) {
            findViewById(R.id.icon_start_live).setVisibility(View.VISIBLE);
            isFastLiveAvailable = true;
            liveType = 0;
        } else {
            FastLiveHelper.checkCate2Listed(game.getTag_id(), new FastLiveHelper.OnAudioListener() {
                @Override
                public void onResult(boolean isAudioOpen) {
                    if (isAudioOpen) {
                        isFastLiveAvailable = true;
                        findViewById(R.id.icon_start_live).setVisibility(View.VISIBLE);
                        liveType = 1;
                    }
                }
            });
        }
    }

    /**
     * An event of this type repeats the start-live action on the main thread.
     */
    public void onEventMainThread(ReLaunchMobileGameLiveEvent event) {
        onClickStartLive();
    }

    /**
     * Login and logout both reload the subscription data for the current tag; nothing is reloaded
     * when no game is set.
     */
    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        if (game != null)
            presenter.loadSubscribe(game.getTag_id());
    }

    public void onEventMainThread(LogoutMsgEvent logoutMsgEvent) {
        if (game != null)
            presenter.loadSubscribe(game.getTag_id());
    }

    @InjectView(R.id.btn_publish_video)
    ImageView mIvPublishVideo;

    @OnClick({R.id.btn_publish_video})
    public void onClick(View v) {
        startVideoRecord();
    }

    /**
     * 启动视频录制
     */
    private void startVideoRecord() {
        // Logged-out users get the login dialog. Logged-in users below API 19 get a toast.
        // Otherwise recording starts at once when the permission check for request code 14 passes,
        // or later through onRequestPermissionsResult.
        if (!UserInfoManger.getInstance().isLogin()) {
            // 未登录
            LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName(), "click_micgroup");
        } else {
            //自定义事件统计
            PointManager.getInstance().onEventNoParam("click_video_float|page_video");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ToastUtils.show((CharSequence) "安卓4.4以下系统不支持录制视频功能");
            } else {

                if (DYPermissionUtils.checkPermission(this, 14)) {
                    // The floating video player is released before the recorder opens.
                    LPVideoFloatManager.getInstance().release();
                    DYVideoRecorderActivityPlus.start(this);
                }
            }
        }
    }

    private void setPublishVideoVisible(boolean flag) {
        // Hiding always happens. Showing is skipped while fast live is available, so the publish
        // button is not newly shown next to the start-live button.
        if (!flag) {
            mIvPublishVideo.setVisibility(View.GONE);
        } else {
            if (!isFastLiveAvailable) {
                mIvPublishVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCollapseAppBar() {
        appBar.setExpanded(false, true);
    }

    @Override
    public boolean isAppBarExpand() {
        // Counts as expanded while the offset's magnitude is below the total scroll range; for
        // example, offset -120 with range 300 is expanded, and -300 is collapsed.
        return Math.abs(mAppbarOffset) < appBar.getTotalScrollRange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the share SDK, which needs them to finish share and login
        // flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when no controller is attached or the attached controller
        // declines the press.
        if (!consumeBackPressed()) {
            super.onBackPressed();
        }
    }

    private boolean consumeBackPressed() {
        // The controller is read from the tag on the root content frame; a null tag means no
        // controller is attached.
        VodListController controller = (VodListController) ((FrameLayout) findViewById(android.R.id.content)).getTag();
        return controller != null && controller.handleBackPress();
    }
}
