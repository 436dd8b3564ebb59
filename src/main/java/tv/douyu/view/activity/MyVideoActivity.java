/*
 * Shows the current user's video profile page: avatar, name, four counts, an auth badge, and a
 * tabbed pager of released videos, live replays and, when the recorder plugin supplies one,
 * unreleased recordings. onCreate either hands off to the VideoRecorder plugin or runs
 * initActivity, which reads intent extras, creates the fragments, sets up header, pull-to-refresh
 * and toolbar, then fetches video info. The info callback builds the tabs on its first success,
 * guarded by tabsInitialized, and later loads only update counts, titles and the selected tab. The
 * app bar's scroll offset drives the title fade, icon colors and whether a pull may start. A local
 * broadcast from the recorder ends refreshes or retitles its tab.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;
import com.evmeto.sdk.share.model.DYShareType;
import com.dy.live.common.DYActivityManager;
import com.dy.live.utils.CommonUtils;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.dy.video.bean.TranscodingBean;
import com.orhanobut.logger.MasterLog;
import com.qihoo360.replugin.RePlugin;
import com.umeng.socialize.UMShareAPI;

import douyu.domain.extension.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.DYPlugin;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.MyVideoInfoBean;
import tv.douyu.model.bean.UpStatusBean;
import tv.douyu.model.listener.OnMyVideoListener;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.UploaderTasksEvent;
import tv.douyu.view.fragment.LiveLookBackFragment;
import tv.douyu.view.fragment.VideoHasReleaseFragment;
import tv.douyu.view.view.ShareVodAuthorWindow;

/**
 * Implements the offset, click, pull-to-refresh and OnMyVideoListener callbacks itself, so the
 * widgets and the fragments given this instance report back here.
 */
public class MyVideoActivity extends DYSoraActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, PtrHandler, OnMyVideoListener {

    /**
     * Boolean extra marking a launch from the contribute flow. readIntentExtras copies it into
     * isFromWantContribute, which opens tab 2 and turns on auto refresh and pending load in the
     * fragments.
     */
    public static final String KEY_INTENT_FROM_MYVIDEO = "from_myvideo";
    private static final String logTag = MyVideoActivity.class.getName();

