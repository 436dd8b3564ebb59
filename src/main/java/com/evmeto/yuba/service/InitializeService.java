/*
 * Queued by start and handled on the IntentService worker thread, one intent at a time. Each step
 * runs only if it has not been done yet, so repeated starts do no extra work.
 */
package com.evmeto.yuba.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evmeto.yuba.bean.videoupload.VideoDynamicUploadController;
import com.evmeto.yuba.YubaApplication;

/**
 * Community-process start-up work off the main thread: the connection to the main process and
 * the video upload controller.
 */
public class InitializeService extends IntentService {
    /**
     * Only intents carrying this action are handled.
     */
    private static final String ACTION_INIT = "com.evmeto.yuba.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        try {
            // A refused start is printed and dropped; nothing here retries it.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_INIT.equals(intent.getAction())) {
            return;
        }
        // Binds only while the connection to the main process is down.
        if (!YubaServiceManager.getInstance().isServiceConnected()) {
            YubaServiceManager.getInstance().bindService(getApplicationContext());
        }
        // The controller is created once and kept on YubaApplication for later use.
        if (YubaApplication.getInstance().getVideoDynamicUploadController() == null) {
            YubaApplication.getInstance().setVideoDynamicUploadController(new VideoDynamicUploadController(getApplicationContext()));
        }
    }
}
