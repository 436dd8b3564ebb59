/*
 * Provides a FrameLayout base view that hosts one PlayerView and the layer containers above it,
 * and passes playback, orientation, network, phone-call and free-flow changes on to a typed
 * listener (T1), a layer manage group (T3) and an optional EventListener. Subclasses supply the
 * player type, layer control, layer group and reload behaviour. The constructor builds the view
 * tree and wires the media callbacks. init() registers the free-flow listener and the network and
 * phone receivers, and destroy() unregisters the receivers and tells the layers the activity is
 * finishing. Each state change is usually fanned out twice: as a DYPlayerStatusEvent to all layers
 * and through onEvent to the EventListener.
 */
package tv.douyu.player.core;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.layer.DYAbsLayerDelegate;
import com.evmeto.live.liveuser.layer.DYPlayerViewDelegate;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.player.PlayerView;
import com.evmeto.player.SimpleMediaPlayerListener;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.freeflow.inter.OnFreeFlowListener;
import com.orhanobut.logger.MasterLog;

import java.text.DecimalFormat;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;
import tv.douyu.player.core.layer.DYPlayerLayerControl;
import tv.douyu.player.core.manager.DYAbsInnerLayerManage;
import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.view.mediaplay.UIMessageListWidget;

/**
 * T1 receives playback callbacks, and T2 and T3 are produced by initLayerControl and
 * initLayerManageGroup. Every constructor calls initView, so initPlayerType, initLayerControl and
 * initLayerManageGroup run inside this superclass constructor. That happens before a subclass's
 * own field initializers and constructor body, so their implementations must not rely on subclass
 * fields.
 */
