/*
 * A single shared instance holds a RemoteCallbackList. register and unregister are called from the
 * binder, and each of the three dispatch methods walks the list once using the same beginBroadcast
 * and finishBroadcast pair. The dispatchers are synchronized because a RemoteCallbackList allows
 * only one broadcast at a time.
 */
package com.evmeto.yuba.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evmeto.yuba.YubaInterfaceCallBack;

/**
 * Main-process side: keeps the callbacks that the community process registered with YubaService
 * and passes host events on to them.
 */
public class RemoteEventModule {
    private static volatile RemoteEventModule sInstance;
    /**
     * RemoteCallbackList drops callbacks whose process has died, so stale registrations need no
     * cleanup here.
     */
    private final RemoteCallbackList<YubaInterfaceCallBack> mCallbacks = new RemoteCallbackList<>();

    private RemoteEventModule() {
    }

    public static RemoteEventModule getInstance() {
        if (sInstance == null) {
            synchronized (RemoteEventModule.class) {
                if (sInstance == null) {
                    sInstance = new RemoteEventModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null callback is ignored.
     */
    public void register(YubaInterfaceCallBack callback) {
        if (callback != null) {
            mCallbacks.register(callback);
        }
    }

    /**
     * A null callback is ignored; unregistering an unknown callback leaves the list as it is.
     */
    public void unregister(YubaInterfaceCallBack callback) {
        if (callback != null) {
            mCallbacks.unregister(callback);
        }
    }

    /**
     * Sends the event JSON (or a bare code such as "2005") to every registered process.
     */
    public synchronized void handleEvent(String data) {
        // Takes a snapshot of the callbacks; anything registered during the loop is reached by the
        // next broadcast.
        int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    // A RemoteException from one process is printed, and the loop goes on to the
                    // rest.
                    mCallbacks.getBroadcastItem(i).onDyEventCallback(data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Runs in finally so that the list can broadcast again even if a callback throws a
            // runtime exception.
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Passes the path JSON of the recorded video to every registered process.
     */
    public synchronized void onVideoRecordFinish(String pathJson) {
        int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onVideoRecordFinish(pathJson);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Passes the upload-state JSON to every registered process in the same way.
     */
    public synchronized void onVideoUploadStateChanged(String json) {
        int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onVideoUploadStateChanged(json);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            mCallbacks.finishBroadcast();
        }
    }
}
