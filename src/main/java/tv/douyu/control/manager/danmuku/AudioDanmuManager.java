/*
 * Wraps a voice client obtained from VoiceControlClient.getInstance and forwards its calls,
 * registering itself as that client's message listener. connect drops any previous connection,
 * gives the client the room id and an eight-entry login array built from the current user's data,
 * and then opens the socket. Each incoming string is decoded into one bean type and passed to
 * exactly one method of the optional OnMessageReceiveListener. A user-list message also refreshes
 * the client's player list, and a login answer sets the client's mode to 2, before the listener is
 * called. unregisterListener detaches this object from the client again.
 */
package tv.douyu.control.manager.danmuku;

import com.evmeto.lib.utils.DYAppUtils;
import android.content.Context;
import android.util.Log;

import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.lib.voicecontrol.VoiceControlListener;
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
import com.evmeto.lib.xdanmuku.bean.KickOutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.LogoutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.module.base.utils.DYUUIDUtils;

import java.io.IOException;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import com.evmeto.live.common.beans.DanmuServerInfo;

/**
 * 语音弹幕控制类
 */
public class AudioDanmuManager implements VoiceControlListener {

    private static final String LOG_TAG = "AudioDanmuManager";

    private Context context;
    /**
     * Assigned once in the constructor; disconnect, logout, sendMessageCode and unregisterListener
     * check it for null, while the other methods call it directly.
     */
    private VoiceControlClient voiceClient;
    /**
     * May be null: onReceiveMessage checks it before every callback, so messages that arrive
     * before setOnMessageReceiveListener are decoded and dropped, though a user list is still
     * stored.
     */
    private OnMessageReceiveListener listener;

    public AudioDanmuManager(Context context) {
        this.context = context;
        // Registering here means onReceiveMessage receives messages from construction until
        // unregisterListener is called.
        voiceClient = VoiceControlClient.getInstance(context);
        voiceClient.registerListener(this);
    }

    /**
     * 初始化语音弹幕客户端并连接
     */
    public void connect(String roomId, DanmuServerInfo serverInfo) {

        // Closing first means a second connect call, for example to another room, ends the old
        // connection before the room and login info are replaced.
        disconnect();

        String[] loginParams = buildLoginParams(roomId);
        voiceClient.setRoomId(roomId);
        // Room id and login info are handed to the client before connect is called.
        voiceClient.setLoginInfo(1, APIHelper.VOICE_CLIENT_KEY,
                DYAppUtils.getVersionName(), loginParams);
        // The port comes as a string and is parsed with NumberUtils.parseInt; the final 0L is
        // passed as is.
        voiceClient.connect(context,
                serverInfo.getIp(),
                NumberUtils.parseInt(serverInfo.getPort()),
                0L);
    }

    /**
     * The entries are positional and must keep the order listed below: index 2 is always the empty
     * string and index 3 is the caller's room id.
     */
    private String[] buildLoginParams(String roomId) {
        // 登录参数列表：
        // 0.uuid
        // 1.用户名
        // 2.空
        // 3.直播间id
        // 4.long_token_id
        // 5.biz_type
        // 6.short_token
        // 7.当前用户uid
        String uuId = DYUUIDUtils.getUuid(); // 生成uuid
        String username = UserInfoManger.getInstance().getUserString("username");
        String longTokenId = UserInfoManger.getInstance().getUserString("long_token_id");
        String bizType = UserInfoManger.getInstance().getUserString("biz_type");
        String shortToken = UserInfoManger.getInstance().getUserString("short_token");

        String uid = UserInfoManger.getInstance().getUid();
        String[] loginParams = new String[]{uuId, username, "", roomId, longTokenId, bizType, shortToken, uid};
        return loginParams;
    }

    /**
     * 断开服务器连接
     */
    public void disconnect() {
        if (voiceClient != null) {
            voiceClient.disconnect();
        }
    }

    /**
     * 登出
     */
    public void logout() {
        if (voiceClient != null) {
            voiceClient.logout();
        }
    }


    /**
     * 向服务器发送代码
     *
     * @param msgCode 代码
     */
    public void sendMessageCode(int msgCode) {
        if (voiceClient != null) {
            // The code is sent as its decimal text, so 5 goes out as "5".
            voiceClient.sendMessageCode(String.valueOf(msgCode));
        }
    }

    /**
     * Unlike connect, this neither disconnects first nor sets the room id or login info.
     */
    public void connectServer(DanmuServerInfo serverInfo) {
        voiceClient.connectServer(serverInfo.getIp(), NumberUtils.parseInt(serverInfo.getPort()), 0L);
    }

