package com.evmeto.yuba.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the community process (":yuba"). Starting it wakes that process, which then binds to
 * YubaService in the main process so that YubaServiceManager's calls can go through.
 */
public class LaunchService extends Service {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, LaunchService.class));
        } catch (Exception e) {
            // A background start may be refused; the next call tries again.
            e.printStackTrace();
        }
    }

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, LaunchService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YubaServiceManager.getInstance().bindService(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!YubaServiceManager.getInstance().isServiceConnected()) {
            YubaServiceManager.getInstance().bindService(getApplicationContext());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
