/*
 * Keeps voice-chat rooms in step with network changes and chooses the audio output device. A
 * broadcast receiver watches connectivity: on loss it leaves the voice room and cancels the
 * heartbeat timeout. On a usable network it shows a toast, sets isReconnecting, and either quits
 * the room or posts a reconnect message, then warns after two seconds when the network is not
 * WiFi. A main-looper Handler runs those messages, and the heartbeat-timeout message re-posts
 * itself every 30 seconds. Reconnect and output state live in public static fields, while the
 * engine is reached through a single lazily created instance.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import live.GVoiceEngine;

import tv.douyu.base.SoraApplication;

/**
 * 语音连麦控制，包括：网络状态改变，语音连麦器
 */
public class AudioController {

    private static final int MSG_RECONNECT = 104;
    private static final int MSG_NOT_IN_WIFI = 99;
    public static int lastState;
    /**
     * When true, setAudioOutput leaves the stored mode and the device unchanged but still records
     * the click event.
     */
    public static boolean isSwitchLocked = false;
    /**
     * 1 and 2 match the speaker and handset click events recorded in setAudioOutput.
     */
    public static int audioOutputMode = 1;
    private static AudioController instance;
    public static boolean isReconnecting;//是否正在重连
    private GVoiceEngine voiceEngine;
    public static boolean isInRoom;//是否进入房间
    private static final int MSG_HEARTBEAT_TIMEOUT = 101;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky connectivity broadcast delivered at registration is skipped, so only real
            // changes take effect.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !isInitialStickyBroadcast()) {//忽略粘性广播
                ConnectivityManager manager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // With no usable network the room is left. The pending heartbeat timeout is
                // removed so it cannot trigger a reconnect while offline.
                if (info == null || !info.isAvailable()) {
                    if (voiceEngine.isInRoom()) {
                        voiceEngine.quitRoom();
                    }
                    if (messageHandler.hasMessages(MSG_HEARTBEAT_TIMEOUT)) {
                        messageHandler.removeMessages(MSG_HEARTBEAT_TIMEOUT);
                    }
                } else {
                    if (info.isAvailable()) {//网络有效
                        ToastUtils.show((CharSequence)(CommonUtils.getString(R.string.enter_room_again)));
                        isReconnecting = true;
                        // If still in a room, the room is quit first; otherwise a reconnect
                        // message is posted at once.
                        if (voiceEngine.isInRoom()) {
                            voiceEngine.quitRoom();
                        } else {
                            messageHandler.sendEmptyMessage(MSG_RECONNECT);
                        }
                    }
                    if (info.getType() != ConnectivityManager.TYPE_WIFI) {//非WiFi网络时提示
                        // The non-WiFi toast is posted 2000 ms later, after the re-enter toast.
                        messageHandler.sendEmptyMessageDelayed(MSG_NOT_IN_WIFI, 2000);
                    }
                }
            }
        }
    };
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HEARTBEAT_TIMEOUT:
                    // The timeout re-arms itself for 30000 ms before acting, so it repeats every
                    // 30 seconds until it is removed.
                    messageHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT_TIMEOUT, 30000);
                    isReconnecting = true;
                    if (voiceEngine.isInRoom()) {
                        voiceEngine.quitRoom();
                    } else {
                        messageHandler.sendEmptyMessage(MSG_RECONNECT);
                    }
                    MasterLog.info("Lisi AudioRoomActivity HeartBeat timeout Reconnect!");
                    break;
                case MSG_RECONNECT:
                    break;
                case MSG_NOT_IN_WIFI://wifi提示
                    ToastUtils.show((CharSequence)(CommonUtils.getString(R.string.audio_room_not_in_wifi)));
                    break;
                default:
                    break;
            }
        }
    };

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("action.leave_room");
        // The receiver is registered on the application context, so it is not tied to any single
        // activity.
        SoraApplication.getInstance().registerReceiver(networkReceiver, filter);
    }

    private AudioController() {
        voiceEngine = GVoiceEngine.getInstance();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    public void setAudioOutput(int audioOutput) {
        if (!isSwitchLocked) {
            // Only 1 and 2 update the stored mode, but the engine receives audioOutput exactly as
            // given whenever it is in a room.
            if (audioOutput == 2 || audioOutput == 1) {
                AudioController.audioOutputMode = audioOutput;
            }
            if (voiceEngine.isInRoom()) {
                voiceEngine.setPlayDevice(audioOutput);
            }
        }
        if (audioOutput == 2) {
            PointManager.getInstance().dot("click_mgbottom_handset|page_micgroup");
        } else if (audioOutput == 1) {
            PointManager.getInstance().dot("click_mgbottom_speaker|page_micgroup");
        }
    }

    public interface OnNetworkChanged {
        void onConnected();

        void onDisconnected();
    }

}