    /**
     * 弹幕发送接口
     *
     * @param content 弹幕内容
     */
    public void sendDanmu(String content) {
        // Passes the fixed values 0, 1 and 300 ahead of the content, where sendStyledDanmu passes
        // 1 and the caller's color and level.
        voiceClient.sendDanmu(0, 1, 300, content);
    }

    /**
     * 带颜色和等级的弹幕发送接口
     *
     * @param content 弹幕内容
     * @param color   弹幕颜色
     * @param level   弹幕等级
     */
    public void sendStyledDanmu(String content, int color, int level) {
        voiceClient.sendDanmu(1, color, level, content);
    }

    public List<PlayerBean> getPlayerList() {
        // Returns the list that onReceiveMessage replaces on each UserListNotifyBean.
        return voiceClient.getPlayerList();
    }

    /**
     * 获取连接分配的ClientId
     *
     * @return 返回ClientId
     */
    public String getClientId() {
        return voiceClient.getClientId();
    }

    @Override
    public void onReceiveMessage(int messageType, String message) {
        Log.i(LOG_TAG, "Singlee [onMessage] type:" + messageType + ",msg:" + message);
        try {
            // Decoded types that match none of the branches below are ignored without notice.
            Object response = MessageDecode.decodeString(message);
            if (response instanceof UserListNotifyBean) {
                UserListNotifyBean bean = (UserListNotifyBean) response;
                // The list is stored before the listener runs, so getPlayerList called inside
                // onUserListNotify already returns the new list.
                voiceClient.setPlayerList(bean.getPlayerList());
                if (listener != null) {
                    listener.onUserListNotify(bean);
                }
            } else if (response instanceof LoginResBean) {
                // Any login answer switches the client to mode 2, whatever the bean contains.
                voiceClient.setMode(2);
                if (listener != null) {
                    listener.onLoginResult((LoginResBean) response);
                }
            } else if (response instanceof LoginNotifyBean
                    || response instanceof LogoutNotifyBean
                    || response instanceof KickOutNotifyBean
                    || response instanceof NotSpeakNotifyBean) {
                if (listener != null) {
                    // These four notice types share the generic onResponse callback, so the
                    // receiver must tell them apart by type.
                    listener.onResponse((Response) response);
                }
            } else if (response instanceof ErrorBean2) {
                if (listener != null) {
                    listener.onError((ErrorBean2) response);
                }
            } else if (response instanceof HeartBeatBean) {
                if (listener != null) {
                    listener.onHeartBeat((HeartBeatBean) response);
                }

            }
        } catch (IOException e) {
            // A message that fails to decode is only printed; no listener method is called.
            e.printStackTrace();
        }
    }

    /**
     * 是否弹幕服务器/网关连接
     *
     * @return 是否连接
     */
    public boolean isConnected() {
        return voiceClient.isConnected();
    }

    /**
     * 开启关闭麦克风
     *
     * @param status
     */
    public void setMicrophoneEnabled(boolean status) {
        voiceClient.setMicrophoneEnabled(status);
    }

    /**
     * 是否麦克风开启状态
     *
     * @return
     */
    public boolean isRecording() {
        return voiceClient.isRecording();
    }

    public boolean isListening() {
        return voiceClient.isListening();
    }

    public boolean isSpeaking() {
        return voiceClient.isSpeaking();
    }

    public boolean isPaused() {
        return voiceClient.isPaused();
    }

    /**
     * 设置语音插件的状态
     */
    public void setMode(int modelType) {
        // onReceiveMessage also sets mode 2 on each login answer, so a later login can overwrite a
        // value set here.
        voiceClient.setMode(modelType);
    }

    /**
     * 获取当前语音系统状态
     *
     * @return 语音状态
     */
    public int getVoiceState() {
        return voiceClient.getVoiceState();
    }

    public void setOnMessageReceiveListener(OnMessageReceiveListener listener) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.listener = listener;
    }

    public void unregisterListener() {
        if (voiceClient != null) {
            // Only the client registration is removed; the listener field keeps its value.
            voiceClient.unregisterListener(this);
        }
    }

    /**
     * For each decoded message, at most one of these methods is called.
     */
    public interface OnMessageReceiveListener {
        /**
         * 语音服务器登录应答信息
         *
         * @param bean
         */
        void onLoginResult(LoginResBean bean);

        /**
         * 用户列表信息推送
         *
         * @param bean
         */
        void onUserListNotify(UserListNotifyBean bean);

        /**
         * 其他消息
         *
         * @param response
         */
        void onResponse(Response response);

        /**
         * 发生错误信息
         *
         * @param error
         */
        void onError(ErrorBean2 error);

        /**
         * 服务器心跳消息
         *
         * @param bean
         */
        void onHeartBeat(HeartBeatBean bean);
    }
}
