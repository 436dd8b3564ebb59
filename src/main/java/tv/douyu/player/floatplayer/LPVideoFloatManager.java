/*
 * Owns the single floating player window for live rooms across the app. show checks overlay
 * permission, replaces any current window, builds an audio or video float view by room type,
 * starts playback, then positions, sizes and displays it through FloatPlayer. While a window
 * exists, a connectivity receiver is registered and drives view states and reloads; release
 * dismisses the window, unregisters the receiver and drops the view. A content click hands the
 * live view to a full-screen player activity; a close click just releases.
 */
package tv.douyu.player.floatplayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.player.pip.FloatPlayer;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class LPVideoFloatManager implements LPLiveFloatView.OnButtonClickListener {

    /**
     * Created lazily by getInstance and shared by all callers; it works on the application
     * context, so it outlives any activity.
     */
    private static LPVideoFloatManager instance;
    private Context context;
    private LPLiveFloatView floatView;
    private NetworkConnectChangedReceiver connectReceiver;
    private FloatPlayer floatPlayer;
    private Config config;
    private RoomInfoBean roomInfo;
    private String streamSource;

    public static LPVideoFloatManager getInstance() {
        if (instance == null)
            instance = new LPVideoFloatManager();
        return instance;
    }

    private LPVideoFloatManager() {
        context = SoraApplication.getInstance();
        config = Config.getInstance(context);
        floatPlayer = new FloatPlayer(context);
    }

    private void registerNetworkReceiver() {
        // The null check keeps the receiver from being registered twice; unregisterNetworkReceiver
        // clears it so the next show registers again.
        if (connectReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectReceiver = new NetworkConnectChangedReceiver();
            context.registerReceiver(connectReceiver, intentFilter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (connectReceiver != null) {
            context.unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
    }

    /**
     * Room and stream source are stored even when the permission check returns early. setOnlyAudio
     * must precede startPlay, which branches on it, and size and position are set before the
     * window is shown.
     */
    public void show(RoomInfoBean roomInfoBean, boolean onlyAudio, String streamSource) {
        roomInfo = roomInfoBean;
        this.streamSource = streamSource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }

        if (floatView != null)
            release();
        registerNetworkReceiver();
        if (TextUtils.equals(roomInfo.getRoomType(), "1")) {
            floatView = new LPAudioFloatView(context, roomInfo);
            floatPlayer.setTranslucent(true);
        } else {
            floatView = new LPVideoFloatView(context, roomInfo);
            floatPlayer.setTranslucent(false);
        }
        floatView.setOnButtonClick(this);
        floatView.setOnlyAudio(onlyAudio);
        floatView.startPlay(roomInfo);
        configureFloatSize();
        adjustVideoSize();
        floatPlayer.show(floatView);
    }

    private void configureFloatSize() {
        int x, y;
        // A saved position of (0, 0) counts as none: on a 1080×1920 screen the window starts at x
        // 432, y 640; otherwise the spot saved by onFloatMove is reused.
        if (config.getLastVideoX() == 0 && config.getLastVideoY() == 0) {
            x = DYWindowUtils.getScreenWidth() * 2 / 5;
            y = DYWindowUtils.getScreenHeight() / 3;
        } else {
            x = config.getLastVideoX();
            y = config.getLastVideoY();
        }
        floatPlayer.setPosition(x, y);
    }

    private void adjustVideoSize() {
        int width = floatView.getVideoViewWidth();
        int height = floatView.getVideoViewHeight();
        // Only room type "0" is padded: width grows by 2dp, and height grows by 2dp for landscape
        // or shrinks by 2dp for vertical rooms; at density 3 a 600×338 landscape view becomes
        // 606×344.
        if (TextUtils.equals(roomInfo.getRoomType(), "0")) {
            if (roomInfo.isVertical()) {
                width += DYDensityUtils.dip2px(2);
                height -= DYDensityUtils.dip2px(2);
            } else {
                width += DYDensityUtils.dip2px(2);
                height += DYDensityUtils.dip2px(2);
            }
        }
        floatPlayer.setSize(width, height);
    }

    /**
     * Setting floatView to null is what makes isShowing report false.
     */
    public void release() {
        floatPlayer.dismiss();
        unregisterNetworkReceiver();
        floatView = null;
    }

    @Override
    public void onCloseClick() {
        release();

        PointManager.getInstance().addDot("click_floatplay_close|com_module");
    }

    @Override
    public void onContentClick() {
        // Without a network, a toast is shown and the floating window stays open. Otherwise a
        // seamless switch starts unless the stream uses a mixed URL, the view is handed to the
        // full player and the window is released.
        if (floatView != null) {
            if (!NetUtil.isConnected(context)) {
                ToastUtils.show((CharSequence) context.getString(R.string.nf_error_disconnected));
                return;
            }
            if (!floatView.isMixUrl()) {
                floatView.startSwitchPlayerSeamless();
            }
            openFullPlayer(roomInfo.getRoomId(), roomInfo.getVerticalSrc());
            release();
        }
    }

    private void openFullPlayer(String room_id, String verticalSrc) {
        // Audio-only is read here, before release clears floatView. A room type other than "0" or
        // "1" opens no activity, yet onContentClick still releases the window.
        boolean onlyAudio = floatView != null && floatView.isOnlyAudio();
        if (TextUtils.equals(roomInfo.getRoomType(), "1")) {
            AudioPlayerActivity.show(context, room_id, floatView);
        } else if (TextUtils.equals(roomInfo.getRoomType(), "0")) {
            if (roomInfo.isVertical()) {
                MobilePlayerActivity.show(context, onlyAudio, room_id, verticalSrc, streamSource, floatView);
            } else {
                PlayerActivity.show(context, onlyAudio, room_id, floatView);
            }
        }
    }

    public boolean isShowing() {
        return floatView != null;
    }

    public void reload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        // Without a stored room there is nothing to replay, so the window is torn down instead.
        if (roomInfo == null) {
            release();
        } else if (floatView != null) {
            floatView.reload();
        }
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Registering for this action delivers the current state at once as a sticky
                // broadcast; it is ignored so only real changes act.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) SoraApplication.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.isAvailable()) {
                    int type = activeInfo.getType();
                    // Wi-Fi sets view state 24 and restarts the stream; another available network
                    // only sets state 23, and only when the global mobile-net tip flag is on.
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        if (floatView != null) {
                            floatView.updateView(24);
                            floatView.reload();
                        }
                    } else {
                        if (SoraApplication.getInstance().getGlobalVaries().isShowMobileNetTip()) {
                            if (floatView != null)
                                floatView.updateView(23);
                        }
                    }
                } else {
                    // With no network, the window shows state 32 and, if MobilePlayerActivity is
                    // on top, its link-mic controller is told; any exception from that call is
                    // dropped so the receiver still finishes.
                    ToastUtils.showRes(R.string.network_disconnect);
                    if (floatView != null)
                        floatView.updateView(32);
                    MasterLog.info("linkmic", "ConnectionActionReceiver noAvailable");
                    Activity topActivity = DYActivityManager.getInstance().getTopActivity();
                    if (topActivity != null && topActivity instanceof MobilePlayerActivity) {
                        try {
                            ((MobilePlayerActivity) topActivity).mLinkMicUserController.onNetworkDisconnected(((MobilePlayerActivity) topActivity).isActive);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