    @InjectView(R.id.default_ly)
    LinearLayout defaultLy;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    private MainViewPagerAdapter pagerAdapter;
    private VideoHasReleaseFragment hasReleaseFragment;
    private LiveLookBackFragment lookBackFragment;
    private Fragment recorderFragment;
    /**
     * Pager pages in fixed order: released (0), replays (1), then the recorder fragment (2) only
     * if the plugin returned one. onRefreshBegin, setTabLayoutTitle and chooseDefaultTab all rely
     * on these indices.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * selectInitialTab clears this after forcing tab 2, so it stays true only until the tabs are
     * first built.
     */
    private boolean isFromWantContribute = false;
    /**
     * Tab from the "tab" extra, default 0. Only selectInitialTab reads it, on the first tab build.
     */
    private int initialTab;

    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.avatar_image)
    ImageView mImgvUserIcon;
    @InjectView(com.evmeto.bridge.R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_auth_intro)
    TextView mAuthIntroTv;
    @InjectView(R.id.tv_paly_num)
    TextView mTvPalyNum;
    @InjectView(R.id.tv_praise_num)
    TextView mTvPraiseNum;
    @InjectView(R.id.tv_collect_num)
    TextView mTvCollectNum;
    @InjectView(R.id.tv_want_contribute)
    TextView mTvWantContribute;
    @InjectView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(com.evmeto.yuba.R.id.divider)
    View mDivider;
    @InjectView(R.id.lly_contact_qq)
    LinearLayout mLlyContactQQ;
    @InjectView(R.id.tv_contact_qq)
    TextView mTvContactQQ;
    @InjectView(R.id.btn_back)
    ImageView btnBack;
    @InjectView(R.id.btn_share)
    ImageView mBtnShare;
    @InjectView(com.evmeto.bridge.R.id.view_loading)
    View viewLoading;
    @InjectView(R.id.view_error)
    View viewFailed;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;

    @InjectView(R.id.applyUp)
    ImageView applyUp;

    private ShareVodAuthorWindow shareWindow;

    private Animation slideInAnim;
    private Animation slideOutAnim;

    /**
     * Pixels the app bar has collapsed, 0 when fully expanded. checkCanDoRefresh reads it to allow
     * pulling only at the top.
     */
    private int scrollOffset;
    private String userNickname;
    private String userAvatar;

    private AnimationDrawable loadingAnim;
    private MyVideoInfoBean videoInfo;

    private String[] tabValues;

    /**
     * Becomes true once bindVideoInfo has built the adapter and tabs. Before that, pull-to-refresh
     * is refused and setTabLayoutTitle has no adapter to write to.
     */
    private boolean tabsInitialized = false;

    /**
     * True once initActivity has run. onNewIntent uses it to run the full setup when onCreate
     * routed to the plugin instead.
     */
    private boolean activityInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Finishes any other MyVideoActivity the manager tracks before this one registers, so one
        // instance remains. Failures in the manager are ignored and creation continues.
        try {
            DYActivityManager.getInstance().finishActivity(MyVideoActivity.class);
        } catch (Exception e) {

        }

        try {
            // Passing null means the superclass gets no saved instance state, so fragments and
            // views start fresh and are rebuilt by initActivity rather than restored.
            super.onCreate(null);
        } catch (Exception e) {
        }

        try {
            DYActivityManager.getInstance().addActivity(this);
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_my_video);

        // routeToRecorderOrInit decides whether this instance initializes now. If it does not,
        // onNewIntent runs initActivity on the next intent.
        routeToRecorderOrInit();
    }

    @Nullable
    @Override
    public Object getLastNonConfigurationInstance() {
        // Returning null keeps no object across configuration changes, consistent with the null
        // state passed to super.onCreate.
        return null;
    }

    private void routeToRecorderOrInit() {
        // The test reduces to: the VideoRecorder plugin is not installed but the plugin manager
        // has a bean for it. In that case the page is relaunched by class through DYPlugin with
        // the current extras. Otherwise, whether installed or unknown to the manager, the page
        // initializes directly.
        if (!isRecorderInstalled() && (isRecorderInstalled() || DYPluginManager.getInstance().getPluginBean("VideoRecorder") != null)) { // 未安装则去安装
            DYPlugin.startPluginActivityByClass(this, MyVideoActivity.class, "VideoRecorder", getIntent().getExtras());
        } else {
            initActivity();
        }
    }

    private boolean isRecorderInstalled() {
        return RePlugin.isPluginInstalled("VideoRecorder");
    }

    /**
     * Order matters. readIntentExtras creates the fragments that bindVideoInfo later puts in the
     * pager, and setupUserInfo creates loadingAnim, which loadVideoInfo restarts. The refresh
     * handler and offset listener are in place before the data request goes out.
     */
    private void initActivity() {
        activityInitialized = true;
        readIntentExtras();
        setupUserInfo();
        setupPullRefresh();
        setupToolbar();
        loadVideoInfo(true);
        registerNoReleaseReceiver();
    }

    /**
     * Listens on the application's LocalBroadcastManager for the recorder's action. onDestroy
     * unregisters the same receiver instance.
     */
    private void registerNoReleaseReceiver() {
        IntentFilter filter = new IntentFilter("com.evmeto.plugin.video.recorder");
        LocalBroadcastManager.getInstance(DYEnvConfig.application).registerReceiver(
                mNoReleaseReceiver, filter);
    }

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added in that
     * case only.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, MyVideoActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(DYEnvConfig.application).unregisterReceiver(mNoReleaseReceiver);

        try {
            DYActivityManager.getInstance().removeActivity(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls in readIntentExtras and bindVideoInfo see the new
        // extras.
        setIntent(intent);

        // A first intent after the plugin hand-off runs the full setup. Otherwise only the extras
        // are re-read; since the tabs already exist, the pager is not rebuilt and a new "tab"
        // extra does not move it.
        if (!activityInitialized) {
            initActivity();
        } else {
            readIntentExtras();
        }
    }

    private float touchStartY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the children do. A lift shows the contact bar if it is hidden,
        // and a move with any vertical offset from the down point hides it. Every event still goes
        // on to super, since nothing here consumes it.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mLlyContactQQ.isShown()) {
                    showContactBar();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (ev.getY() - touchStartY);

                if (mLlyContactQQ.isShown() && dy != 0) {
                    hideContactBar();
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void addToolBar(int drawableId) {

    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    public void onBackPressed() {
        // Uses the module-level activity manager, not the com.dy.live one used in onCreate. With
        // more than one tracked activity, back works normally; otherwise SplashActivity is started
        // before this page finishes.
        if (com.evmeto.module.base.manager.DYActivityManager.getInstance().getActivityCount() > 1) {
            super.onBackPressed();
        } else {
            SplashActivity.show(this, null);
            finish();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // offset is 0 when the app bar is fully expanded and negative as it collapses, so
        // scrollOffset is the collapsed distance in pixels.
        scrollOffset = -offset;
        float ratio = 0;

        // The title fades in only after the bar has scrolled past one toolbar height. Example:
        // toolbar 100, app bar 600 and tab strip 80 give a range of 600 - 200 - 80 = 320. At
        // scrollOffset 260, alpha is (260 - 100) / 320 = 0.5; it reaches 1 at 420 and is clamped
        // beyond that.
        if (scrollOffset > toolbar.getHeight()) {
            // （当前滑动位置 - toolbar高度）/可伸缩范围作为titlebar文字渐显的透明度比例
            ratio = 1.0f * (scrollOffset - toolbar.getHeight())
                    / (appBarLayout.getHeight() - toolbar.getHeight() * 2 - mSlidingTabLayout.getHeight());

            if (ratio > 1) {
                ratio = 1;
            }
        }

        mTvTitle.setAlpha(ratio);

        // The apply button shows only while the bar is fully expanded, and only after the
        // up-status callback set applyUpVisible.
        if (applyUp != null && applyUpVisible) {
            if (offset != 0) {
                applyUp.setVisibility(View.GONE);
            } else {
                applyUp.setVisibility(View.VISIBLE);
            }
        }

        // 返回按钮、更多按钮、状态栏文字，在被折叠前后的颜色变换
        if (scrollOffset <= toolbar.getHeight()) {
            // Within one toolbar height of the top: orange back and share icons, the
            // light-status-bar flag on M and later, and an fc_07 tint where the device needs
            // tinting. Past that height: the selector icons, plain fullscreen flags and a
            // dy_orange tint.
            btnBack.setImageResource(R.drawable.icon_vod_back_orange);
            mBtnShare.setImageResource(R.drawable.vod_author_title_share_orange);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            if (DYDeviceUtils.shouldTintStatusBar()) {
                DYStatusBarUtil.setStatusBarColor(this, CommonUtils.getColor(R.color.fc_07));
            }
        } else {
            btnBack.setImageResource(R.drawable.icon_left_back_selector);
            mBtnShare.setImageResource(R.drawable.selector_topic_list_share);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (DYDeviceUtils.shouldTintStatusBar()) {
                DYStatusBarUtil.setStatusBarColor(this, CommonUtils.getColor(R.color.dy_orange));
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the app bar is fully expanded, the content is at its top
        // and the tabs exist, since onRefreshBegin calls into the tab fragments.
        boolean canRefresh = scrollOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

        return canRefresh && tabsInitialized;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refreshes header data with isPullRefresh true, so bindVideoInfo leaves tab titles and
        // the selected tab alone, then reloads only the current page's fragment by index.
        // endRefreshing and the type 1 broadcast both close the indicator.
        APIHelper.getInstance().getMyVideoInfo(getMyVideoInfoCallBack(true));

        if (mViewPager.getCurrentItem() == 0) {
            hasReleaseFragment.loadData(false, true);
        } else if (mViewPager.getCurrentItem() == 1) {
            lookBackFragment.loadReplays(false, true);
        } else {
            if (recorderFragment != null) {
                PluginVideoRecorder.loadFragment(recorderFragment, false, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 14 is the request code the contribute button passes to checkPermission. The
            // float player is released and the recorder opened only when every permission is
            // granted.
            case 14:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    LPVideoFloatManager.getInstance().release();
                    DYVideoRecorderActivityPlus.start(getActivity());
                }
                break;
        }
    }

    @Override
    @Keep
    public void endRefreshing() {
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    @Keep
    public void setTabLayoutTitle(int position, String title) {
        // Writes both the adapter's title array and the visible tab text. It needs pagerAdapter,
        // so it must run after the tabs are built and with a position inside the title array.
        pagerAdapter.getTitles()[position] = title;
        mSlidingTabLayout.getTitleView(position).setText(title);
    }

    private void setupUserInfo() {
        // Tab titles start from this string array; updateTabTitles later overwrites entries 0 and
        // 2 with counts.
        tabValues = getResources().getStringArray(R.array.my_video_value);
        userNickname = UserInfoManger.getInstance().getUserString("nickname");
        userAvatar = UserInfoManger.getInstance().getUserString("avatar");

        mTvUserName.setText(userNickname);
        mTvTitle.setText(userNickname);
        mTvWantContribute.setVisibility(AppConfig.getInstance().isUploadVideoSwitchOn() ? View.VISIBLE : View.GONE); // 上传视频总开关

        ImageLoader.getInstance().loadImage(mImgvUserIcon, userAvatar);
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // loadingAnim is created here and reused. loadVideoInfo and the info callback's onComplete
        // start and stop it, so this must run before them.
        ImageView iv = ButterKnife.findById(viewLoading, R.id.imageViewLoading);
        iv.setImageResource(R.drawable.load_anim);
        loadingAnim = (AnimationDrawable) iv.getDrawable();
        loadingAnim.start();
    }

    BroadcastReceiver mNoReleaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // type 1 closes the pull-to-refresh indicator, and type 2 sets tab 2's title to the
            // string extra "title". A missing or other type (default 0) is ignored.
            int type = intent.getIntExtra("type", 0);

            if (type == 1) {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.refreshComplete();
                }
            } else if (type == 2) {
                String noReleaseCount = intent.getStringExtra("title");
                setTabLayoutTitle(2, noReleaseCount);
            }

        }
    };

    /**
     * Receives UploaderTasksEvent on the main thread. Type 1 pauses the recorder fragment's tasks,
     * but only while that fragment is attached, and any error from the plugin is logged rather
     * than thrown.
     */
    public void onEventMainThread(UploaderTasksEvent event) {
        MasterLog.info("netupload", "onEventMainThread pause all");

        if (event != null
                && 1 == event.type
                && recorderFragment != null
                && recorderFragment.isAdded()) {
            try {
                PluginVideoRecorder.pauseFragmentTasks(recorderFragment);
            } catch (Exception e) {
                MasterLog.info("" + e.getMessage());
            }
        }
    }

    private void setupToolbar() {
        // With a translucent status bar the toolbar would sit under it, so from KitKat on its top
        // padding is set to the status bar height. The offset listener registered last drives
        // onOffsetChanged.
        DYStatusBarUtil.setTranslucentStatus(getWindow(), true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }

        appbar.addOnOffsetChangedListener(this);
    }

    private void setupPullRefresh() {
        // The header serves as both header view and UI handler, so it follows the pull progress.
        // This activity is the PtrHandler, and horizontal moves are ignored so swiping the pager
        // does not start a refresh.
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.tv_contact_qq, R.id.tv_want_contribute, R.id.applyUp, R.id.buttonMore, R.id.buttonError})
    @Optional
    public void onClick(View view) {
        // Shared handler for the views wired in the injector; the view id picks the action.
        // buttonError reloads with the loading view and then falls into default, which only
        // breaks.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_contact_qq:
                try {
                    // Opens a chat with the configured help number through the mqqwpa scheme. If
                    // no installed app handles it, startActivity throws and a toast reports the
                    // app is not installed.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getHelpQq();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.show((CharSequence) getString(R.string.my_video_not_install_app));
                }
                break;
            case R.id.tv_want_contribute:
                // Contribute path: ignores fast repeat clicks and refuses below KitKat. It uses
                // request code 14, so a later grant continues in onRequestPermissionsResult. When
                // checkPermission returns true, it releases the float player, sends a point and
                // opens the recorder.
                if (DYViewUtils.isFastClick()) {
                    break;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ToastUtils.show((CharSequence) getString(R.string.my_video_not_support));
                    break;
                }
                if (DYPermissionUtils.checkPermission(getActivity(), 14)) {
                    LPVideoFloatManager.getInstance().release();
                    PointManager.getInstance().sendPoint("click_myvideo_submit|page_my");
                    DYVideoRecorderActivityPlus.start(this);
                }
                break;
            case R.id.applyUp:
                H5WebActivity.start(getContext(), WebPageType.APPLY_UP, true, true);
                break;
            case R.id.buttonMore:
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
                break;
            case R.id.buttonError:
                loadVideoInfo(true);
            default:
                break;
        }
    }

    /**
     * Set only by the up-status callback and never cleared. onOffsetChanged checks it, so
     * scrolling back to the top shows the apply button only after canVisible() returned true.
     */
    boolean applyUpVisible = false;

    private void loadVideoInfo(boolean showLoading) {
        // showLoading restarts the spinner; the error view is hidden either way. The info request
        // uses isPullRefresh false so titles and the default tab get updated, and the up-status
        // request is made only when its switch is on.
        if (showLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            loadingAnim.start();
        }

        viewFailed.setVisibility(View.GONE);
        APIHelper.getInstance().getMyVideoInfo(getMyVideoInfoCallBack(false));
        if (AppConfig.getInstance().isUpAuthSwitchOn()) {
            APIHelper.getInstance().getUpStatus(getApplyUpStatusCallBack());
        }
    }

    private DefaultCallback<UpStatusBean> getApplyUpStatusCallBack() {
        return new DefaultCallback<UpStatusBean>() {
            @Override
            public void onSuccess(UpStatusBean upStatusBean) {
                super.onSuccess(upStatusBean);
                // Only a visible result changes anything. A false canVisible, a null bean or a
                // failure leaves the button as it was.
                if (upStatusBean != null && applyUp != null) {
                    if (upStatusBean.canVisible()) {
                        applyUpVisible = true;
                        applyUp.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        };
    }

    public DefaultCallback<MyVideoInfoBean> getMyVideoInfoCallBack(final boolean isPullRefresh) {
        return new DefaultCallback<MyVideoInfoBean>() {

            @Override
            public void onSuccess(MyVideoInfoBean bean) {
                super.onSuccess(bean);
                // videoInfo is stored even when null, which keeps showShareWindow from opening
                // until a later load succeeds.
                videoInfo = bean;

                // A null bean is handled as a failure: onFailure hides the loading view and shows
                // the error view.
                if (bean == null) {
                    onFailure("-12343", getString(R.string.my_video_get_data_failed));
                    viewFailed.setVisibility(View.VISIBLE);
                } else {
                    bindVideoInfo(bean, isPullRefresh);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                viewLoading.setVisibility(View.GONE);
                viewFailed.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the spinner and hides the loading view once the request completes.
                loadingAnim.stop();
                viewLoading.setVisibility(View.GONE);

            }
        };
    }

    private void bindVideoInfo(MyVideoInfoBean bean, boolean isPullRefresh) {
        // Each count is parsed with toInt and shown through formatCount; a null bean shows "0".
        mTvPalyNum.setText(bean == null ? "0" : DYNumberUtils.formatCount(
                DYNumberUtils.toInt(bean.getPlayedNum())));
        mTvPraiseNum.setText(bean == null ? "0" : DYNumberUtils.formatCount(
                DYNumberUtils.toInt(bean.getUpNum())));
        mTvCollectNum.setText(bean == null ? "0" : DYNumberUtils.formatCount(
                DYNumberUtils.toInt(bean.getCollNum())));
        mTvAttentionNum.setText(bean == null ? "0" : DYNumberUtils.formatCount(
                DYNumberUtils.toInt(bean.getSubscribedNum())));

        // Only a first call can set this, since it requires tabsInitialized to still be false.
        boolean tabRequested = !tabsInitialized && (isFromWantContribute || getIntent().hasExtra("tab"));
        if (!tabsInitialized) {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);

            // Pages are added in index order: released, replays, then recorder. The third tab
            // exists only if the plugin returned a fragment.
            fragments.add(hasReleaseFragment);
            fragments.add(lookBackFragment);

            if (recorderFragment != null) {
                fragments.add(recorderFragment);
            }

            // Only the replay fragment receives the bean, and only at this first build.
            lookBackFragment.setVideoInfo(bean);

            pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
            pagerAdapter.setTitles(tabValues);
            mViewPager.setAdapter(pagerAdapter);
            mSlidingTabLayout.setViewPager(mViewPager);

            tabsInitialized = true;
            selectInitialTab();
        }

        // A limit of 2 keeps all three pages alive while moving between them.
        mViewPager.setOffscreenPageLimit(2);

        // Pull refreshes keep the existing titles; initial loads and error-button retries rewrite
        // them from the counts.
        if (!isPullRefresh) {
            updateTabTitles(bean);
        }

        // On the first build, selectInitialTab has already cleared isFromWantContribute, so a
        // requested tab is captured in tabRequested before the build.
        if (!tabRequested && !isFromWantContribute && !isPullRefresh) {
            chooseDefaultTab(bean);
        }

        if (bean != null) {
            String authType = bean.getAuthType();

            // authType "1", "2" and "3" each choose a badge drawable after the name. The intro
            // text shows only when the bean has auth contents. Any other type, or a null bean,
            // clears the badge and hides the intro.
            if (TextUtils.equals(authType, "1")) {
                mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vod_auth_official, 0);

                if (TextUtils.isEmpty(bean.getAuthContents())) {
                    mAuthIntroTv.setVisibility(View.GONE);
                } else {
                    mAuthIntroTv.setText(bean.getAuthContents());
                    mAuthIntroTv.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(authType, "2")) {
                mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vod_auth_media, 0);

                if (TextUtils.isEmpty(bean.getAuthContents())) {
                    mAuthIntroTv.setVisibility(View.GONE);
                } else {
                    mAuthIntroTv.setText(bean.getAuthContents());
                    mAuthIntroTv.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.equals(authType, "3")) {
                mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_vod_auth_personal, 0);

                if (TextUtils.isEmpty(bean.getAuthContents())) {
                    mAuthIntroTv.setVisibility(View.GONE);
                } else {
                    mAuthIntroTv.setText(bean.getAuthContents());
                    mAuthIntroTv.setVisibility(View.VISIBLE);
                }
            } else {
                mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mAuthIntroTv.setVisibility(View.GONE);
            }
        } else {
            mTvUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mAuthIntroTv.setVisibility(View.GONE);
        }
    }

    private void updateTabTitles(MyVideoInfoBean bean) {
        if (bean != null) {
            // Tab 0's title takes getReplayNum and tab 2's takes getUnPublishNum, each inserted
            // into a format string. Tab 1 keeps its string-array title, and tab 2 is skipped when
            // there is no recorder fragment.
            int hasReleased = DYNumberUtils.toInt(bean.getReplayNum());
            int unPublishNum = DYNumberUtils.toInt(bean.getUnPublishNum());

            setTabLayoutTitle(0, String.format(getResources().getString(R.string.my_video_has_release),
                    String.valueOf(hasReleased)));

            if (recorderFragment != null) {
                setTabLayoutTitle(2, String.format(getResources().getString(R.string.my_video_no_release),
                        String.valueOf(unPublishNum)));
            }
        }
    }

    private void chooseDefaultTab(MyVideoInfoBean bean) {
        if (bean != null) {
            int hasReleased = DYNumberUtils.toInt(bean.getReplayNum());
            int noReplay = DYNumberUtils.toInt(bean.getNoReplayNum());
            int noRelease = DYNumberUtils.toInt(bean.getUnPublishNum());

            int selected;

            // Picks the first tab with content, checking released, replays, then unreleased; with
            // all three zero it uses 0. Example: counts 0, 3, 5 select tab 1.
            if (hasReleased != 0) {
                selected = 0;
            } else {
                if (noReplay != 0) {
                    selected = 1;
                } else {
                    if (noRelease != 0) {
                        selected = 2;
                    } else {
                        selected = 0;
                    }
                }
            }

            mViewPager.setCurrentItem(selected);
        }
    }

    private void readIntentExtras() {
        // getSerializableExtra gives null when the extra is absent, and that null is still passed
        // to the plugin.
        TranscodingBean bean = (TranscodingBean) getIntent().getSerializableExtra("transcodingBean");
        PluginVideoRecorder.transcode(bean);
        isFromWantContribute = getIntent().getBooleanExtra(MyVideoActivity.KEY_INTENT_FROM_MYVIDEO, false);
        initialTab = getIntent().getIntExtra("tab", 0);

        // Fragments are created once and reused on later intents. The recorder fragment's
        // arguments hold the contribute flag from its creation only. The listeners and the
        // auto-refresh and pending-load flags are reapplied on each call.
        if (lookBackFragment == null) {
            lookBackFragment = new LiveLookBackFragment();
        }

        if (hasReleaseFragment == null) {
            hasReleaseFragment = new VideoHasReleaseFragment();
        }

        if (recorderFragment == null) {
            recorderFragment = PluginVideoRecorder.getNoReleaseFragment();
            if (recorderFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromWantContribute", isFromWantContribute);
                recorderFragment.setArguments(bundle);
            }
        }

        lookBackFragment.setRefreshListener(this);
        hasReleaseFragment.setListener(this);

        hasReleaseFragment.setAutoRefresh(isFromWantContribute);
        lookBackFragment.setPendingLoad(isFromWantContribute);

        if (getIntent().getBooleanExtra("from_notification", false)) {
            PointManager.getInstance().sendPoint("click_upstat_remind|com_module_video");
        }
    }

    // 选择用户点击进入的TAB，规则是从投稿按钮进入默认投稿tab，其余情况下从extras里面进行判断
    private void selectInitialTab() {
        // Contribute launches force the third tab and clear the flag, so later non-refresh info
        // loads fall back to chooseDefaultTab.
        if (isFromWantContribute) {
            isFromWantContribute = false;
            initialTab = 2;
        }

        mViewPager.setCurrentItem(initialTab);
    }

    private void hideContactBar() {
        // Animations load lazily, once, and run for 150 ms. The bar goes GONE right after the
        // slide-out starts. In showContactBar it becomes VISIBLE before the slide-in starts, so it
        // is drawn during the animation.
        if (slideOutAnim == null) {
            slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_self_out);
            slideOutAnim.setDuration(150);
        }

        mLlyContactQQ.startAnimation(slideOutAnim);
        mLlyContactQQ.setVisibility(View.GONE);
    }

    private void showContactBar() {
        if (slideInAnim == null) {
            slideInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_translate_self_in);
            slideInAnim.setDuration(150);
        }

        mLlyContactQQ.setVisibility(View.VISIBLE);
        mLlyContactQQ.startAnimation(slideInAnim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI as well as to the superclass.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_share)
    public void clickShareBtn() {
        showShareWindow();
    }

    private void showShareWindow() {
        // Does nothing until video info has loaded. The window and its empty listener are built
        // once, while the author id, nickname and avatar are set again on each show.
        if (videoInfo != null) {
            if (shareWindow == null) {
                shareWindow = new ShareVodAuthorWindow(this);
                shareWindow.setShareListener(new ShareVodAuthorWindow.OnShareListener() {
                    @Override
                    public void onStartShare(DYShareType type) {

                    }

                    @Override
                    public void onShareSucceed3(DYShareType type) {

                    }

                    @Override
                    public void onShareFailed3(DYShareType type, String msg) {

                    }
                });
            }

            shareWindow.setShareData(videoInfo.getAuthorId(), userNickname, userAvatar);
            shareWindow.show();
        }
    }
}
