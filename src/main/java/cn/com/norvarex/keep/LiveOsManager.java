/*
 * Runs the widget layer of one live room. start builds and loads the login, ads, lottery and
 * mission controllers; the login result opens an MQTT connection whose payloads go to
 * LiveOsHandler; loaded widgets are added to the host's root layout and tracked in the views map
 * by key. stop undoes all of this: it clears pending handler messages, destroys the controllers,
 * disconnects MQTT and removes every tracked view, so start can run again. Screen sizes and
 * direction set by the host are forwarded to the LocationHelper, which is handed to the
 * controllers and windows. A session counter, guarded by this object's monitor, lets a connection
 * that finishes after stop be closed instead of kept.
 */
package cn.com.norvarex.keep;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dalsano.zalrivik.norvarex.controller.AdsController;
import cn.com.dalsano.zalrivik.norvarex.controller.BaseLoadController;
import cn.com.dalsano.zalrivik.norvarex.controller.LotteryController;
import cn.com.dalsano.zalrivik.norvarex.controller.MissionController;
import cn.com.dalsano.zalrivik.norvarex.controller.UserLoginController;
import cn.com.dalsano.zalrivik.norvarex.domain.CustomsizeDisplayDate;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.SideBarParams;
import cn.com.dalsano.zalrivik.norvarex.helper.LiveDataDispatchHelper;
import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.IAddToNorvarexViewListener;
import cn.com.dalsano.zalrivik.norvarex.listener.INorvarexLiveListener;
import cn.com.dalsano.zalrivik.norvarex.listener.IBaseLocation;
import cn.com.dalsano.zalrivik.norvarex.presenter.LiveOsHandler;
import cn.com.dalsano.zalrivik.norvarex.view.LandscapeWebViewWindow;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexBaseCloudWindow;
import cn.com.dalsano.zalrivik.norvarex.view.SideBarView;
import cn.com.dalsano.zalrivik.norvarex.view.wedge.VideoDragFrameLayout;
import cn.com.norvarex.NorvarexRegisterLibsManager;
import cn.com.norvarex.Platform;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.http.provider.IConnectProvider;
import cn.com.norvarex.common.interf.INorvarexLivePubView;
import cn.com.norvarex.common.interf.IPlatformLoginInterface;
import cn.com.norvarex.common.interf.IPubLiveController;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.IWidgetCloseListener;
import cn.com.norvarex.common.interf.IWidgetEmptyListener;
import cn.com.norvarex.common.interf.IWidgetLongClickListener;
import cn.com.norvarex.common.interf.IWidgetShowListener;
import cn.com.norvarex.common.interf.LoadSuccessListener;
import cn.com.norvarex.common.interf.OnViewClickListener;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.mqtt.NorvarexMqttClient;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The live-room side of the SDK (made by name by VideoLiveController). It holds the widget views of
 * the room in the host's root layout, keyed by tag id; on start it signs the user in (getUser), loads
 * the room's ads, lotteries, missions and votes, and connects to the MQTT broker named by getUser,
 * whose messages go to the LiveOsHandler as what 203.
 */
public class LiveOsManager implements IPubLiveController, INorvarexLiveListener, IAddToNorvarexViewListener {
    private static final String TAG = LiveOsManager.class.getSimpleName();
    /** what of the MQTT messages handled by LiveOsHandler. */
    public static final int MSG_MQTT = 203;
    /**
     * Fixed key of the single info window, so opening a new window replaces the old one through
     * add2RootView.
     */
    private static final String INFO_WINDOW_KEY = "info_window";
    public static final int DIRECTION_PORTRAIT = 0;
    public static final int DIRECTION_LANDSCAPE = 1;
    /** verticalSizeType of the small (non-full-screen) vertical player. */
    public static final int VERTICAL_NON_FULL = 1;

    /**
     * Static and created by the first manager. Later managers share it and only change its user
     * and platform ids.
     */
    public static Platform sLivePlatform;
    private static final LiveOsStatUtil sStatUtil = new LiveOsStatUtil();

