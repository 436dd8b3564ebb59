/*
 * Runs the video-on-demand playback page. The static show methods check the network and the vid,
 * then either start this activity with intent extras or, for vertical videos, send the video to
 * VideoPortraitListActivity instead. onCreate reads the extras, builds a DYVodPlayerView, attaches
 * the content layers to it and starts playback. setVideoLayerManage moves the player between the
 * scrolling content (full-screen manager) and a fixed 16:9 container (half-screen or landscape
 * manager), and the orientation callbacks swap managers. Layers report user actions through
 * onEvent, and app-wide EventBus events arrive in onEventMainThread. While playing, a one-second
 * Handler loop feeds the position to VodDanmuManager. onStop records the position that onResume
 * later restores.
 */
package tv.douyu.vod;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import air.tv.douyu.comics.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.share.model.DYShareType;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.VideoJumpRoomManager;
import tv.douyu.control.manager.danmuku.VodDanmuManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.HistoryDanmuRes;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.view.view.DYNestedScrollView;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.view.view.VodDanmuSettingsWindow;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodActionSendDanmuEvent;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.event.VodDanmuPositionEvent;
import tv.douyu.vod.event.VodDanmuReconnectEvent;
import tv.douyu.vod.event.VodDanmuSendResultEvent;
import tv.douyu.vod.event.VodLoginSuccessEvent;
import tv.douyu.vod.event.VodNextEvent;
import tv.douyu.vod.event.VodOnScreenClickEvent;
import tv.douyu.vod.event.VodReportCommentEvent;
import tv.douyu.vod.event.VodShareNumEvent;
import tv.douyu.vod.event.VodViewScrollEvent;
import tv.douyu.vod.event.VodWidthUpdateEvent;
import tv.douyu.vod.fullscreen.DYFullScreenLayerManage;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.halfscreen.DYHalfScreenLayerManage;
import tv.douyu.vod.halfscreen.layer.DYVodAdLayer;
import tv.douyu.vod.landscapescreen.DYLandsScreenLayerManage;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.manager.GuideVideoManager;
import tv.douyu.vod.outlayer.DYVodActorInfoLayer;
import tv.douyu.vod.outlayer.DYVodAuthorInfoLayer;
import tv.douyu.vod.outlayer.DYVodBannerLayer;
import tv.douyu.vod.outlayer.DYVodCollectionsLayer;
import tv.douyu.vod.outlayer.DYVodCommentLayer;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodDetailLayer;
import tv.douyu.vod.outlayer.DYVodGiftBannerLayer;
import tv.douyu.vod.outlayer.DYVodGiftEffectLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.outlayer.DYVodInputLayer;
import tv.douyu.vod.outlayer.DYVodInteractLayer;
import tv.douyu.vod.outlayer.DYVodLoadingLayer;
import tv.douyu.vod.outlayer.DYVodLookBackLayer;
import tv.douyu.vod.outlayer.DYVodRankLayer;
import tv.douyu.vod.outlayer.DYVodRecomLayer;
import tv.douyu.vod.outlayer.DYVodRelatedAnchorLayer;
import tv.douyu.vod.outlayer.DYVodTaskEntranceLayer;
import tv.douyu.vod.outlayer.DYVodTaskPannelLayer;
import tv.douyu.vod.view.activity.OperationTopicActivity;
import tv.douyu.vod.view.activity.VideoPortraitListActivity;

/**
 * Implements OnGlobalLayoutListener so onGlobalLayout can track navigation-bar height and window
 * width, and DYPlayerView.EventListener so layer events reach onEvent.
 */
public class DYVodActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener, DYPlayerView.EventListener {
    private static final String TAG = "DYVodActivity";

    /**
     * Shortest entry point: no cover and a null source page, passed down to the five-argument
     * overload.
     */
    public static void show(Context context, String vid, boolean isMobile){
        show(context,vid,isMobile,null);
    }
    /**
     * Always opens in the non-vertical layout with no cover, whatever the video is.
     */
    public static void show(Context context, String vid, String sourcePage) {
         show(context,vid,null,false,sourcePage);
    }
    public static void show(Context context, String vid, boolean isMobile, String from){
        show(context,vid,null,isMobile,from);
    }
    /**
     * Starts playback from position 0; only the six-argument overload accepts a start position.
     */
    public static void show(Context context, String vid, String cover, boolean isMobile, String from) {
        show(context, vid, cover, isMobile, 0, from);
    }

    /**
     * The network check runs before the vid check, so with no network and an empty vid only the
     * network toast shows. The vertical branch returns before buildIntent, so initPos and
     * sourceName never reach VideoPortraitListActivity.
     */
    public static void show(Context context, String vid, String cover, boolean isMobile,long initPos,String sourceName) {

        if(!DYNetUtils.isNetworkAvailable()){
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        if(TextUtils.isEmpty(vid)){
            ToastUtils.showRes(R.string.fail_to_get_video_info);
            return;
        }
        // This event is posted before the vertical/non-vertical split, so listeners see it on both
        // paths.
        EventBus.getDefault().post(new BaseEvent(20));
        if (isMobile) {
            VideoPortraitListActivity.show(context, vid, cover);
            return;
        }
        Intent intent=buildIntent(context,vid,cover,isMobile,initPos,sourceName);
        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no calling task to join.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts fall back to the
        // system's default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.transition_vod_enter, R.anim.transition_vod_enter_leave);
        }
    }

