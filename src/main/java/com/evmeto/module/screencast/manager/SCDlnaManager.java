package com.evmeto.module.screencast.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.module.screencast.bean.SCLineBean;
import com.evmeto.module.screencast.bean.SCRoomInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The DLNA cast session. init marks the cast service ready; startCast records the target device
 * (name and ip), the room and its lines as the current session for the DLNA renderer control to
 * send, and stopCast ends it. Without init nothing is cast.
 */
public class SCDlnaManager {

    private static volatile SCDlnaManager instance;

    private Context appContext;
    private boolean initialized;
    private boolean serviceReady;
    private String deviceName;
    private String deviceIp;
    private SCRoomInfoBean room;
    private List<SCLineBean> lines = new ArrayList<>();

    public static SCDlnaManager getInstance() {
        if (instance == null) {
            synchronized (SCDlnaManager.class) {
                if (instance == null) {
                    instance = new SCDlnaManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        initialized = true;
        serviceReady = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isServiceReady() {
        return serviceReady;
    }

    /** Ready to cast: initialised and the service is up. */
    public synchronized boolean isReady() {
        return initialized && serviceReady;
    }

    /**
     * Starts a session for the room on the device; returns false (and changes nothing) when not
     * ready, or when the device ip or the room is missing.
     */
    public synchronized boolean startCast(String deviceName, String deviceIp, SCRoomInfoBean room, List<SCLineBean> lines) {
        if (!isReady() || TextUtils.isEmpty(deviceIp) || room == null) {
            return false;
        }
        this.deviceName = deviceName;
        this.deviceIp = deviceIp;
        this.room = room;
        this.lines = lines == null ? new ArrayList<SCLineBean>() : new ArrayList<>(lines);
        SCDataManager.getInstance().put(SCDataManager.KEY_ROOM_INFO, room);
        SCDataManager.getInstance().put(SCDataManager.KEY_CDN_LIST, this.lines);
        return true;
    }

    public synchronized boolean isCasting() {
        return room != null;
    }

    public synchronized String getDeviceName() {
        return deviceName;
    }

    public synchronized String getDeviceIp() {
        return deviceIp;
    }

    public synchronized SCRoomInfoBean getCastRoom() {
        return room;
    }

    public synchronized List<SCLineBean> getCastLines() {
        return new ArrayList<>(lines);
    }

    public synchronized void stopCast() {
        deviceName = null;
        deviceIp = null;
        room = null;
        lines = new ArrayList<>();
        SCCastManager.getInstance().setPlayState(SCCastManager.PLAY_STATE_NONE);
    }
}