    public Context mContext;
    public IWidgetShowListener<WidgetInfo> mWidgetShowListener;
    public IWidgetCloseListener<WidgetInfo> mWidgetCloseListener;
    private IWidgetClickListener<WidgetInfo> mWidgetClickListener;
    private IWidgetLongClickListener mLongClickListener;
    private IWidgetEmptyListener mEmptyListener;
    private OnViewClickListener mViewClickListener;
    private WedgeListener mWedgeListener;
    private IPlatformLoginInterface mLoginInterface;
    public boolean mIsPear;
    public boolean mIsPanda;
    public boolean mIsMango;
    public boolean mIsApple;

    private final INorvarexLivePubView pubView;
    private final LocationHelper locationHelper = new LocationHelper();
    private final LiveOsHandler liveOsHandler;
    private final LiveDataDispatchHelper dispatchHelper;
    /**
     * Insertion-ordered map from key to every view this manager added. Each view's tag is set to
     * its key, which the findViewWithTag fallbacks rely on.
     */
    private final Map<String, View> views = new LinkedHashMap<>();
    /**
     * Keys of vote views, a subset of the keys in views, so shutDownOtherVote can find them.
     */
    private final Set<String> voteKeys = new HashSet<>();
    /**
     * Keys of wedge video views, read by deleteWedge, isPlaying and setWedgeVolume.
     */
    private final Set<String> videoKeys = new HashSet<>();
    /**
     * Widget kinds reported through addFinish; stop clears them.
     */
    private final Set<String> finished = new HashSet<>();
    private UserLoginController loginController;
    private AdsController adsController;
    private LotteryController lotteryController;
    private MissionController missionController;
    /**
     * The connect thread writes this and stop reads it; both do so under this object's lock.
     */
    private volatile NorvarexMqttClient mqttClient;
    /**
     * Bumped on every disconnect. A connect thread that captured an older value finds a mismatch
     * and closes its client.
     */
    private int mqttSession;
    private int direction = DIRECTION_PORTRAIT;
    private int verticalSizeType;
    /**
     * Last volume set by the host, applied to each wedge video as it is added.
     */
    private float wedgeVolume = 1f;
    /**
     * Makes a second start a no-op and tells late callbacks whether the room is still active.
     */
    private boolean started;

    public LiveOsManager(Context context, INorvarexLivePubView pubView, String identifyKey) {
        this.mContext = context;
        this.pubView = pubView;
        if (sLivePlatform == null) {
            sLivePlatform = new Platform(context);
        }
        locationHelper.videoUrl = identifyKey;
        sLivePlatform.setPlatformUserId(identifyKey);
        // The handler is bound to the main looper, so payloads posted from the MQTT client's
        // thread are handled on the UI thread.
        liveOsHandler = new LiveOsHandler(Looper.getMainLooper(), this);
        dispatchHelper = new LiveDataDispatchHelper(this);
    }

    public static LiveOsStatUtil getStatUtil() {
        return sStatUtil;
    }

    public Context getContext() {
        return mContext;
    }

    public LocationHelper getLocalModel() {
        return locationHelper;
    }

    public LiveOsHandler getLiveOsHandle() {
        return liveOsHandler;
    }

    public ViewGroup getRootView() {
        return pubView.getRootLayout();
    }

    public IWidgetCloseListener<WidgetInfo> getWidgetCloseListener() {
        return mWidgetCloseListener;
    }

    public IWidgetClickListener<WidgetInfo> getWidgetClickListener() {
        return mWidgetClickListener;
    }

    public IWidgetLongClickListener getOnLongClickListener() {
        return mLongClickListener;
    }

    // ---- lifecycle -------------------------------------------------------------------------

