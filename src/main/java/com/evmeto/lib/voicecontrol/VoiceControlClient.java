package com.evmeto.lib.voicecontrol;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared voice-room client: keeps its listeners, the room, login info, player list and mode.
 * This device has no voice service, so connecting never succeeds: each connect reports an "err"
 * message with code {@link #ERROR_NOT_AVAILABLE} to the listeners and the client stays
 * disconnected.
 */
public class VoiceControlClient {

    /** Message type of messages made by the client itself (not from a server). */
    public static final int MESSAGE_TYPE_LOCAL = 0;
    /** Error code reported when the voice service is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static VoiceControlClient instance;

    private final List<VoiceControlListener> listeners = new CopyOnWriteArrayList<>();
    private List<PlayerBean> playerList = new ArrayList<>();
    private String roomId;
    private int clientType;
    private String clientKey;
    private String appVersion;
    private String[] loginParams;
    private String clientId;
    private boolean connected;
    private boolean microphoneEnabled;
    private int mode;

    private VoiceControlClient(Context context) {
    }

    public static synchronized VoiceControlClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceControlClient(context.getApplicationContext());
        }
        return instance;
    }

    public void registerListener(VoiceControlListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(VoiceControlListener listener) {
        listeners.remove(listener);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLoginInfo(int clientType, String clientKey, String appVersion, String[] loginParams) {
        this.clientType = clientType;
        this.clientKey = clientKey;
        this.appVersion = appVersion;
        this.loginParams = loginParams;
    }

    public void connect(Context context, String ip, int port, long timeout) {
        connectServer(ip, port, timeout);
    }

    public void connectServer(String ip, int port, long timeout) {
        connected = false;
        for (VoiceControlListener listener : listeners) {
            listener.onReceiveMessage(MESSAGE_TYPE_LOCAL, "type@=err/ec@=" + ERROR_NOT_AVAILABLE + "/");
        }
    }

    public void disconnect() {
        connected = false;
        microphoneEnabled = false;
        clientId = null;
    }

    public void logout() {
        disconnect();
        roomId = null;
        playerList = new ArrayList<>();
    }

    /** Nothing is sent while disconnected, which is always the case here. */
    public void sendMessageCode(String code) {
    }

    public void sendDanmu(int type, int color, int level, String content) {
    }

    public List<PlayerBean> getPlayerList() {
        return playerList;
    }

    public void setPlayerList(List<PlayerBean> playerList) {
        this.playerList = playerList == null ? new ArrayList<PlayerBean>() : playerList;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setMicrophoneEnabled(boolean enabled) {
        microphoneEnabled = enabled && connected;
    }

    public boolean isRecording() {
        return microphoneEnabled;
    }

    public boolean isListening() {
        return connected;
    }

    public boolean isSpeaking() {
        return connected && microphoneEnabled;
    }

    public boolean isPaused() {
        return !connected;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVoiceState() {
        return mode;
    }

    /** True while connected to a voice room. */
    public boolean isActive() {
        return connected;
    }

    /** Id of the current voice room. */
    public String getCurrentId() {
        return roomId;
    }

    public boolean isInAudioRoom() {
        return connected && roomId != null;
    }

    public void release() {
        logout();
        mode = 0;
        listeners.clear();
    }
}