public abstract class DYPlayerView<T1 extends DYIPlayerListener, T2 extends DYPlayerLayerControl, T3 extends DYLayerManageGroup>
        extends FrameLayout
        implements DYPlayerViewDelegate
        , OnFreeFlowListener {

    public static final String TAG = DYPlayerView.class.getName();

    private Activity activity;

    /**
     * These are instance fields, not constants. They are compared with playerType in setVideoPath
     * and in the network receiver, so initPlayerType should return one of them.
     */
    public int PLAYER_TYPE_VOD = 1;
    public int PLAYER_TYPE_RTMP = 2;

    private ViewGroup staticLayerContainer;

    private ViewGroup landscapeContainer;

    protected PlayerView mPlayerView;
    protected SpHelper mSpHelper;

    protected Config mConfig;

    /**
     * Set once from initPlayerType during construction. Any other value makes setVideoPath skip
     * the decode and hook step and makes a reconnect skip the resume seek.
     */
    private int playerType = 0;

    protected int mPlayerWidth;
    protected int mPlayerHeight;

    /**
     * Key/value store that layers share through saveToDataPool and getFromDataPool. It lives as
     * long as this view.
     */
    private DYDataPool dataPool = new DYDataPool();

    /**
     * Becomes true in onStopPlay and returns to false only after setVideoPath receives a non-empty
     * URL.
     */
    protected boolean mStopPlay;

    protected String mUrl;
    /**
     * Changed only in onOrientationChanged. showMessage reads it to decide whether a message can
     * be shown at all.
     */
    protected PlayerConfig.ScreenOrientation mScreenOrientation = PlayerConfig.ScreenOrientation.PORTRAIT;

    public T1 mPlayerListener;

    EventListener mEventListener;
    protected boolean mUnSupportHardDecode = false;
    protected boolean mH265Support = AppConfig.getInstance().isVideoH265SupportOn();
    private String pauseOnPrepareFlag;//自动播放的标记
    /**
     * Kept here so that setWindowSize can reapply it to the PlayerView after every resize.
     */
    private int aspectRatio = 0;
    /**
     * Read only on a Wi-Fi reconnect, where false stops reload() from being called.
     */
    private boolean autoPlayWithWifi = true;

    public T2 mPlayerLayerControl;
    public T3 mLayerManageGroup;

    private DYPlayerView<T1, T2, T3>.PhoneReceiver phoneReceiver;

    private ProxyListener proxyListener;
    /**
     * When true, onPrepared pauses the stream instead of calling start().
     */
    private boolean homeMode = false;

    private IModuleFmProvider fmProvider;


    protected static final String NET_TYPE_WANGKA = "1";
    protected static final String NET_TYPE_NON_WANGKA = "0";

    protected String lastFlag;
    /**
     * showWangkaToast compares these two against NET_TYPE_WANGKA, and isWangka reads isWangkaFlag.
     */
    protected String isWangkaFlag;

    public DYPlayerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DYPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DYPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from each constructor. The PlayerView is added first, then the static-layer container
     * and the landscape container, so both containers draw above the video.
     */
    private void initView(Context context) {

        this.setBackgroundColor(Color.BLACK);
        // The context must be an Activity, or this cast throws ClassCastException. The Activity is
        // later used for receivers, orientation requests, brightness and the back press.
        this.activity = (Activity) context;

        mConfig = Config.getInstance(activity);

        // On soft-decode-only devices the decoder code in the shared Config is forced to 0 before
        // any player is set up.
        if (DYDeviceUtils.isSoftDecodeOnly()) {
            mConfig.setVideoDecoderCode(0);
        }

        initPlayer();

        staticLayerContainer = new FrameLayout(activity);
        staticLayerContainer.setVisibility(GONE);
        this.addView(staticLayerContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        landscapeContainer = new FrameLayout(activity);
        landscapeContainer.setVisibility(GONE);
        this.addView(landscapeContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The difference between the real and the usable display height. For example, 2340 − 2214
        // gives 126.
        navigationHeight = DYWindowUtils.getRealScreenHeight(activity) - wm.getDefaultDisplay().getHeight();

        // The order matters: attachOutLayerManage needs the group returned by
        // initLayerManageGroup, and it hands the group this view plus the group's own out-layer
        // manager.
        playerType = initPlayerType();
        mPlayerLayerControl = initLayerControl();

        mLayerManageGroup = initLayerManageGroup();
        mLayerManageGroup.attachOutLayerManage(this, mLayerManageGroup.createOutLayerManage());

        mSpHelper = new SpHelper();

        mPlayerWidth = DYWindowUtils.getScreenWidth();
        // Integer 16:9 default size. A width of 1080 gives 1080*9/16 = 607, because the fraction
        // is dropped.
        mPlayerHeight = mPlayerWidth * 9 / 16;

    }

    protected void initPlayer() {
        mPlayerView = new PlayerView(getContext());
        addPlayerView(mPlayerView);
    }

    /**
     * Builds a fresh PlayerView at the last known size and stacks it at index 0. Any earlier
     * PlayerView view stays in the hierarchy.
     */
    protected void createNewPlayer() {
        mPlayerView = new PlayerView(getContext());
        mPlayerView.setWindowSize(mPlayerWidth, mPlayerHeight);
        addPlayerView(mPlayerView);
    }

    /**
     * Index 0 keeps the video beneath the static and landscape containers, whichever order the
     * views were added in.
     */
    protected void addPlayerView(PlayerView playerView) {
        LayoutParams playerViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerViewLP.gravity = Gravity.CENTER;
        this.addView(playerView, 0, playerViewLP);

        playerView.setClickable(true);
        playerView.setGestureVisible(true);

        // initIjkPlayer wires callbacks onto mPlayerView, not onto the argument, so callers assign
        // mPlayerView before calling this.
        initIjkPlayer();
    }

    /**
     * Both receiver registrations check for null first, so calling init again does not register
     * them twice.
     */
    public void init() {
        FreeFlowHandler.registerListener(this);
        FreeFlowHandler.notifyProxyDetected();
        registerNetworkReceiver();
        registerPhoneReceiver();
    }

    /**
     * Registers again on every attach, because onDetachedFromWindow unregisters the free-flow
     * listener.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FreeFlowHandler.registerListener(this);
        FreeFlowHandler.notifyProxyDetected();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FreeFlowHandler.unregisterListener();
    }

    public void setAutoPlayWithWifi(boolean autoPlayWithWifi) {
        this.autoPlayWithWifi = autoPlayWithWifi;
    }

    public void setPlayerListener(T1 listener) {
        mPlayerListener = listener;
    }

    /**
     * Updates this view's layout params, creating them if the view has none yet, and sizes the
     * inner player. The stored aspect ratio is reapplied because the player is resized.
     * mPlayerWidth and mPlayerHeight record the last requested size for createNewPlayer.
     */
    public void setWindowSize(int windowWidth, int windowHeight) {
        MasterLog.debug(TAG, "setWindowSize()");
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(windowWidth, windowHeight);
        } else {
            params.width = windowWidth;
            params.height = windowHeight;
        }
        this.setLayoutParams(params);
        if (mPlayerView != null) {
            mPlayerView.setWindowSize(windowWidth, windowHeight);
            mPlayerView.setAspectRatio(aspectRatio);
        }
        mPlayerWidth = windowWidth;
        mPlayerHeight = windowHeight;
    }

    public boolean isPlaying() {
        if (mPlayerView == null) {
            return false;
        }

        return mPlayerView.isPlaying();
    }

    /**
     * Reflects the buffering flag that onInfo sets on the PlayerView at buffering start and end.
     */
    public boolean isBuffering() {
        return this.mPlayerView.isBuffering();
    }

    public void setOnlyAudio(boolean value) {
        this.mPlayerView.setOnlyAudio(value);
    }

    public boolean isOnlyAudio() {
        return mPlayerView != null && this.mPlayerView.isOnlyAudio();
    }

    public boolean isPaused() {
        return mPlayerView != null && mPlayerView.isPaused();
    }

    public boolean isInPlaybackState() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isInPlaybackState();
    }

    public void setCover(String cover, int ctlGravity) {
        mPlayerView.loadCover(cover, ctlGravity);
    }

    public void showCover(boolean show) {
        mPlayerView.setCoverVisible(show);
    }

    /**
     * The pause status event goes to all layers after the player has paused.
     */
    public void pause() {

        MasterLog.debug(TAG, "pause()");

        mPlayerView.pause();
        sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6101, null));

    }

    /**
     * Does nothing when no network is available. On Wi-Fi, or when Config.isNetWork() is true, it
     * starts playback and broadcasts the start event to the layers.
     */
    public void start() {

        MasterLog.debug(TAG, "start()");

        if (DYNetUtils.isNetworkAvailable()) {
            // On mobile data the layers first receive the 6203 event. Without an activated wangka
            // and with the mobile-network tip on, playback is left stopped and the listener is
            // asked to prompt the user. Otherwise it falls through and starts.
            if (DYNetUtils.isWifi() || mConfig.isNetWork()) {
            } else {
                sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6203, null));
                if (FreeFlowHandler.isWangkaActivated()) {
                } else {
                    if (SoraApplication.getInstance().getGlobalVaries().isMobileNetworkTipOn()) {
                        mPlayerListener.onMobileNetwork(getActivity(), this, true);
                        return;
                    }
                }
            }
            mPlayerView.start();
            sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6102, null));

        }

    }

    public void callActivityBackPressed() {
        activity.onBackPressed();
    }

    /**
     * Only the receivers and the layers are released here. The free-flow listener is removed when
     * the view detaches from the window.
     */
    public void destroy() {

        MasterLog.debug(TAG, "destroy()");

        unregisterNetworkReceiver();
        unregisterPhoneReceiver();
        mLayerManageGroup.activityFinish();
    }

    /**
     * Only notifies the listener and requests the orientation. The resize and the events come
     * later, when the host calls onOrientationChanged.
     */
    public void setScreenLandscape() {
        MasterLog.debug(TAG, "setScreenLandscape() mScreenOrientation: " + mScreenOrientation);
        mPlayerListener.onScreenLandscapeRequested();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void setScreenPortrait() {
        MasterLog.debug(TAG, "setScreenPortrait() mScreenOrientation: " + mScreenOrientation);
        mPlayerListener.onScreenPortraitRequested();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The layer group is told about the change first. Then the size is set, the landscape
     * container is shown or hidden, the listener is notified, and 6401 or 6402 goes to both the
     * layers and the EventListener.
     */
    public void onOrientationChanged(boolean isLandscape) {

        mLayerManageGroup.orientationChange(isLandscape);

        if (isLandscape) {

            mScreenOrientation = PlayerConfig.ScreenOrientation.LANDSCAPE;
            // Landscape fills the real screen, including the navigation area.
            setWindowSize(DYWindowUtils.getRealScreenWidth(activity), DYWindowUtils.getRealScreenHeight(activity));
            landscapeContainer.setVisibility(VISIBLE);
            mPlayerListener.onLandscape();

            sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6401, null));
            onEvent(new DYPlayerStatusEvent(6401, null));

        } else {

            mScreenOrientation = PlayerConfig.ScreenOrientation.PORTRAIT;
            int playerViewWidth = DYWindowUtils.getScreenWidth();
            // Portrait goes back to a 16:9 strip of the usable width. For example, 720 wide gives
            // 405 high.
            setWindowSize(playerViewWidth, playerViewWidth * 9 / 16);
            landscapeContainer.setVisibility(GONE);
            mPlayerListener.onPortrait();

            sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6402, null));
            onEvent(new DYPlayerStatusEvent(6402, null));

        }

    }

    /**
     * 设置当前显示的层
     */
    @Deprecated
    public void setCurrentLayerManage(DYAbsInnerLayerManage layerManage) {
        MasterLog.debug(TAG, "setCurrentLayerManage()");
        mLayerManageGroup.showInnerManage(this, layerManage);
    }

    public void initAllLayerManage(DYAbsInnerLayerManage... innerLayerManages) {
        MasterLog.debug(TAG, "initAllLayerManage()");
        mLayerManageGroup.attachInnerManages(this, innerLayerManages);
    }

    public void showCurrentLayerManage(DYAbsInnerLayerManage manage) {
        MasterLog.debug(TAG, "showCurrentLayerManage()");
        mLayerManageGroup.switchInnerManage(manage);
    }

    /**
     * 获取当前显示的层
     */
    public String getCurrentLayerManage() {
        return mLayerManageGroup.getCurrentManageName();
    }

    /**
     * Each layer is registered in the group under its LAYER_ID, so a later layer with the same id
     * goes to the group with that id again.
     */
    public void addLayer(DYAbsLayer... layer) {
        for (DYAbsLayer aLayer : layer) {
            mLayerManageGroup.addLayer(aLayer.LAYER_ID, aLayer);
        }
    }

    public T3 getLayerManageGroup() {
        return mLayerManageGroup;
    }

    /**
     * 获取播放器的宽度
     */
    public int getPlayerWidth() {
        // Returns the laid-out width, which is 0 before the first layout pass. It is not
        // mPlayerWidth, which holds the last requested size.
        return getWidth();
    }

    public int getPlayerHeight() {
        return getHeight();
    }

    /**
     * 发送事件，按 eventClass 的类名分发给对应的 layer。
     *
     * @param eventClass 接收事件的 layer 类型
     * @param event      事件
     */
    @Override
    public void sendLayerEvent(Class<? extends DYAbsLayerDelegate> eventClass, DYAbsLayerEvent event) {
        // The target is the layer class's fully qualified name, which the group matches against
        // its layers.
        mLayerManageGroup.dispatchEvent(eventClass.getName(), event);
    }

    @Deprecated
    @Override
    public void sendAllLayerEvent(DYAbsLayerEvent event) {
        // A null target name means the group delivers the event to every layer.
        mLayerManageGroup.dispatchEvent(null, event);
    }

    public void sendAllLayerGlobalEvent(DYAbsLayerGlobalEvent event) {
        // The parameter already has this type, so the check only filters out a null event, for
        // which instanceof is false.
        if (event instanceof DYAbsLayerGlobalEvent) {
            mLayerManageGroup.dispatchEvent(null, event);
        }
    }

    @Override
    public void sendPlayerEvent(DYAbsLayerEvent eve) {
        // Goes to the EventListener via onEvent, not to the layers.
        onEvent(eve);
    }

    public void sendMsgEvent(Class<? extends LAEventDelegate> eventClass, DYAbsMsgEvent event) {
        // The dispatcher is looked up for this activity on every call. When none is registered,
        // the message is dropped without a log, unlike the two sendAll variants below.
        LiveAgentSendMsgDelegate sendMsgDelegate = LiveAgentHelper.dispatcher(getActivity());
        if (sendMsgDelegate != null) {
            sendMsgDelegate.sendMsgEvent(eventClass, event);
        }
    }

    public void sendMsgChildrenEvent(Class<? extends LAEventDelegate> eventClass, DYAbsMsgEvent childrenEvent) {
        LiveAgentSendMsgDelegate sendMsgDelegate = LiveAgentHelper.dispatcher(getActivity());
        if (sendMsgDelegate != null) {
            sendMsgDelegate.sendMsgChildrenEvent(eventClass, childrenEvent);
        }
    }

    public void sendMsgEventOnMain(Class<? extends LAEventDelegate> eventClass, DYAbsMsgEvent event) {
        LiveAgentSendMsgDelegate sendMsgDelegate = LiveAgentHelper.dispatcher(getActivity());
        if (sendMsgDelegate != null) {
            sendMsgDelegate.sendMsgEventOnMain(eventClass, event);
        }
    }

    public void sendAllMsgEvent(DYGlobalMsgEvent event) {
        LiveAgentSendMsgDelegate sendMsgDelegate = LiveAgentHelper.dispatcher(getActivity());
        if (sendMsgDelegate != null) {
            sendMsgDelegate.sendAllMsgEvent(event);
        } else {
            MasterLog.info("devtag", "LiveAgentSendMsgDelegate：没有注册事件接收者");
        }
    }

    public void sendAllMsgEventOnMain(DYGlobalMsgEvent event) {
        LiveAgentSendMsgDelegate sendMsgDelegate = LiveAgentHelper.dispatcher(getActivity());
        if (sendMsgDelegate != null) {
            sendMsgDelegate.sendAllMsgEventOnMain(event);
        } else {
            MasterLog.info("devtag", "LiveAgentSendMsgDelegate：没有注册事件接收者");
        }
    }

    public void saveToDataPool(String key, Object value) {
        dataPool.put(key, value);
    }

    public Object getFromDataPool(String key) {
        return dataPool.get(key);
    }

    public void setScreenBrightness(int brightness) {
        // Input is a percentage, so 60 becomes 0.6 window brightness. Zero and negative values are
        // ignored and leave the current brightness.
        if (brightness > 0) {
            DYDeviceUtils.setScreenBrightness(activity, brightness / 100f);
        }
    }

    public float getScreenBrightness() {
        return DYDeviceUtils.getScreenBrightness(activity);
    }


    public void setVideoAspectRatio(int ratio) {
        MasterLog.debug(TAG, "setVideoAspectRatio()");
        // Stored even while no player exists, so setWindowSize can reapply it later.
        aspectRatio = ratio;
        if (mPlayerView != null) {
            mPlayerView.setAspectRatio(ratio);
        }
    }

    public void setStreamVolume(int volume) {
        // Clamps to the music stream's range before setting it, with no UI flags. With a maximum
        // of 15, a request of 20 sets 15 and −3 sets 0.
        AudioManager audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume > maxVolume) {
            volume = (int) maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getStreamVolume() {
        AudioManager audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getStreamMaxVolume() {
        AudioManager audioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean isHardDecoder() {
        // Reports the Config whitelist flag, not what the current player is actually decoding
        // with.
        return mConfig.isVideoWhiteList();
    }

    public boolean onBackPressed() {
        // The group decides whether a layer consumed the back press, and the result is returned to
        // the caller.
        return mLayerManageGroup.dispatchBackPressed();
    }

    private DYPlayerView<T1, T2, T3>.NetworkConnectChangedReceiver networkReceiver;

    /**
     * Registered against the Activity, so destroy() must run before the Activity goes away.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkConnectChangedReceiver();
            activity.registerReceiver(networkReceiver, intentFilter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Reacts to any phone-state broadcast except an outgoing-call one by attaching
     * phoneStateListener for call-state changes.
     */
    private class PhoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The connectivity broadcast is sticky, so registering immediately replays the current
            // state. Skipping that initial delivery stops registration alone from triggering a
            // reload or stop.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && !isInitialStickyBroadcast()) {

                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                if (info != null && info.isAvailable()) {

                    // For VOD that has not finished, a reconnect seeks to the current position so
                    // the stream resumes where it was.
                    if (playerType == PLAYER_TYPE_VOD && !isPlaybackCompleted()) {

                        seekTo(getCurrentPos());

                    }

                    // Any active network that is not Wi-Fi is handled as mobile data.
                    if (info.getType() != ConnectivityManager.TYPE_WIFI) {

                        MasterLog.debug(TAG, "ConnectivityManager.NETWORK_4G");

                        dismissErrorView();

                        // Nothing more happens while the app is in the background, unless
                        // background play is enabled in Config.
                        if (!SoraApplication.getInstance().getGlobalVaries().isInBackground() || getConfig().isPlayInBackground()) {

                            if (FreeFlowHandler.isWangkaActivated()) {
                                // With wangka activated, playback is left as it is and the
                                // listener is told about mobile data without a prompt flag.
                                mPlayerListener.onMobileNetwork(getActivity(), DYPlayerView.this, false);
                            } else {

                                //非wifi情况下自动播放
                                if (SoraApplication.getInstance().getGlobalVaries().isMobileNetworkTipOn() || FreeFlowHandler.isWspxStatusThree()) {
                                    // With the tip on or the wspx status at three, playback is
                                    // paused. Then 6203 goes to the layers and the EventListener,
                                    // and the listener is asked to prompt. Otherwise the subclass
                                    // reloads.
                                    pause();
                                    sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6203, null));
                                    onEvent(new DYPlayerStatusEvent(6203, null));
                                    mPlayerListener.onMobileNetwork(getActivity(), DYPlayerView.this, true);

                                } else {
                                    reload();
                                }
                            }
                        }

                    } else {

                        MasterLog.debug(TAG, "ConnectivityManager.NETWORK_WIFI");
                        // The Wi-Fi status event is sent whether or not autoPlayWithWifi allowed
                        // the reload.
                        if (!SoraApplication.getInstance().getGlobalVaries().isInBackground() || getConfig().isPlayInBackground()) {

                            if (autoPlayWithWifi) {

                                reload();
                            }

                            sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6202, null));
                            onEvent(new DYPlayerStatusEvent(6202, null));
                        }
                    }

                } else {

                    // With no usable network, playback is stopped, which marks mStopPlay and
                    // notifies the layers and the listener. Then 6201 is broadcast, and
                    // onNetworkDisconnect reports it to the listener.
                    MasterLog.debug(TAG, "ConnectivityManager.NETWORK_NONE");

                    // 断网
                    stopPlayback();

                    sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6201, null));
                    onEvent(new DYPlayerStatusEvent(6201, null));

                    onNetworkDisconnect();
                }

            }

        }
    }

    /**
     * Set at ringing or off-hook so that an idle state triggers onCallStateIdle only after a call
     * was seen, not on an idle report with no call before it.
     */
    private boolean callRinging;//是否处于来电/通话状态

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);

            // In the background without background play, every call state is ignored and
            // callRinging stays unchanged.
            if (SoraApplication.getInstance().getGlobalVaries().isInBackground() && !mConfig.isPlayInBackground()) {

            } else {

                switch (state) {
                    //电话等待接听
                    case TelephonyManager.CALL_STATE_RINGING:

                        MasterLog.verbose(getClass().getSimpleName(), "Kestrel CALL_STATE_RINGING");

                        // Ringing and off-hook both go through onCallStateRinging, so a subclass
                        // gets one hook for any call in progress.
                        onCallStateRinging();
                        callRinging = true;
                        break;

                    //电话接听
                    case TelephonyManager.CALL_STATE_OFFHOOK:

                        MasterLog.verbose(getClass().getSimpleName(), "Kestrel CALL_STATE_OFFHOOK");

                        onCallStateRinging();
                        callRinging = true;
                        break;


                    //电话挂机
                    case TelephonyManager.CALL_STATE_IDLE:

                        MasterLog.verbose(getClass().getSimpleName(), "Kestrel CALL_STATE_IDLE");

                        if (callRinging) {
                            onCallStateIdle();
                            callRinging = false;
                        }
                        break;
                }
            }
        }
    };

    /**
     * Empty hooks for subclasses. Typically a pause fits here and a resume in onCallStateIdle.
     */
    protected void onCallStateRinging() {

    }

    protected void onCallStateIdle() {

    }

    /**
     * Installs the media callbacks on mPlayerView. These callbacks drive the listener, the layer
     * group and the subclass hooks (onPlayerPrepared, onPlayerInfo, onPlayerComplete,
     * onPlayerFailed).
     */
    public void initIjkPlayer() {

        mPlayerView.setOnMediaPlayerListener(new SimpleMediaPlayerListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {

                MasterLog.debug(TAG, "onPrepared()");

                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

                // 获取wifi连接的信息
                NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Any state other than connected Wi-Fi counts as not Wi-Fi here, including a
                // missing Wi-Fi NetworkInfo.
                if (dataNetworkInfo == null || !dataNetworkInfo.isConnected()) {

                    // 流准备好时，如果不是wifi，则暂停播放
                    if (SoraApplication.getInstance().getGlobalVaries().isMobileNetworkTipOn()) {
                        pause();
                    }

                }

                if (mPlayerListener != null) {
                    mPlayerListener.onPrepared();
                }

                // The listener, then the layers, then the subclass hook all see the prepared state
                // before the play or pause decision below.
                mLayerManageGroup.videoPrepared();

                onPlayerPrepared();

                // A pauseOnPrepareFlag equal to NET_TYPE_WANGKA, or home mode, holds the prepared
                // stream paused. Otherwise start() runs its own network check.
                if (TextUtils.equals(NET_TYPE_WANGKA, pauseOnPrepareFlag)) {
                    pause();
                } else {
                    if (homeMode) {
                        pause();
                    } else {
                        start();
                        if (mPlayerListener != null) {
                            // onStartPlay is called once start() returns, even if start() held
                            // back playback on mobile data.
                            mPlayerListener.onStartPlay(getActivity());
                        }
                    }
                }

            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                onPlayerFailed(what, extra);
            }

            @Override
            public void onInfo(IMediaPlayer mp, int what, int extra) {

                // Buffering start and end set the PlayerView flag, notify the listener, and
                // through the hooks notify the layer group.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mPlayerView.setBuffering(true);
                    mPlayerListener.onBufferingStart(activity, DYPlayerView.this);
                    onPlayerBufferingStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mPlayerView.setBuffering(false);
                    mPlayerListener.onBufferingEnd(activity, DYPlayerView.this);
                    onPlayerBufferingEnd();
                } else if (what == 600) {
                    if (mPlayerView.isBuffering()) {
                        mPlayerListener.onBufferingUpdate(extra, DYPlayerView.this);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // When the first video frame renders, any buffering state still open is closed
                    // for the listener. This path does not call onPlayerBufferingEnd.
                    if (mPlayerView.isBuffering()) {
                        mPlayerView.setBuffering(false);
                        mPlayerListener.onBufferingEnd(activity, DYPlayerView.this);
                    }
                    onRenderingStart();

                    sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6301, null));

                }else if(what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START){

                    // Audio rendering start counts as the rendering start only in audio-only mode,
                    // where no video frame will arrive.
                    if(mPlayerView.isOnlyAudio()){
                        onRenderingStart();

                    }
                }
                // Every info code, handled above or not, also reaches the subclass hook and the
                // listener.
                onPlayerInfo(what, extra);

                mPlayerListener.onInfo(what, extra);

            }

            @Override
            public void onCompletion(IMediaPlayer mp) {

                MasterLog.debug(TAG, "onCompletion()");

                // The subclass hook runs before the layer group and the listener learn of
                // completion.
                onPlayerComplete();
                mLayerManageGroup.completion();

                if (mPlayerListener != null) {

                    mPlayerListener.onCompletion();

                }

            }


            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                           int sar_num, int sar_den) {

                MasterLog.debug(TAG, "onVideoSizeChanged()");
                if (mPlayerListener != null) {
                    mPlayerListener.onVideoSizeChanged(width, height);
                }

            }
        });

        // Checked once, at wiring time. It only switches background play on, when the view is
        // built while the app is already in the background.
        if (mConfig.isPlayInBackground() && SoraApplication.getInstance().getGlobalVaries().isInBackground()) {
            mPlayerView.setPlayInBackground(true);
        }

    }

    /**
     * An empty URL is reported as a network disconnect, and nothing is set on the player.
     * mStopPlay keeps its value in that case. The lines map is not read here.
     */
    public void setVideoPath(String videoUrl, boolean hardCode, Map<String, String> lines) {

        mUrl = videoUrl;

        if (TextUtils.isEmpty(videoUrl)) {

            onNetworkDisconnect();

        } else {

            if (playerType == PLAYER_TYPE_VOD) {

                onPlayerSetVideoPath(videoUrl);

            } else if (playerType == PLAYER_TYPE_RTMP) {

                // For RTMP the hard-decode choice must be applied before setVideoPath, so the
                // player is configured for the new stream.
                mPlayerView.setHardDecode(hardCode);

                onPlayerSetVideoPath(videoUrl);

            }

            mPlayerView.setVideoPath(videoUrl);

            if (mPlayerListener != null) {
                mPlayerListener.onVideoPathSet(mPlayerView.getContext());
            }

            // Cleared only after a real path is handed to the player.
            mStopPlay = false;

        }

    }

    /**
     * Only calls the subclass hook. The PlayerView and mUrl are left unchanged.
     */
    public void updateVideoPath(String videoPath) {

        MasterLog.debug(TAG, "updateVideoPath()");

        onPlayerSetVideoPath(videoPath);

    }

    /**
     * Unlike setVideoPath, this does not update mUrl or mStopPlay, and it calls no subclass hook.
     */
    public void setAudioPath(String audioUrl, Map<String, String> lines) {

        mPlayerView.setAudioPath(audioUrl);

        if (mPlayerListener != null) {
            mPlayerListener.onVideoPathSet(mPlayerView.getContext());
        }
    }

    /**
     * 显示消息
     */
    public void showMessage(String message) {
        showMessage(message, 0);
    }

    /**
     * Messages are shown only in landscape, and in portrait they are dropped. A millisecond value
     * of 0 or less uses the widget's default display time.
     */
    public void showMessage(String message, int millisecond) {

        if (mScreenOrientation == PlayerConfig.ScreenOrientation.LANDSCAPE) {

            // The landscape gesture layout is inflated once, on the first message, and reused
            // after that.
            if (landscapeContainer.getChildCount() == 0) {
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                View view = mInflater.inflate(R.layout.view_live_landscape_gesture, null);
                view.setVisibility(VISIBLE);
                landscapeContainer.addView(view);
            }

            // findViewById searches the whole view tree, so it finds the message list inside the
            // landscape layout inflated above.
            UIMessageListWidget widget = (UIMessageListWidget) findViewById(R.id.message_list);
            if (millisecond > 0) {
                widget.showMessage(message, millisecond);
            } else {
                widget.showMessage(message);
            }
        }
    }

    public void dismissLoadingView() {
        mPlayerView.hideLoading();
    }

    /**
     * Attaches the layer's view in the static container, makes the container visible, and
     * registers the layer in the group by LAYER_ID. A null layer is ignored.
     */
    public void addStaticLayer(DYAbsLayer layer) {
        if (layer != null) {
            this.staticLayerContainer.addView(layer);
            staticLayerContainer.setVisibility(VISIBLE);
            mLayerManageGroup.addLayer(layer.LAYER_ID, layer);
        }
    }

    public void showLoadingView(View loadingView) {
        this.mPlayerView.setLoadingView(loadingView);
        this.mPlayerView.showLoading();
    }

    public void showErrorView(View errorView) {
        this.mPlayerView.setErrorView(errorView);
        this.mPlayerView.showError();
    }

    public void dismissErrorView() {
        this.mPlayerView.hideError();
    }

    public interface EventListener {
        void onEvent(DYAbsLayerEvent eve);
    }

    public interface ProxyListener {
        DYPlayerManagerProxy findProxy(String proxyPlayPrefix);
    }

    public abstract int initPlayerType();

    public abstract T2 initLayerControl();

    public abstract T3 initLayerManageGroup();

    /**
     * Called by the network receiver on a mobile-data or Wi-Fi reconnect, when playback should
     * restart.
     */
    public abstract void reload();

    /**
     * Filled in by initView, even though it is declared here, because the initializer runs before
     * the constructor body calls initView.
     */
    private int navigationHeight = 0;

    public int getNavigationHeight() {
        return navigationHeight;
    }

    public void setNavigationHeight(int h) {
        this.navigationHeight = h;
    }

    public Activity getActivity() {
        return activity;
    }

    public Config getConfig() {
        return mConfig;
    }


    /**
     * Stops the PlayerView first, then runs onStopPlay, which subclasses can extend.
     */
    public void stopPlayback() {

        mPlayerView.stopPlayback();
        onStopPlay();
    }

    protected void onStopPlay() {
        mStopPlay = true;
        mLayerManageGroup.stopPlay();
        if (mPlayerListener != null) {
            mPlayerListener.onStopPlay();
        }
    }

    public void onActivityStop() {
        MasterLog.debug(TAG, "DYPlayerView->onActivityStop()");
    }

    public void onActivityStart() {
        // Lets the player reuse its surface texture when the Activity becomes visible again.
        mPlayerView.reuseSurfaceTexture();
    }

    /**
     * Returns true on Wi-Fi or mobile data. When isCheckNet is false on mobile data, it also
     * notifies the listener: with no prompt flag if wangka is activated, and with it only when the
     * tip is on. With no network it shows a toast, reports a disconnect and returns false.
     */
    public boolean isNetworkAvailable(boolean isCheckNet) {
        boolean isNetAvailable = true;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo netMobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netWiFi != null && netWiFi.isConnected()) {
        } else if (netMobileNetwork != null && netMobileNetwork.isConnected()) {

            if (isCheckNet) {
            } else {

                if (FreeFlowHandler.isWangkaActivated()) {
                    mPlayerListener.onMobileNetwork(getActivity(), DYPlayerView.this, false);
                } else {
                    if (SoraApplication.getInstance().getGlobalVaries().isMobileNetworkTipOn()) {
                        mPlayerListener.onMobileNetwork(getActivity(), DYPlayerView.this, true);
                    }
                }
            }

        } else {
            ToastUtils.show(activity.getString(R.string.dy_player_no_network));
            isNetAvailable = false;
            onNetworkDisconnect();
        }
        return isNetAvailable;
    }

    public void seekTo(long pos) {
        MasterLog.debug(TAG, "seekTo()");
        if (this.mPlayerView != null) {
            this.mPlayerView.seekTo(pos);
        }
    }

    /**
     * Get the duration of the player video
     */
    public int getDuration() {
        // These getters return 0 when no PlayerView exists.
        return this.mPlayerView != null ? this.mPlayerView.getDuration() : 0;
    }

    /**
     * 得到当前播放位置
     */
    public long getCurrentPos() {
        return this.mPlayerView != null ? this.mPlayerView.getCurrentPos() : 0;
    }

    /**
     * Get the duration of cache
     */
    public int getPlayableDuration() {
        return this.mPlayerView != null ? this.mPlayerView.getPlayableDuration() : 0;
    }

    public boolean isPlaybackCompleted() {
        return this.mPlayerView != null && this.mPlayerView.isPlaybackCompleted();
    }

    public void setMute(boolean setMute) {
        if (mPlayerView != null) {
            mPlayerView.setMute(setMute);
        }
    }

    public void setLooping(boolean setLooping) {
        if (mPlayerView != null) {
            mPlayerView.setLooping(setLooping);
        }
    }

    public void isHomeMode(boolean isHomeMode) {
        this.homeMode = isHomeMode;
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    public void onEvent(DYAbsLayerEvent eve) {
        // With no EventListener set, the event is dropped.
        if (this.mEventListener != null) {
            this.mEventListener.onEvent(eve);
        }
    }

    public void setEventListener(EventListener listener) {
        this.mEventListener = listener;
    }

    public PlayerConfig.ScreenOrientation getPlayeOrientation() {
        return this.mScreenOrientation;
    }

    public void onPlayerProgressChanged() {

    }

    public void onPlayerSetVideoPath(String videoPath) {

    }

    public void onPlayerPrepared() {

    }

    public void onPlayerBufferingStart() {

        // The default hooks forward buffering changes to the layer group, so an override should
        // call super to keep the layers informed.
        mLayerManageGroup.bufferingStart();
    }

    public void onPlayerBufferingEnd() {

        mLayerManageGroup.bufferingEnd();
    }

    /**
     * Clears the loading view, the error view and the cover, then broadcasts 6301 to the layers.
     */
    public void onRenderingStart() {
        dismissLoadingView();
        dismissErrorView();
        showCover(false);
        sendAllLayerGlobalEvent(new DYPlayerStatusEvent(6301, null));
    }

    public void onPlayerComplete() {
    }

    protected void onPlayerFailed(int code, int playerCode) {

    }

    protected void onPlayerInfo(int code, int playerCode) {

    }

    protected void onNetworkDisconnect() {
        // The listener must be set before any path can report a disconnect, because it is called
        // here without a null check.
        mPlayerListener.onNetworkDisconnect(getActivity(), this);
    }

    protected void onPlayerError(String errorMessage) {
        mPlayerListener.onError(getActivity(), this, errorMessage);
    }

    public void setPlayerManagerProxy(ProxyListener listener) {
        this.proxyListener = listener;
    }

    public DYPlayerManagerProxy getProxy(String proxyPlayPrefix) {
        // Returns null when no ProxyListener is set. Otherwise the lookup for the prefix is left
        // to that listener.
        return proxyListener == null ? null : proxyListener.findProxy(proxyPlayPrefix);
    }


    /**
     * Dividing by 1024 twice uses floating-point division before formatting, so the fraction is
     * kept. For example, 5767168 gives 5.5, shown as "5.5M".
     */
    @Override
    public void onFreeFlowEnough(long remainFlow) {
        ToastUtils.show(getResources().getString(R.string.proxy_remain_flows)
                + (new DecimalFormat("###0.0")).format(DYNumberUtils.toDouble("" + remainFlow / 1024.0 / 1024)) + "M");
    }

    @Override
    public void onFreeFlowWarn(long remainFlow) {
        // A warning shows the same remaining-flow toast as the enough notice.
        onFreeFlowEnough(remainFlow);
    }

    @Override
    public void onFreeFlowExceeded() {

        // The exceeded notice is passed on only when wangka is not activated and a listener is
        // set.
        if (!FreeFlowHandler.isWangkaActivated() && mPlayerListener != null) {
            mPlayerListener.onFreeFlowExceeded();
        }

    }

    @Override
    public void onFreeFlowActivated(boolean ok) {
    }

    @Override
    public void onFreeFlowStatusChanged() {

        // Passes the current wangka activation state to the listener as a boolean.
        if (FreeFlowHandler.isWangkaActivated()) {
            if (mPlayerListener != null) {
                mPlayerListener.onFreeFlowStatusChanged(true);
            }
        } else {
            if (mPlayerListener != null) {
                mPlayerListener.onFreeFlowStatusChanged(false);
            }
        }
    }

    public void stopSeamlessSwitch() {
        mPlayerView.stopSeamlessSwitch();
    }

    public boolean isSeamlessSwitch() {
        return mPlayerView.isSeamlessSwitch();
    }

    /**
     * Like the network receiver, guarded by null so repeated init calls register it once.
     */
    private void registerPhoneReceiver() {
        if (phoneReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            phoneReceiver = new PhoneReceiver();
            activity.registerReceiver(phoneReceiver, intentFilter);
        }
    }

    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            activity.unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Detaching phoneStateListener as well means no call-state callbacks arrive after
            // destroy().
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    protected void showWangkaToast() {

        // The toast appears only when the flag changes to NET_TYPE_WANGKA. With lastFlag null and
        // isWangkaFlag "1", it shows and lastFlag becomes "1". A second call with "1" stays
        // silent, and any other value resets lastFlag to "0".
        if (!TextUtils.equals(NET_TYPE_WANGKA, lastFlag) && TextUtils.equals(NET_TYPE_WANGKA, isWangkaFlag)) {
            ToastUtils.showRes(R.string.wangka_line_toast_txt);
        }

        if (TextUtils.equals(NET_TYPE_WANGKA, isWangkaFlag)) {
            lastFlag = NET_TYPE_WANGKA;
        } else {
            lastFlag = NET_TYPE_NON_WANGKA;
        }
    }


    public boolean isWangka() {
        return TextUtils.equals(NET_TYPE_WANGKA, isWangkaFlag);
    }
}