    @Override
    public void start() {
        // A second start without a stop in between is ignored, so controllers and connections are
        // not duplicated.
        if (started) {
            return;
        }
        started = true;
        // Listeners set before start reach the dispatch helper here, and also through their
        // setters.
        dispatchHelper.setWedgeListener(mWedgeListener);
        dispatchHelper.setWidgetShowListener(mWidgetShowListener);
        loginController = new UserLoginController(locationHelper);
        loginController.setUserIdentity(locationHelper.getPlatformUserId(), locationHelper.getPlatformId());
        loginController.setEmptyListener(mEmptyListener);
        loginController.setLoadSuccessListener(new LoadSuccessListener<List<String>>() {
            @Override
            public void loadSuccess(List<String> topics) {
                // The login may finish after stop or with the helper's enabled flag off; then no
                // connection is opened. Otherwise the hosts the helper holds are used with the
                // returned topics.
                if (started && locationHelper.enabled) {
                    connectMqtt(locationHelper.mqttHosts, topics);
                }
            }
        });
        // This load's success callback above is what starts the MQTT connection.
        loginController.loadData();
        adsController = new AdsController(locationHelper);
        adsController.setWedgeListener(mWedgeListener);
        adsController.setLoadSuccessListener(new LoadSuccessListener<String>() {
            @Override
            public void loadSuccess(String response) {
                // The raw ad response text goes to the dispatch helper.
                dispatchHelper.parseAdsData(response);
            }
        });
        adsController.loadData();
        lotteryController = new LotteryController(this);
        lotteryController.setAddListener(this);
        lotteryController.loadData();
        missionController = new MissionController(this);
        missionController.setAddToNorvarexViewListener(this);
        missionController.loadData();
        // An empty MSG_P2P_VOTE message starts the handler's vote work; stop drops it along with
        // the other pending messages.
        liveOsHandler.sendEmptyMessage(LiveOsHandler.MSG_P2P_VOTE);
    }

    @Override
    public void stop() {
        started = false;
        // Dropping every pending message, MQTT payloads and the vote step included, keeps them
        // from touching views after stop.
        liveOsHandler.removeCallbacksAndMessages(null);
        dispatchHelper.flushOverdue();
        // Controllers are null until the first start, hence the null check.
        for (BaseLoadController<?> c : new BaseLoadController<?>[]{loginController, adsController, lotteryController, missionController}) {
            if (c != null) {
                c.destroy();
            }
        }
        disconnectMqtt();
        // Iterates over a copy because remove4RootView removes entries from views.
        for (String key : new ArrayList<>(views.keySet())) {
            remove4RootView(key);
        }
        // Cleared so that the next start records finished widgets afresh.
        finished.clear();
    }

    @Override
    public void destroy() {
        stop();
        // Only destroy unregisters the handler's observer. pause and stop keep it, so resume can
        // start again.
        liveOsHandler.unregisterObserver();
    }