    /**
     * Unlike the other launcher, the vertical check runs before the network and vid checks, so a
     * vertical video is handed to VideoPortraitListActivity even when offline or with an empty
     * vid. The start position is fixed at 0.
     */
    public static void show(Context context, String vid, String cover,boolean isMobile, String from,View view){
        if (isMobile) {
            VideoPortraitListActivity.show(context, vid, cover);
            return;
        }

        if(!DYNetUtils.isNetworkAvailable()){
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        if(TextUtils.isEmpty(vid)){
            ToastUtils.showRes(R.string.fail_to_get_video_info);
            return;
        }
        EventBus.getDefault().post(new BaseEvent(20));
        Intent intent= buildIntent(context,vid,cover,isMobile,0,from);
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // With a view, the page scales up from the view's bounds: origin (0,0) relative to the
        // view, at the view's full width and height. For a 300x200 thumbnail, the animation grows
        // from that 300x200 rectangle.
        if(view!=null){
            int[] location = new int[2] ;
            view.getLocationOnScreen( location);
            int x = location[0];
            int y = location[1];
            int width=view.getWidth();
            int height=view.getHeight();
            int centerX=(x+width)/2;
            int centerY=(y+height)/2;
            ActivityCompat.startActivity(context, intent,ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, width, height).toBundle());
        }else{
            // Without a view, this uses the same enter/leave animations as the other launcher,
            // passed as ActivityOptions instead of overridePendingTransition.
            ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.transition_vod_enter, R.anim.transition_vod_enter_leave).toBundle());
        }
    }
    /**
     * Writes the extras that loadIntentExtras reads back under the same keys. "openMode" is not
     * set here, so pages opened this way read it as false.
     */
    private static Intent buildIntent(Context context, String vid, String cover,boolean isMobile ,long initPos,String from) {
        Intent intent = new Intent(context, DYVodActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("isMobile", isMobile);
        intent.putExtra("cover", cover);
        intent.putExtra("initPos", initPos);
        intent.putExtra("sourcePage", from);
        return intent;
    }

    /**
     * Same as buildIntent but with no "initPos", so loadIntentExtras falls back to 0 and playback
     * starts from the beginning.
     */
    public static Intent getNewIntent(Context context, String vid, String cover, boolean isMobile, String sourcePage) {
        Intent intent = new Intent(context, DYVodActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("isMobile", isMobile);
        intent.putExtra("cover", cover);
        intent.putExtra("sourcePage", sourcePage);
        return intent;
    }

    /**
     * Message code for the danmu progress loop in mHandler; it is the only code that handler
     * reacts to.
     */
    private static final int MSG_PROGRESS = 3;
    /**
     * Period of that loop in milliseconds: one tick per second while the loop runs.
     */
    private static final int PROGRESS_INTERVAL = 1 * 1000;

    /**
     * Its top margin is set to the status-bar height on full-screen displays in portrait and to 0
     * in landscape.
     */
    private RelativeLayout rootView;
    /**
     * The window's android.R.id.content frame; its global-layout callbacks drive onGlobalLayout.
     */
    private FrameLayout contentFrame;
    private LinearLayout scrollContent;//实现静态布局的内容视图
    private DYNestedScrollView scrollView;//主滚动视图
    private FrameLayout playerContainer;//播放器容器

    private DYVodTaskPannelLayer taskPannelLayer;

    /**
     * Read from the "openMode" extra. When true and this is the last tracked activity, closing the
     * page starts SplashActivity so the user is not left with an empty task.
     */
    private boolean openMode;
    /**
     * Becomes true on the first focus gain, and nothing here sets it back. Until then,
     * setVideoLayerManage always re-applies the layout and onGlobalLayout returns early.
     */
    private boolean hasWindowFocus;
    /**
     * Scroll offset saved in onLandscape and restored in onPortrait. changeVideo resets it to 0 so
     * a new video starts at the top.
     */
    private int savedScrollY;
    /**
     * True when the player sits inside scrollContent (vertical mode), false when it sits in
     * playerContainer; setVideoLayerManage compares against it to skip redundant moves.
     */
    private boolean inScrollContent;
    private boolean isMobile;
    private String vid, cover;

    /**
     * Start position for the first playback, passed to seekTo in onPrepared. It is cleared after
     * that seek and on any later onStartPlay, so it applies only once.
     */
    private long initPos;

    private ImageView backToTopView;
    /**
     * Remembers the back-to-top button's visibility when landscape hides it, so portrait can
     * restore it on full-screen displays.
     */
    private boolean backToTopWasVisible;
    private DYVodPlayerView playerView;
    private DYHalfScreenLayerManage halfScreenLayerManage;
    private DYLandsScreenLayerManage landsScreenLayerManage;
    private DYFullScreenLayerManage fullScreenLayerManage;
    private VodDanmuManager danmuManager;
    /**
     * 收藏，点赞，关注等点击事件处理
     */
    private VodStateManager stateManager;
    /**
     * 管理移动网络下的弹窗逻辑
     */
    private PlayerDialogManager playerDialogManager;

    private View inputBgView;

    private DYVodActorInfoLayer actorInfoLayer;
    private DYVodGiftLayer giftLayer;
    private DYVodDetailLayer detailLayer;
    private DYVodInteractLayer interactLayer;
    private DYVodRankLayer rankLayer;
    private DYVodAuthorInfoLayer authorInfoLayer;
    private DYVodLookBackLayer lookBackLayer;
    private DYVodBannerLayer bannerLayer;
    private DYVodRecomLayer recomLayer;
    private DYVodRelatedAnchorLayer relatedAnchorLayer;
    private DYVodCollectionsLayer collectionsLayer;
    private DYVodCommentLayer commentLayer;
    private DYVodInputLayer inputLayer;
    private DYVodLoadingLayer loadingLayer;
    private DYVodGiftEffectLayer giftEffectLayer;
    private DYVodTaskEntranceLayer taskEntranceLayer;

    /**
     * Null until onVideoInfoConnect delivers data. Until then openTopic, openTag, openRoom and
     * showShare do nothing beyond logging.
     */
    private VodDetailBean vodDetail;//视频详情数据
    /**
     * Kept so changeVideo can cancel an in-flight history request before the next video's danmu
     * arrive.
     */
    private RequestCall historyDanmuCall;

    private VideoJumpRoomManager videoJumpRoomManager;
    private IModuleFmProvider fmProvider;
    /**
     * False until the first onStartPlay. Every later onStartPlay zeroes initPos so replays do not
     * jump back to the launch position.
     */
    private boolean playedOnce;
    private VodDanmuSettingsWindow danmuSettingsWindow;
    private ShareVodWindow shareWindow;
    private SpHelper spHelper;
    private GuideVideoManager guideVideoManager;

    /**
     * Set in onStop and cleared in onResume. While set, onPrepared pauses playback, and onResume
     * reopens the video at stoppedPosition.
     */
    private boolean wasStopped = false;
    /**
     * Set by onNewIntent so the next onResume skips reopening the old video, because changeVideo
     * already loaded the new one.
     */
    private boolean newIntentReceived = false;
    /**
     * Position captured in onStop unless playback had completed. In that case the earlier value
     * (initially 0) is kept.
     */
    private long stoppedPosition;

    /**
     * Created in acquireWakeLock on resume and set back to null on release during pause, so each
     * resume makes a fresh lock.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Starts true so the system-UI listener ignores visibility changes until the first onResume;
     * onPause sets it back.
     */
    private boolean inBackground = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Steps run in order: extras must be loaded before initPlayer reads isMobile, the content
        // view must exist before findViewById, and stateManager needs the playerView that
        // initPlayer creates.
        super.onCreate(savedInstanceState);
        spHelper = new SpHelper();
        guideVideoManager = new GuideVideoManager(this, "page_studio_v");
        // Registers this activity with DYActivityManager. The activity count used for the openMode
        // splash rule depends on this push and on the removal in onDestroy.
        DYActivityManager.getInstance().push(this);
        PointManager.getInstance().enterPage("page_studio_v");
        // firstTime=true is the only call that reads "vid"; later intents go through changeVideo
        // instead.
        loadIntentExtras(true);
        setContentView(R.layout.dy_activity_vod_player);
        // Immersive sticky full-screen: the status bar stays hidden, and if the user swipes it out
        // it hides again by itself.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Registration comes before playback starts, so EventBus events raised during loading
        // still reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        playerDialogManager = new PlayerDialogManager(this);
        initPlayer();
        //全面屏支持
        if (DYFullScreenUtils.isFullScreen(this)) {
            RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) rootView.getLayoutParams();
            params.setMargins(params.leftMargin, DYStatusBarUtil.getStatusBarHeight((Context) this), params.rightMargin, params.bottomMargin);
            scrollView.setVisibility(View.VISIBLE);
            backToTopView.setVisibility(backToTopWasVisible ? View.VISIBLE : View.GONE);
        }
        // Makes the status bar translucent on KitKat and later so content can draw beneath it.
        setFullScreen(true);
        // Built before playback starts because onVideoInfoConnect hands the detail to stateManager
        // as soon as the first video info arrives.
        stateManager = new VodStateManager(playerView);
        playerView.init();
        playerView.setCover(cover, isMobile);//设置视频封面
        // The third argument is false here, while changeVideo goes through playerView.changVideo
        // with its own replay flag.
        playerView.firstStartPlayer(vid, isMobile, false);
        // The source page is added to the page-init point only when the intent carries one.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("sourcePage")))
            PointManager.getInstance().dot("init_page_studio_v|page_studio_v", DotUtil.toJsonPairs("vid", vid, "sour", getIntent().getStringExtra("sourcePage")));
        else
            PointManager.getInstance().dot("init_page_studio_v|page_studio_v", DotUtil.toJsonPairs("vid", vid));
        // When the system bars reappear (FULLSCREEN bit cleared) while in the foreground,
        // updateSystemUi(false) reacts. In portrait that re-applies FULLSCREEN without
        // IMMERSIVE_STICKY; in landscape it asks the landscape controller to handle it.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (!inBackground)
                    if ((visibility & (View.SYSTEM_UI_FLAG_FULLSCREEN)) == 0) {
                        updateSystemUi(false);
                    }
            }
        });
    }

    /**
     * In landscape, the system UI is left to DYLandsControllerLayer via VodActionEvent(13). In
     * portrait, showOnly=true re-applies the sticky immersive flags and false applies plain
     * FULLSCREEN|LAYOUT_STABLE.
     */
    private void updateSystemUi(boolean showOnly) {
        if (DYWindowUtils.isLandscape()) {
            playerView.sendLayerEvent(DYLandsControllerLayer.class, new VodActionEvent(13));
        } else {
            if (showOnly) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves other window flags intact: |=
     * turns it on, &= ~bits turns it off. The SDK check makes it a no-op below KitKat.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(Window window, boolean statu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (statu) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            window.setAttributes(winParams);
        }
    }

    /**
     * Both branches just forward statu to setTranslucentStatus on KitKat and later, so
     * setFullScreen(x) equals setTranslucentStatus(getWindow(), x) there.
     */
    public void setFullScreen(boolean statu) {
        if (statu) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//顶部状态栏上移
                setTranslucentStatus(getWindow(), true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(getWindow(), false);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it, loadIntentExtras and the
        // reads below would still see the original launch extras.
        setIntent(intent);
        newIntentReceived = true;
        // firstTime=false leaves vid at the current video, so changeVideo compares against what is
        // playing now. forceRefresh=true reloads even when the ids match.
        loadIntentExtras(false);
        changeVideo(getIntent().getStringExtra("vid"), isMobile, cover, getIntent().getStringExtra("sourcePage"), false, true);
    }


    /**
     * vid is taken from the intent only on first creation. isMobile, cover, initPos and openMode
     * are refreshed on every call. The router provider is looked up once but attached on each
     * call.
     */
    private void loadIntentExtras(boolean firstTime) {
        if (firstTime)
            vid = getIntent().getStringExtra("vid");
        isMobile = getIntent().getBooleanExtra("isMobile", false);
        cover = getIntent().getStringExtra("cover");
        initPos = getIntent().getLongExtra("initPos", 0);
        openMode = getIntent().getBooleanExtra("openMode", false);
        // The point manager's video id is set from vid, which on a new intent is still the old id
        // until changeVideo updates it.
        PointManager.getInstance().setVideoId(vid);

        if (fmProvider == null) {
            fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        if (fmProvider != null)
            fmProvider.attachActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Danmu are released before the player is destroyed: releaseDanmu detaches the player from
        // the shared VodDanmuManager singleton, so nothing there keeps using a dead view.
        releaseDanmu();
        if (playerView != null) {
            playerView.stopPlayback();
            playerView.destroy();
        }
        stateManager = null;
        EventBus.getDefault().unregister(this);
        // Clears the self-rescheduling progress loop, which would otherwise keep firing after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        DYActivityManager.getInstance().removeActivity(this);
    }


    /**
     * Order matters: root views first, then the player view, then bindLayers (layers need
     * playerView). initScrollViews uses inputLayer from bindLayers, and initAllLayerManage must
     * precede setVideoLayerManage, which calls showCurrentLayerManage.
     */
    private void initPlayer() {
        findRootViews();
        playerContainer = findViewById(R.id.player_container);
        playerView = new DYVodPlayerView(this);
        playerView.setBackgroundColor(getResources().getColor(com.evmeto.bridge.R.color.black));
        inputBgView = findViewById(R.id.vod_input_bg_view);
        bindLayers();
        initScrollViews();
        playerView.setEventListener(this);

        fullScreenLayerManage = new DYFullScreenLayerManage();
        halfScreenLayerManage = new DYHalfScreenLayerManage();
        landsScreenLayerManage = new DYLandsScreenLayerManage();
        playerView.initAllLayerManage(fullScreenLayerManage, halfScreenLayerManage, landsScreenLayerManage);
        // Runs before the window has focus, so the early return in setVideoLayerManage cannot skip
        // it and the initial placement is always applied.
        setVideoLayerManage(isMobile);
        playerView.setVodPlayerListener(new DYVodDefaultPlayerListener() {
            @Override
            public void onLandscape() {
                // Scroll position is captured before the scroll view may be hidden, so onPortrait
                // can restore it.
                savedScrollY = scrollView.getScrollY();
                actorInfoLayer.setVisibility(View.GONE);
                detailLayer.setVisibility(View.GONE);
                commentLayer.setVisibility(View.GONE);
                loadingLayer.setVisibility(View.GONE);
                // LAYOUT_HIDE_NAVIGATION lets the video lay out under the navigation bar in
                // landscape; IMMERSIVE_STICKY is not set here.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                playerView.showCurrentLayerManage(landsScreenLayerManage);
                hideOverlays();

                // On full-screen displays, the portrait status-bar margin is removed and the
                // scroll view hidden, so only the player fills the screen.
                if (DYFullScreenUtils.isFullScreen(DYVodActivity.this)) {
                    RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) rootView.getLayoutParams();
                    params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                    scrollView.setVisibility(View.GONE);
                    backToTopWasVisible = backToTopView.getVisibility() == View.VISIBLE;
                    backToTopView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPortrait() {
                // Posted so the scroll runs after the layout pass that brings the content back;
                // scrolling immediately would act on stale dimensions.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, savedScrollY);
                    }
                });
                // The actor info layer shows only in vertical (isMobile) mode, and the player gets
                // the full-screen manager in that mode.
                actorInfoLayer.setVisibility(isMobile ? View.VISIBLE : View.GONE);
                detailLayer.setVisibility(View.VISIBLE);
                commentLayer.setVisibility(View.VISIBLE);
                playerView.showCurrentLayerManage(isMobile ? fullScreenLayerManage : halfScreenLayerManage);
                inputLayer.updateBottomMargin(false);
                hideOverlays();

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

                if (DYFullScreenUtils.isFullScreen(DYVodActivity.this)) {
                    RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) rootView.getLayoutParams();
                    params.setMargins(params.leftMargin, DYStatusBarUtil.getStatusBarHeight((Context) DYVodActivity.this), params.rightMargin, params.bottomMargin);
                    scrollView.setVisibility(View.VISIBLE);
                    backToTopView.setVisibility(backToTopWasVisible ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                startProgressUpdates();//开始同步视频进度和弹幕
                if (wasStopped) {
                    // If the page was stopped while the source was preparing, playback is paused
                    // so video does not play while the page is off screen.
                    playerView.pause();//页面不可见时手动暂停
                }
                // A pending launch position is applied once and then zeroed, so a later prepare
                // (such as a reload) starts normally.
                if (initPos > 0) {
                    playerView.seekTo(initPos);
                    initPos = 0;
                }
            }

            @Override
            public void onPlayStart() {
                super.onPlayStart();
                startProgressUpdates();
            }

            @Override
            public void onStartPlay(Context context) {
                super.onStartPlay(context);
                // For example, launched with initPos=30000: the first start keeps it for
                // onPrepared, and any later start clears it.
                if (playedOnce)
                    initPos = 0;
                else
                    playedOnce = true;
            }

            @Override
            public void onBufferingEnd(Context context, DYPlayerView playerView) {
                super.onBufferingEnd(context, playerView);
                // Buffering state is broadcast to every layer as a DYPlayerStatusEvent, 6103 here
                // and 6104 for buffering start.
                DYVodActivity.this.playerView.sendAllLayerEvent(new DYPlayerStatusEvent(6103));
            }

            @Override
            public void onBufferingStart(Context context, DYPlayerView playerView) {
                super.onBufferingStart(context, playerView);
                DYVodActivity.this.playerView.sendAllLayerEvent(new DYPlayerStatusEvent(6104));
            }

            @Override
            public void onVideoInfoConnect(VodDetailBean data) {
                super.onVideoInfoConnect(data);
                // The detail goes to the field and to stateManager before binding danmu.
                // reconnect=false makes bindVodDetail also fetch history danmu.
                vodDetail = data;
                stateManager.setVodDetail(vodDetail);
                bindVodDetail(vodDetail, false);
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                // Advancing to the next video is left to the collections layer, which receives
                // VodNextEvent.
                playerView.sendLayerEvent(DYVodCollectionsLayer.class, new VodNextEvent());
            }

            @Override
            public void onNextVideo() {
                super.onNextVideo();

                // Next-video requests are ignored while the gift panel is open; a null gift layer
                // counts as closed.
                if (giftLayer == null || !giftLayer.isPanelShowing()) {
                    //赠送礼物面板显示时，屏蔽下一节事件
                    playerView.sendLayerEvent(DYVodCollectionsLayer.class, new VodNextEvent());
                }
            }

            @Override
            public void onNetworkChanged(Context context, DYPlayerView playerView, boolean isMobileData) {
                // Switching to non-mobile data reloads playback; switching to mobile data stops it
                // and asks the user.
                handleWifiState(isMobileData);
            }

            @Override
            public void onNetworkChecked(boolean isUnknown) {
                // An unknown network type is treated as non-mobile and reloads playback. A known
                // result is treated as mobile data and shows the free-flow dialog.
                if (isUnknown) {
                    handleWifiState(false);
                } else {
                    handleWifiState(true);
                }
            }

            @Override
            public void onMobileNetwork(Context context, DYPlayerView playerView, boolean isCache) {
                // Playback stops before dialog type 1 appears; only "continue" reloads, and both
                // free-flow callbacks do nothing.
                stopPlay();
                playerDialogManager.showFreeFlowDialog(1, false, new PlayerDialogManager.WifiDialogClickCallback() {
                    @Override
                    public void coContinuePlay() {
                        startPlay();
                    }

                    @Override
                    public void coStopPlay() {
                        stopPlay();
                    }

                    @Override
                    public void coActivateFreeFlow() {

                    }

                    @Override
                    public void onReopenFreeFLow() {

                    }
                });
            }

        });

        backToTopView = findViewById(R.id.vod_back_to_top);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
    }

    /**
     * Closes the danmu-settings and share popups and tells the input layer to collapse, so no
     * portrait popup stays open across a rotation.
     */
    private void hideOverlays() {
        if (danmuSettingsWindow != null)
            danmuSettingsWindow.dismiss();
        if (shareWindow != null)
            shareWindow.dismiss();
        if (playerView != null) {
            playerView.sendLayerEvent(DYVodInputLayer.class, new VodOnScreenClickEvent());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player learns the new orientation from the configuration. The aspect ratio uses
        // DYWindowUtils: the configured ratio in landscape, 0 in portrait, the same rule as
        // setVideoLayerManage's half-screen branch.
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        playerView.onOrientationChanged(isLand);
        if (DYWindowUtils.isLandscape()) {
            playerView.setVideoAspectRatio(Config.getInstance(getApplicationContext()).getVideoAspectRatio());
        } else {
            playerView.setVideoAspectRatio(0);
        }
    }

    /**
     * The comment layer keeps its own scroll position, so it is reset alongside the outer scroll
     * view.
     */
    private void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
        commentLayer.scrollToTop();
    }

    private void findRootViews() {
        rootView = findViewById(R.id.rootview);
        contentFrame = findViewById(android.R.id.content);
        // Any layout pass of the content frame calls onGlobalLayout, including keyboard and
        // navigation-bar changes.
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void initScrollViews() {
        scrollContent = findViewById(R.id.scroll_content);
        scrollView = findViewById(R.id.vod_scroll_view);
        scrollView.setOnScrollListener(new DYNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt) {
                // Each scroll offset t is forwarded to the four layers that react to scrolling.
                VodViewScrollEvent event = new VodViewScrollEvent(t);
                playerView.sendLayerEvent(DYVodActorInfoLayer.class, event);
                playerView.sendLayerEvent(DYVodAuthorInfoLayer.class, event);
                playerView.sendLayerEvent(DYFullControllerLayer.class, event);
                playerView.sendLayerEvent(DYVodTaskEntranceLayer.class, event);
                // The view is at the bottom when its visible height plus offset, minus vertical
                // padding, equals the child's height. For example, a height of 1000 with padding 0
                // and child height 1500 reaches the bottom at t=500. In half-screen mode the top
                // padding is the player's 16:9 height, which this subtracts.
                boolean toBottom = scrollView.getHeight() + t - scrollView.getPaddingTop() - scrollView.getPaddingBottom() == scrollView.getChildAt(0).getHeight();
                backToTopView.setVisibility(toBottom ? View.VISIBLE : View.GONE);
                commentLayer.updateDivider(toBottom);

            }
        });

        //滚动事件拦截
        scrollView.setOnScrollAbleListener(new DYNestedScrollView.OnScrollAbleListener() {
            @Override
            public boolean isSlidingTop() {
                return commentLayer != null ? commentLayer.isSlidingTop() : false;
            }
        });
        // Needs inputLayer, which bindLayers assigns; calling this before bindLayers would pass to
        // a null layer.
        inputLayer.setInputBgView(inputBgView);
    }

    public void setVideoLayerManage(boolean inScrollContent) {
        // Skips the move only after the window has focus and when the mode is unchanged. Before
        // the first focus it always re-applies, so onCreate's call always lays out.
        if (hasWindowFocus && inScrollContent == this.inScrollContent) return;
        this.inScrollContent = inScrollContent;

        if (this.inScrollContent) {
            scrollView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Removed from both possible parents first, because Android throws if a view that
            // already has a parent is added to another.
            scrollContent.removeView(playerView);
            playerContainer.removeView(playerView);
            // Inserted at index 0 so the player sits above the other scroll content and fills the
            // visible window; aspect ratio mode 5 is used for vertical playback.
            scrollContent.addView(playerView, 0, params);
            playerView.setLayoutParams(params);
            playerView.showCurrentLayerManage(fullScreenLayerManage);

            Rect frame = new Rect();
            // The window size uses the visible frame's bottom edge, which excludes the navigation
            // bar.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int height = frame.bottom;
            playerView.setWindowSize(DYWindowUtils.getScreenWidth(this), height);
            playerView.setVideoAspectRatio(5);
        } else {
            int widthPx = DYWindowUtils.getScreenWidth(this);
            // The scroll view's top padding equals the player's 16:9 height so scroll content
            // starts below the fixed player. For example, width 1080 gives 1080*9/16 = 607 with
            // integer division.
            scrollView.setPadding(0, DYWindowUtils.getScreenWidth() * 9 / 16, 0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPx, widthPx * 9 / 16);
            params.addRule(RelativeLayout.BELOW, R.id.vod_actor_info_layer);
            scrollContent.removeView(playerView);
            playerContainer.removeView(playerView);
            playerContainer.addView(playerView, params);
            // A half-screen placement in landscape still uses the landscape manager, so re-laying
            // out during rotation keeps the right controls.
            playerView.showCurrentLayerManage(DYWindowUtils.isLandscape() ? landsScreenLayerManage : halfScreenLayerManage);
            playerView.setWindowSize(widthPx, widthPx * 9 / 16);

            if (DYWindowUtils.isLandscape()) {
                playerView.setVideoAspectRatio(Config.getInstance(getApplicationContext()).getVideoAspectRatio());
            } else {
                playerView.setVideoAspectRatio(0);
            }
        }
    }

    /**
     * Layers come from the layout except giftLayer, which is built in code. Each is registered
     * with playerView so sendLayerEvent and sendAllLayerEvent can reach it.
     */
    private void bindLayers() {
        actorInfoLayer = findViewById(R.id.vod_actor_info_layer);
        detailLayer = findViewById(R.id.vod_detail_outlayer);
        interactLayer = findViewById(R.id.vod_interact_outlayer);
        rankLayer = findViewById(R.id.vod_rank_outlayer);
        authorInfoLayer = findViewById(R.id.vod_authorInfo_outlayer);
        lookBackLayer = findViewById(R.id.vod_lookBack_outlayer);
        bannerLayer = findViewById(R.id.vod_banner_outlayer);
        recomLayer = findViewById(R.id.vod_recom_outlayer);
        relatedAnchorLayer = findViewById(R.id.vod_relateAnchor_outlayer);
        collectionsLayer = findViewById(R.id.vod_collections_outlayer);
        commentLayer = findViewById(R.id.vod_comment_outlayer);
        inputLayer = findViewById(R.id.vod_input_layer);
        loadingLayer = findViewById(R.id.vod_loading_layer);
        giftEffectLayer = findViewById(R.id.layer_gift_effect);
        taskEntranceLayer = findViewById(R.id.vod_integral_layer);
        taskPannelLayer = findViewById(R.id.vod_integral_pannel_layer);

        playerView.addLayer(actorInfoLayer);
        giftLayer = new DYVodGiftLayer(this, null);
        playerView.addLayer(giftLayer);
        playerView.addLayer(detailLayer);
        playerView.addLayer(interactLayer);
        playerView.addLayer(rankLayer);
        playerView.addLayer(authorInfoLayer);
        playerView.addLayer(lookBackLayer);
        playerView.addLayer(bannerLayer);
        playerView.addLayer(recomLayer);
        playerView.addLayer(relatedAnchorLayer);
        playerView.addLayer(collectionsLayer);
        playerView.addLayer(commentLayer);
        playerView.addLayer(inputLayer);
        playerView.addLayer(loadingLayer);
        playerView.addLayer(giftEffectLayer);
        playerView.addLayer(taskEntranceLayer);
        playerView.addLayer(taskPannelLayer);

        DYVodDanmuOutLayer danmuOutLayer = new DYVodDanmuOutLayer(this, null);
        DYVodGiftBannerLayer giftBannerLayer = new DYVodGiftBannerLayer(this, null);
        // The gift banner is a child of the danmu layer, which is added as a static layer. The
        // banner is also registered as a normal layer so it still receives events.
        danmuOutLayer.addView(giftBannerLayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        playerView.addStaticLayer(danmuOutLayer);
        playerView.addLayer(giftBannerLayer);
        interactLayer.setGuideVideoManager(guideVideoManager);
    }


    /**
     * Null data is a no-op, which covers VodDanmuReconnectEvent or onResume arriving before video
     * info. The shared VodDanmuManager is wired to this page only once. reconnect=true skips the
     * history request so history danmu are not loaded twice.
     */
    private void bindVodDetail(VodDetailBean data, boolean reconnect) {
        if (data != null) {
            if (danmuManager == null) {
                danmuManager = VodDanmuManager.getInstance();
                danmuManager.setPlayerView(playerView);
                danmuManager.setStateManager(stateManager);
            }
            danmuManager.connectServers(data.getPointId(), data.getBarrageIp());
            if (!reconnect)
                requestHistoryDanmu(data.getHashId());
            // The danmu layer gets position 0 in vertical mode and 1 otherwise.
            playerView.sendLayerEvent(DYVodDanmuOutLayer.class, new VodDanmuPositionEvent(isMobile ? 0 : 1));
        }
    }

    /**
     * While running, the loop reschedules itself on every tick whether or not the player is
     * playing, and syncs danmu only while it plays. Only removeMessages or onDestroy ends it.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (playerView != null && playerView.isPlaying()) {
                        syncDanmu(playerView.getCurrentPos());
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
                    break;
            }
        }
    };


    private void startProgressUpdates() {
        // Prepared and every start call this; one loop runs at a time.
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
    }

    /**
     * Used by changeVideo; onPrepared or onPlayStart for the next video starts the loop again.
     */
    private void stopProgressUpdates() {
        mHandler.removeMessages(MSG_PROGRESS);
    }

    private void syncDanmu(long pos) {
        if (danmuManager != null) {
            danmuManager.updateDanmuAt(pos);
        }
    }

    private void releaseDanmu() {
        if (danmuManager != null) {
            // The player and state manager are detached from the shared singleton before it
            // closes, so it keeps no references to this page.
            danmuManager.setStateManager((VodStateManager) null);
            danmuManager.setPlayerView((DYPlayerView) null);
            danmuManager.close(vid, true);
        }
    }

    private void requestHistoryDanmu(final String hashId) {
        // 请求历史弹幕接口
        MasterLog.debug(TAG, "requestHisDanmu");
        // The returned call is stored so changeVideo can cancel it when the video changes before
        // the response arrives.
        historyDanmuCall = APIHelper.getInstance().getHistoryDanmu(hashId, new DefaultCallback<HistoryDanmuRes>() {
            @Override
            public void onSuccess(HistoryDanmuRes data) {
                handleHistoryDanmu(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure, only a toast is shown; no retry happens here.
                ToastUtils.show((CharSequence) DYVodActivity.this.getString(R.string.get_danmu_fail));
            }


            // Calls super.onSuccess itself because the overridden onSuccess above forwards
            // straight here. A null response or an empty result list leaves the danmu manager
            // untouched.
            void handleHistoryDanmu(HistoryDanmuRes data) {
                super.onSuccess(data);
                if (data != null) {
                    List<HistoryDanmuBean> danmuBeans = data.getResult();
                    if (danmuBeans != null && danmuBeans.size() > 0) {
                        // danmuManager is non-null here because bindVodDetail created it before
                        // issuing this request.
                        danmuManager.orderHistory(danmuBeans);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the player's own handling, then returns landscape to portrait, then
        // returns to the main screen when an ad opened this page. Only after all of these does the page actually close.
        if (playerView.onBackPressed()) return;
        if (playerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
            playerView.setScreenPortrait();
            return;
        }
        if (AdvertiseManager.getInstance((Context) this).getPending()) {
            AdvertiseManager.getInstance((Context) this).returnToMain(this);
            return;
        }
        super.onBackPressed();
        // The exit animation is overridden after super.onBackPressed has begun finishing the page.
        overridePendingTransition(0, R.anim.transition_vod_leave);

        // This activity is still counted, because it leaves DYActivityManager only in onDestroy,
        // so a count of 1 means no other tracked activity remains.
        if (openMode && DYActivityManager.getInstance().getActivityCount() == 1) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    /**
     * Dispatches layer events by concrete type; event types not listed here are ignored.
     */
    @Override
    public void onEvent(DYAbsLayerEvent eventInfo) {
        if (eventInfo instanceof VodActionEvent) {
            onVodAction((VodActionEvent) eventInfo);
        } else if (eventInfo instanceof VodChangeVideoEvent) {
            onChangeVideo((VodChangeVideoEvent) eventInfo);
        } else if (eventInfo instanceof VodActionSendDanmuEvent) {
            onSendDanmu((VodActionSendDanmuEvent) eventInfo);
        } else if (eventInfo instanceof VodReportCommentEvent) {
            onReportComment((VodReportCommentEvent) eventInfo);
        } else if (eventInfo instanceof DYPlayerStatusEvent) {
            onPlayerStatus((DYPlayerStatusEvent) eventInfo);
        } else if (eventInfo instanceof VodDanmuReconnectEvent) {
            bindVodDetail(vodDetail, true);
        } else if (eventInfo instanceof LPJumpRoomEvent) {
            // Created on first use only; a room jump with an empty room id is logged and dropped.
            if (videoJumpRoomManager == null)
                videoJumpRoomManager = new VideoJumpRoomManager(this);
            if (!TextUtils.isEmpty(((LPJumpRoomEvent) eventInfo).getRoomId()))
                videoJumpRoomManager.loadAndPlayRoom(((LPJumpRoomEvent) eventInfo).getRoomId());
            else
                MasterLog.debug("视频直播间房间号为空");
        }
    }


    private void onPlayerStatus(DYPlayerStatusEvent player) {
        // Only status 6202 is handled: free-flow state is reset, and playback reloads only when
        // the free-flow card reports activated.
        switch (player.status) {
            case 6202:
                playerDialogManager.resetFreeFlow();
                MasterLog.debug("zxz", "has change to wifi");
                if (FreeFlowHandler.isWangkaActivated()) {
                    playerView.reload();
                }
                break;
        }
    }

    private void onReportComment(VodReportCommentEvent event) {
        // Without a nickname, the login dialog opens. Otherwise reporting is skipped when danmu
        // are not connected or the comment's uid equals the user's encrypted uid.
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName());
        } else {
            if (danmuManager == null || TextUtils.equals(event.getComment().getUid(), UserInfoManger.getInstance().getEncryptedUid())) // 如果是自己的评论，不再举报
                return;
            VideoCommentBean bean = event.getComment();
            danmuManager.reportComment(bean.getUid(), bean.getMid());
        }
    }

    private void onVodAction(VodActionEvent event) {
        // Maps numeric action codes from layers to handlers. Codes 11, 12 and any others not
        // listed do nothing.
        switch (event.getAction()) {
            case 0:
                stateManager.togglePraise();
                break;
            case 1:
                stateManager.toggleCollect();
                break;
            case 2:
                stateManager.toggleFollow();
                break;
            case 3:
                // This close action follows the same ad-return and openMode splash rules as
                // onBackPressed, but without the player and orientation checks.
                if (AdvertiseManager.getInstance((Context) this).getPending()) {
                    AdvertiseManager.getInstance((Context) this).returnToMain(this);
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.transition_vod_leave);
                if (openMode && DYActivityManager.getInstance().getActivityCount() == 1) {
                    startActivity(new Intent(this, SplashActivity.class));
                }
                break;
            case 4:
                showDanmuSettings();
                break;
            case 5:
                showShare();
                break;
            case 6:
                if (danmuSettingsWindow != null)
                    danmuSettingsWindow.dismiss();
                break;
            case 7:
                openRoom();
                break;
            case 8:
                openTopic();
                break;
            case 9:
                openTag();
                break;
            case 10:
                showPlayerDialog();
                break;
            case 13:
                // Sent by the landscape controller layer; in portrait it re-applies the sticky
                // immersive flags.
                updateSystemUi(true);
                break;
            case 14:
                scrollView.scrollToBottom();
                break;
        }
    }

    /**
     * 显示播放器弹框
     */
    private void showPlayerDialog() {
        // Silent no-op when the dialog manager is missing.
        if (playerDialogManager != null)
            playerDialogManager.showMobileBindDialog(false, getClass().getName(), null);
    }

    private void openTopic() {
        // Needs loaded detail with a non-empty topic id; otherwise the tap does nothing and no
        // point is logged.
        if (vodDetail != null && !TextUtils.isEmpty(vodDetail.getTopicId())) {
            PointManager.getInstance().dot("click_video_topic|page_studio_v",
                    DotUtil.toJsonPairs("s_type", playerView.getScreenType(), "class", vodDetail.getTopicId()));

            OperationTopicActivity.show(this, vodDetail.getTopicId());
        }
    }

    private void openTag() {
        // Same guard as openTopic, keyed on the second-level category id.
        if (vodDetail != null && !TextUtils.isEmpty(vodDetail.getCid2())) {
            PointManager.getInstance().dot("click_video_tag|page_studio_v",
                    DotUtil.toJsonPairs("s_type", playerView.getScreenType(), "class", vodDetail.getCid2()));

            CategoryTopicActivity.show(this, vodDetail.getCid2());
        }
    }

    private void openRoom() {
        // The click point is logged for any loaded detail, but navigation happens only when the
        // detail marks the author as an anchor ("1").
        if (vodDetail != null) {
            PointManager.getInstance().dot("click_video_room|page_studio_v",
                    DotUtil.toJsonPairs("rid", vodDetail.getRoomId(), "tid", vodDetail.getCid2(), "aid", vodDetail.getUid()));
            if (TextUtils.equals(vodDetail.getIsAnchor(), "1")) {
                // Room type "1" opens the audio player, and "0" opens the vertical or landscape
                // live player depending on the vertical flag. For any other room type no room
                // opens, yet the pause, ad event and finish below still run.
                if (TextUtils.equals(vodDetail.getRoomType(), "1")) {//音频直播间
                    AudioPlayerActivity.show(this, vodDetail.getRoomId());
                } else if (TextUtils.equals(vodDetail.getRoomType(), "0")) {
                    if (TextUtils.equals(vodDetail.getIsRoomVertical(), "1")) {
                        MobilePlayerActivity.show(this, vodDetail.getRoomId(), vodDetail.getLiveVerticalSrc());
                    } else {
                        PlayerActivity.show(this, vodDetail.getRoomId());
                    }
                }
                if (playerView.isPlaying()) {
                    playerView.pause();
                }
                // The ad layer gets the same status the page sends in onStop before this activity
                // finishes.
                playerView.sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6304, null));
                finish();
            }
        }
    }

    /**
     * A new settings window is created on every call, and the field keeps only the latest one for
     * hideOverlays and action 6 to dismiss.
     */
    private void showDanmuSettings() {
        PointManager.getInstance().dot("click_video_msgsetting|page_studio_v", DotUtil.toJsonPairs("s_type", playerView.getScreenType()));

        danmuSettingsWindow = new VodDanmuSettingsWindow(this, playerView);
        // The screen type string is converted with DYNumberUtils.toInt for the window.
        danmuSettingsWindow.setSType(DYNumberUtils.toInt(playerView.getScreenType()));
        danmuSettingsWindow.setPageCode("page_studio_v");
        danmuSettingsWindow.show();
    }

    private void showShare() {
        // The click point is logged even when the detail is not loaded yet, in which case no
        // window appears.
        PointManager.getInstance().dot("click_video_share|page_studio_v", DotUtil.toJsonPairs("s_type", playerView.getScreenType()));
        if (vodDetail != null) {
            // The window and its listeners are created once and reused; later calls only push the
            // current detail. The listeners read the vodDetail field at call time, so they see the
            // latest video.
            if (shareWindow == null) {
                shareWindow = new ShareVodWindow(this, vodDetail);
                shareWindow.setShareListener(new ShareVodWindow.OnShareListener() {
                    @Override
                    public void onStartShare(DYShareType type) {
                        PointManager.getInstance().dot("click_video_share_toshare|page_studio_v",
                                DotUtil.getVideoJson(vodDetail.getPointId(), vodDetail.getCid1(), vodDetail.getCid2(), DotUtil.getShareChannelName(type)));
                    }

                    @Override
                    public void onShareSucceed(DYShareType type) {
                        if (vodDetail != null) {
                            // A successful share raises the share count in both the full-screen
                            // controller and the interact layer.
                            VodShareNumEvent event = new VodShareNumEvent(true);
                            playerView.sendLayerEvent(DYFullControllerLayer.class, event);
                            playerView.sendLayerEvent(DYVodInteractLayer.class, event);

                            PointManager.getInstance().dotShow("show_video_share_succ|page_studio_v",
                                    DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "type", DotUtil.getShareChannelName(type)));
                        }
                    }

                    @Override
                    public void onShareFailed(DYShareType type, String content) {
                        PointManager.getInstance().dot("show_video_share_fail|page_studio_v",
                                DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "type", DotUtil.getShareChannelName(type)));
                    }
                });

                shareWindow.setOnYuBaShareListener(new ShareVodWindow.OnYuBaShareListener() {
                    @Override
                    public void onStartShare() {
                        // The second share listener logs its channel as the fixed "yuba" and
                        // checks vodDetail before each point.
                        if (vodDetail != null) {
                            PointManager.getInstance().dot("click_video_share_toshare|page_studio_v",
                                    DotUtil.getVideoJson(vodDetail.getPointId(), vodDetail.getCid1(),
                                            vodDetail.getCid2(), "yuba"));
                        }
                    }

                    @Override
                    public void onShareSucceed() {
                        if (vodDetail != null) {
                            VodShareNumEvent event = new VodShareNumEvent(true);
                            playerView.sendLayerEvent(DYFullControllerLayer.class, event);
                            playerView.sendLayerEvent(DYVodInteractLayer.class, event);

                            PointManager.getInstance().dotShow("show_video_share_succ|page_studio_v",
                                    DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "type", "yuba"));
                        }
                    }

                    @Override
                    public void onShareFailed() {
                        if (vodDetail != null) {
                            PointManager.getInstance().dot("show_video_share_fail|page_studio_v",
                                    DotUtil.toJsonPairs("vid", vodDetail.getPointId(), "type", "yuba"));
                        }
                    }
                });

                shareWindow.setOnClickUrlListener(new ShareVodWindow.OnClickUrlListener() {
                    @Override
                    public void onCopyUrl() {
                        PointManager.getInstance().dot("click_video_share_toshare|page_studio_v",
                                DotUtil.getVideoJson(vodDetail.getPointId(), vodDetail.getCid1(), vodDetail.getCid2(),
                                        DotUtil.getShareChannelName(DYShareType.DY_COPY_URL)));
                    }
                });
            } else {
                shareWindow.updateVodDetail(vodDetail);
            }
            shareWindow.show();
        }
    }

    private void onChangeVideo(VodChangeVideoEvent event) {
        // forceRefresh is false here, so selecting the video that is already playing does nothing.
        changeVideo(event.getVideoId(), event.isVertical(), event.getCover(), event.getSourcePage(), event.isReplay(), false);
    }

    private void changeVideo(String videoId, boolean isVertical, String cover, String sourcePage, boolean isReplay, boolean forceRefresh) {
        // Work is skipped when the id matches the current video, unless forceRefresh, which
        // onNewIntent sets, asks for a reload.
        if (forceRefresh || !TextUtils.equals(vid, videoId)) {
            if (danmuManager != null) {
                // The current danmu connection closes before the switch, and the pending history
                // request is cancelled, so old danmu cannot reach the new video.
                danmuManager.close(videoId, false);
            }
            if (historyDanmuCall != null) {
                historyDanmuCall.cancel();
            }

            if (stateManager != null) {
                stateManager.resetState();
            }

            // Progress ticks stop until the new video reports prepared or started.
            stopProgressUpdates();

            // For a vertical video, playback here stops and the video opens in the portrait list
            // activity. This activity's vid and cover stay as they were.
            if (isVertical) {
                stopPlay();
                VideoPortraitListActivity.show(this, videoId, cover);
            } else {
                // Requested landscape is turned back to portrait, and the scroll is reset so the
                // new video opens at the top of its details.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                savedScrollY = 0;
                scrollToTop();
                // A second check covers the case where the device is landscape without a requested
                // orientation, such as sensor rotation.
                if (DYWindowUtils.isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                PointManager.getInstance().setVideoId(videoId);
                // The layout mode follows isVertical, and setVideoLayerManage below applies it.
                isMobile = isVertical;
                vid = videoId;
                this.cover = cover;
                // The source page is logged only when present. setVideoLayerManage then moves the
                // player only if the vertical flag differs from the current placement.
                if (playerView != null) {
                    if (!TextUtils.isEmpty(sourcePage)) {
                        PointManager.getInstance().dot("init_page_studio_v|page_studio_v", DotUtil.toJsonPairs("vid", vid, "sour", sourcePage));
                    }
                    playerView.setCover(cover, isVertical);
                    playerView.changVideo(videoId, isVertical, isReplay);
                    setVideoLayerManage(isVertical);
                }
            }
        }

    }

    private void onSendDanmu(VodActionSendDanmuEvent event) {
        // Without a nickname, the login dialog opens and nothing is sent.
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(this, getClass().getName());
            return;
        }
        if (danmuManager == null) {
            ToastUtils.show((CharSequence) "弹幕服务器没有连接成功");
            return;
        }
        // The danmu is stamped with the current playback position. A return of 0 counts as
        // success, and the input layer is told the outcome.
        int error = danmuManager.sendDanmu(event.getDanmuText(), playerView.getCurrentPos(), 0);
        playerView.sendLayerEvent(DYVodInputLayer.class, new VodDanmuSendResultEvent(error == 0));
    }

    public void onEventMainThread(LoginSuccesMsgEvent msgEvent) {
        // After login the danmu connection is re-established, and the comment layer is told to
        // refresh.
        if (danmuManager != null) {
            danmuManager.reconnect();
        }
        playerView.sendLayerEvent(DYVodCommentLayer.class, new VodLoginSuccessEvent());
    }

    public void onEventMainThread(VideoFollowEvent followEvent) {
        // Follow changes made from this page are ignored, because stateManager already applied
        // them. Others count only when they concern the loaded video's author.
        if (!TextUtils.equals(followEvent.getSource(), DYVodActivity.class.getName()) && vodDetail != null && TextUtils.equals(vodDetail.getAuthorUid(), followEvent.getAuthorUid())) {
            if (stateManager != null)
                stateManager.updateSubscribeCount(followEvent.isFollowed());
        }
    }

    public void onEventMainThread(VideoPraiseAndCollectEvent collectEvent) {
        // Same filter as the follow event, matched on the video's hash id.
        if (!TextUtils.equals(collectEvent.getSource(), DYVodActivity.class.getName()) && vodDetail != null && TextUtils.equals(vodDetail.getHashId(), collectEvent.getHashId())) {
            if (stateManager != null)
                stateManager.onPraiseAndCollectEvent(collectEvent);
        }
    }

    public void onEventMainThread(BaseEvent event) {
        // Event type 19 stops playback and closes the page.
        if (event.getType() == 19) {
            playerView.stopPlayback();
            finish();
        }
    }

    public void startPlay() {
        // Reloads the current source rather than resuming, so playback restarts from what the
        // player reloads.
        if (playerView != null)
            playerView.reload();
    }



    public String getVid() {
        return vid;
    }

    public void stopPlay() {
        if (playerView != null) {
            playerView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is in the foreground again, so the system-UI listener starts reacting.
        inBackground=false;
        reportAnalysisStart();
        // Returning after onStop without a new intent reopens the video at the saved position and
        // reconnects danmu without reloading history. After a new intent, changeVideo already
        // loaded the new video.
        if (!newIntentReceived && wasStopped) {
            playerView.reopenVideo();
            playerView.seekTo(stoppedPosition);
            bindVodDetail(vodDetail, true);
        }
        wasStopped = false;
        newIntentReceived = false;
        // The wake lock keeps the screen on while the page is resumed; onPause releases it.
        acquireWakeLock();
        // Any floating player is released once this full page is showing.
        LPVideoFloatManager.getInstance().release();
        playerView.setAutoPlayWithWifi(true);
        // Status 6305 goes to the ad layer on resume, paired with 6304 in onStop.
        playerView.sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6305, null));
    }

    private void reportAnalysisStart() {
        AnalysisUtils.onResume(this);
        AnalysisUtils.onPageStart(getClass(), this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are re-applied on every focus gain, because dialogs and other
        // windows can bring back the system bars.
        if (hasFocus) {
            updateSystemUi(true);
        }
        // Latches on the first focus gain only, enabling onGlobalLayout and setVideoLayerManage's
        // skip check.
        if (hasFocus && !hasWindowFocus) {
            hasWindowFocus = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the wake lock is released so system-UI changes during pause are ignored.
        inBackground=true;
        reportAnalysisStop();
        releaseWakeLock();
    }

    private void reportAnalysisStop() {
        AnalysisUtils.onPause(this);
        AnalysisUtils.onPageEnd(getClass(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playerView.onActivityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When playback had completed, the earlier stoppedPosition is kept rather than the end
        // position.
        if (!playerView.isPlaybackCompleted()) {
            stoppedPosition = playerView.getCurrentPos();
        }
        // Playback is fully stopped, not paused, so onResume must reopen the video. wasStopped
        // lets onPrepared and onResume know this happened.
        playerView.stopPlayback();
        playerView.onActivityStop();
        wasStopped = true;
        // Auto-play on Wi-Fi is disabled while stopped so a network change cannot start playback
        // in the background.
        playerView.setAutoPlayWithWifi(false);
        playerView.sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6304, null));
    }


    public void acquireWakeLock() {
        MasterLog.verbose("clock", "[acquireWakeLock] outter");
        // Created only when no lock exists, so repeated resumes without a pause do not stack
        // locks. SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, DYVodActivity.class.getCanonicalName());
            wakeLock.acquire();
            MasterLog.verbose("clock", "[acquireWakeLock] inner");
        }
    }


    public void releaseWakeLock() {
        MasterLog.verbose("clock", "[releaseWakeLock] outter and mWakeLock=" + wakeLock + "mWakeLock.isHeld()=");
        // Releases only a lock that is held, then drops the reference so the next acquireWakeLock
        // builds a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            MasterLog.verbose("clock", "[releaseWakeLock] inner");
        }
    }

    private void handleWifiState(boolean isMobileData) {
        // Off mobile data, the cover and placement are re-applied before reloading. On mobile
        // data, playback stops and free-flow dialog type 0 lets the user choose.
        if (!isMobileData) {
            playerView.setCover(cover, isMobile);
            setVideoLayerManage(isMobile);
            playerView.reload();
        } else {
            stopPlay();
            playerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void coContinuePlay() {
                    startPlay();
                }

                @Override
                public void coStopPlay() {
                    stopPlay();
                }

                @Override
                public void coActivateFreeFlow() {
                }

                @Override
                public void onReopenFreeFLow() {
                    // Unlike the onMobileNetwork dialog, reopening free flow here also stops
                    // playback.
                    stopPlay();
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 100 with RESULT_OK closes the page. The result is still passed to
        // the superclass and to UMShareAPI so share callbacks complete.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGlobalLayout() {
        // Nothing is measured until the window has gained focus at least once and still has it, so
        // sizes taken during start-up or under a dialog are ignored.
        if (!hasWindowFocus || !hasWindowFocus()) {
            return;
        }
        if (DYWindowUtils.isPortrait()) {
            // The navigation height is the screen height minus the root's height. For example,
            // 2340 - 2214 = 126, and the player and comment layer are updated only when that value
            // changes.
            int navHeight = DYWindowUtils.getScreenHeight(this) - rootView.getHeight();
            if (navHeight != lastNavHeight) {
                lastNavHeight = navHeight;
                playerView.setNavigationHeight(lastNavHeight);
                commentLayer.updateMaxHeight(lastNavHeight);
            }

            // Only vertical mode resizes the player window to the root's height; half-screen keeps
            // its fixed 16:9 size.
            if (rootView.getHeight() != playerView.getHeight()) {
                if (isMobile) {
                    playerView.setWindowSize(DYWindowUtils.getScreenWidth(), rootView.getHeight());
                }
            }
        } else {
            // In landscape the visible frame's width is tracked. For example, a 2340 screen with a
            // 2214 visible width gives a navigation size of 126, and the new width goes to the
            // landscape controller and input layers.
            int width = getWindowWidth();
            if (lastWidth != width) {
                lastWidth = width;
                playerView.setNavigationHeight(DYWindowUtils.getScreenWidth(this) - lastWidth);
                playerView.sendLayerEvent(DYLandsControllerLayer.class, new VodWidthUpdateEvent(lastWidth));
                playerView.sendLayerEvent(DYVodInputLayer.class, new VodWidthUpdateEvent(lastWidth));
            }
        }

    }

    /**
     * Last measured values, used to skip repeated updates; both start at 0, so the first
     * measurement always differs unless it is 0.
     */
    private int lastNavHeight, lastWidth;

    /**
     * Width of the window's visible frame, which excludes a navigation bar on the side in
     * landscape.
     */
    private int getWindowWidth() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        return frame.right - frame.left;
    }
}