    @Override
    public void resume() {
        // resume and pause map to start and stop, and recycle maps to destroy.
        start();
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void recycle() {
        destroy();
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        // Pushes the new direction to the helper and to each tracked view that implements
        // IBaseLocation; landscape gives 1.
        direction = isLandscape ? DIRECTION_LANDSCAPE : DIRECTION_PORTRAIT;
        locationHelper.setMode(direction);
        for (View view : views.values()) {
            if (view instanceof IBaseLocation) {
                ((IBaseLocation) view).setLocation(direction);
            }
        }
    }

    // ---- MQTT ------------------------------------------------------------------------------

    /** Connects off the main thread to the first host and subscribes to every topic. */
    void connectMqtt(final List<String> hosts, final List<String> topics) {
        // With no host or no topic there is nothing to connect to.
        if (hosts == null || hosts.isEmpty() || topics == null || topics.isEmpty()) {
            return;
        }
        // Captured before the thread starts, so a stop that bumps mqttSession in the meantime
        // marks this attempt stale.
        final int session = mqttSession;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first host is used. The client id joins the platform user id and
                    // the current milliseconds, giving each connection its own id.
                    final NorvarexMqttClient client = new NorvarexMqttClient(hosts.get(0),
                            "android_" + locationHelper.getPlatformUserId() + "_" + System.currentTimeMillis(), new MemoryPersistence());
                    client.setCallback(new MqttCallbackExtended() {
                        @Override
                        public void connectComplete(boolean reconnect, String serverURI) {
                            // With a clean session the broker keeps no subscriptions, so an
                            // automatic reconnect must subscribe again; the first connect
                            // subscribes further down.
                            if (reconnect) {
                                try {
                                    client.subscribe(topics.toArray(new String[0]));
                                } catch (Exception e) {
                                    NorvarexLog.log(TAG, "mqtt resubscribe " + e);
                                }
                            }
                        }
                        @Override
                        public void connectionLost(Throwable cause) {
                            NorvarexLog.log(TAG, "mqtt connection lost " + cause);
                        }

                        @Override
                        public void messageArrived(String topic, MqttMessage message) {
                            // Payload bytes are decoded with the platform's default charset.
                            onMqttMessage(new String(message.getPayload()));
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                        }
                    });
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setCleanSession(true);
                    options.setAutomaticReconnect(true);
                    // Connect and subscribe both happen before the session check, so a stop during
                    // them is still caught below.
                    client.connect(options);
                    client.subscribe(topics.toArray(new String[0]));
                    boolean keep;
                    // The client is kept only if the manager is still started and no disconnect
                    // has bumped the session. The check and the assignment share the lock that
                    // disconnectMqtt takes.
                    synchronized (LiveOsManager.this) {
                        keep = started && session == mqttSession;
                        if (keep) {
                            mqttClient = client;
                        }
                    }
                    // A stale client is disconnected and closed here, so it does not stay
                    // connected.
                    if (!keep) {
                        client.disconnect();
                        client.close();
                    }
                } catch (Exception e) {
                    // Connect or subscribe failures are passed to the shared platform's report.
                    sLivePlatform.getReport().report(TAG, e);
                }
            }
        }, "liveos-mqtt").start();
    }

    /** Hands one MQTT payload (a JSON with "type" and "msg") to the handler. */
    public void onMqttMessage(String payload) {
        // Empty payloads are dropped; others are posted as MSG_MQTT with the text as obj.
        if (!TextUtils.isEmpty(payload)) {
            liveOsHandler.obtainMessage(MSG_MQTT, payload).sendToTarget();
        }
    }

    private void disconnectMqtt() {
        final NorvarexMqttClient client;
        // Taking the client and bumping the session under one lock makes any connect still in
        // flight see a stale session.
        synchronized (this) {
            client = mqttClient;
            mqttClient = null;
            mqttSession++;
        }
        if (client != null) {
            // Disconnect runs on its own thread, so stop returns without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.disconnect();
                        client.close();
                    } catch (Exception e) {
                        NorvarexLog.log(TAG, "mqtt disconnect " + e);
                    }
                }
            }).start();
        }
    }

    // ---- views -----------------------------------------------------------------------------

    @Override
    public View getView(String viewKey) {
        if (viewKey == null) {
            return null;
        }
        View view = views.get(viewKey);
        // Falls back to a tag search in the root layout for views not tracked in the map.
        if (view == null && getRootView() != null) {
            view = getRootView().findViewWithTag(viewKey);
        }
        return view;
    }

    @Override
    public boolean containView(String viewKey) {
        return getView(viewKey) != null;
    }

    /** Adds a view under the key it is tagged with. */
    public void add2RootView(View view) {
        Object tag = view.getTag();
        // An untagged view is keyed by its hash code.
        add2RootView(tag == null ? String.valueOf(view.hashCode()) : tag.toString(), view);
    }

    public void add2RootView(String key, View view) {
        ViewGroup root = getRootView();
        if (root == null || view == null) {
            return;
        }
        // Any view already under this key is removed first, so each key maps to at most one view;
        // this also drops the key from the vote and video sets.
        remove4RootView(key);
        view.setTag(key);
        root.addView(view);
        views.put(key, view);
    }

    public void addVote2RootView(String key, View view) {
        add2RootView(key, view);
        // Recorded after add2RootView, because its removal step would otherwise clear the key
        // again.
        voteKeys.add(key);
    }

    /** Removes every vote view except the one of this channel. */
    public void shutDownOtherVote(String channelId) {
        // Iterates over a copy because remove4RootView edits voteKeys.
        for (String key : new ArrayList<>(voteKeys)) {
            if (!TextUtils.equals(key, channelId)) {
                remove4RootView(key);
            }
        }
    }

    public void remove4RootView(String key) {
        // Also finds a view by tag when it is not in the map, and always drops the key from both
        // key sets.
        View view = views.remove(key);
        if (view == null && getRootView() != null && key != null) {
            view = getRootView().findViewWithTag(key);
        }
        voteKeys.remove(key);
        videoKeys.remove(key);
        if (view != null) {
            // Stops any running animation before the view is detached from its parent.
            view.clearAnimation();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public void deleteWedge(String tagId) {
        // Only keys added through addVideoView are removed here.
        if (videoKeys.contains(tagId)) {
            removeVideoView(tagId);
        }
    }

    /** The wedge video goes under the other widgets. */
    @Override
    public void addVideoView(String viewKey, View view) {
        ViewGroup root = getRootView();
        if (root == null || view == null) {
            return;
        }
        remove4RootView(viewKey);
        view.setTag(viewKey);
        // Index 0 puts the video beneath all other children of the root.
        root.addView(view, 0);
        views.put(viewKey, view);
        // Recorded after remove4RootView, which would otherwise clear the key again.
        videoKeys.add(viewKey);
        // Applies the last stored volume right away.
        if (view instanceof VideoDragFrameLayout) {
            ((VideoDragFrameLayout) view).updateVolume(wedgeVolume);
        }
    }

    @Override
    public void removeVideoView(String viewKey) {
        remove4RootView(viewKey);
    }

    /**
     * Opens a link of a widget: the host's click listener gets it when there is one; otherwise it
     * opens in the SDK's side bar (mango cards) or web window. Returns true when the SDK opened its
     * own window, so the widget may go.
     */
    public boolean showInfoView(String url, int type, SideBarParams params) {
        // A host click listener takes every link: it gets non-empty URLs, and false is returned
        // because no SDK window opened.
        if (mViewClickListener != null) {
            if (!TextUtils.isEmpty(url)) {
                mViewClickListener.onClick(url);
            }
            return false;
        }
        NorvarexBaseCloudWindow window;
        // Params carrying a mango bean pick the side bar, a URL alone picks the web window, and
        // with neither nothing opens.
        if (params != null && params.manguoBean != null) {
            window = new SideBarView(mContext);
        } else if (!TextUtils.isEmpty(url)) {
            window = new LandscapeWebViewWindow(mContext);
        } else {
            return false;
        }
        window.setWidgetListener(mWidgetShowListener, mWidgetClickListener, mWidgetCloseListener);
        window.setLocationHelper(locationHelper);
        // Closing the window removes it through its fixed key.
        window.setAdsController(new cn.com.dalsano.zalrivik.norvarex.controller.LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                remove4RootView(INFO_WINDOW_KEY);
            }
        });
        if (window instanceof SideBarView) {
            ((SideBarView) window).bindData(params);
        } else {
            ((LandscapeWebViewWindow) window).bindData(url);
        }
        // Portrait gives location 0 and landscape gives 1.
        window.setLocation(NorvarexUIUtil.isPortrait(mContext) ? 0 : 1);
        // Replaces any info window that is already open.
        add2RootView(INFO_WINDOW_KEY, window);
        return true;
    }

    // ---- tags from messages ------------------------------------------------------------------

    public void prepareAddTag(MsgBean bean) {
        prepareAddTag(bean, true);
    }

    /** Shows a tag message; with isDelayed a positive endTime first waits that long. */
    public void prepareAddTag(MsgBean bean, boolean isDelayed) {
        dispatchHelper.dispatchMessage(bean, isDelayed);
    }

    public void addTag(MsgBean bean) {
        dispatchHelper.dispatchBean(bean);
    }

    public void sendOverDueControllerMsg(String key, CustomsizeDisplayDate date) {
        dispatchHelper.checkOverdueDate(key, date);
    }

    /** Records that a kind of widget ("lottery", "mission") has been loaded and shown. */
    @Override
    public void addFinish(String viewKey) {
        // A set, so reporting the same kind twice changes nothing.
        finished.add(viewKey);
        NorvarexLog.log(TAG, "addFinish " + viewKey);
    }

    public boolean hasFinished(String viewKey) {
        return finished.contains(viewKey);
    }

    // ---- state -----------------------------------------------------------------------------

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public boolean isVerticalNonFullScreen() {
        // True only for portrait with verticalSizeType 1; landscape with type 1 gives false.
        return direction == DIRECTION_PORTRAIT && verticalSizeType == VERTICAL_NON_FULL;
    }

    @Override
    public boolean isBoth() {
        return false;
    }

    public void setIsMango(boolean isMango) {
        this.mIsMango = isMango;
    }

    public void setIsPear(boolean isPear) {
        this.mIsPear = isPear;
    }

    public void setIsApple(boolean isApple) {
        this.mIsApple = isApple;
    }

    @Override
    public void setKey(String key, String value) {
        // The key goes to the helper's videoUrl and the platform user id; the value goes to the
        // video id and the platform id.
        locationHelper.videoUrl = key;
        locationHelper.setVideoId(value);
        sLivePlatform.setPlatformUserId(key);
        sLivePlatform.setPlatformId(value);
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        locationHelper.setFullWidth(screenWidth);
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        locationHelper.setFullHeight(screenHeight);
    }

    @Override
    public void setLandscapeVideoWidth(int videoWidth) {
        locationHelper.setLandscapeWidth(videoWidth);
    }

    @Override
    public void setLandscapeVideoHeight(int videoHeight) {
        locationHelper.setLandscapeHeight(videoHeight);
    }

    @Override
    public void setVerticalVideoWidth(int verticalVideoWidth) {
        locationHelper.setSmallWidth(verticalVideoWidth);
    }

    @Override
    public void setVerticalVideoHeight(int verticalVideoHeight) {
        locationHelper.setSmallHeight(verticalVideoHeight);
    }

    @Override
    public void setVerticalFullVideoWidth(int verticalFullVideoWidth) {
        locationHelper.setPortraitWidth(verticalFullVideoWidth);
    }

    @Override
    public void setVerticalFullVideoHeight(int verticalFullVideoHeight) {
        locationHelper.setPortraitHeight(verticalFullVideoHeight);
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
        locationHelper.setMode(direction);
    }

    @Override
    public void setVerticalSizeType(int verticalSizeType) {
        this.verticalSizeType = verticalSizeType;
        // The helper's hide-in-vertical flag is set only for type 1 and cleared for any other
        // type.
        locationHelper.setHideInVertical(verticalSizeType == VERTICAL_NON_FULL);
    }

    @Override
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.mViewClickListener = onViewClickListener;
    }

    @Override
    public void setWidgetLongClickListener(IWidgetLongClickListener widgetLongClickListener) {
        this.mLongClickListener = widgetLongClickListener;
    }

    @Override
    public void setConnectProvider(Class<? extends IConnectProvider> provider) {
        // Passed to the static NorvarexRegisterLibsManager rather than stored on this manager.
        NorvarexRegisterLibsManager.setRequestConnectClass(provider);
    }

    @Override
    public boolean isPlaying() {
        // True when any tracked wedge video reports that it is playing.
        for (String key : videoKeys) {
            View view = views.get(key);
            if (view instanceof VideoDragFrameLayout && ((VideoDragFrameLayout) view).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWedgeListener(WedgeListener wedgeListener) {
        this.mWedgeListener = wedgeListener;
        // Also forwarded to the dispatch helper, so a change after start still reaches it.
        dispatchHelper.setWedgeListener(wedgeListener);
    }

    @Override
    public void setWedgeVolume(float volume) {
        // Stored for videos added later and applied to those already present.
        this.wedgeVolume = volume;
        for (String key : videoKeys) {
            View view = views.get(key);
            if (view instanceof VideoDragFrameLayout) {
                ((VideoDragFrameLayout) view).updateVolume(volume);
            }
        }
    }

    @Override
    public void setWidgetEmptyListener(IWidgetEmptyListener shadowListener) {
        this.mEmptyListener = shadowListener;
    }

    @Override
    public void setPlatformLoginInterface(IPlatformLoginInterface loginInterface) {
        this.mLoginInterface = loginInterface;
    }

    @Override
    public void setWidgetShowListener(IWidgetShowListener listener) {
        this.mWidgetShowListener = listener;
        dispatchHelper.setWidgetShowListener(listener);
    }

    @Override
    public void setWidgetClickListener(IWidgetClickListener listener) {
        this.mWidgetClickListener = listener;
    }

    @Override
    public void setWidgetCloseListener(IWidgetCloseListener listener) {
        this.mWidgetCloseListener = listener;
    }
}
