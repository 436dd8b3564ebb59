/*
 * A lazily created single instance whose handleEvent parses the JSON extra and rebroadcasts its
 * two fields inside the app's own package.
 */
package com.evmeto.yuba.service;

import android.app.Application;
import android.content.Intent;

import com.evmeto.yuba.YubaApplication;

import org.json.JSONObject;

/**
 * Community-process side of host event 1022 (a user's friend state changed): the extra
 * {"user_id", "state_code"} is broadcast in this process as ACTION_FRIEND_STATE.
 */
public class LocalEventModule {
    /**
     * The action that in-app receivers register for to hear friend-state changes.
     */
    public static final String ACTION_FRIEND_STATE = "com.evmeto.yuba.friend_state";
    private static volatile LocalEventModule sInstance;

    private LocalEventModule() {
    }

    public static LocalEventModule getInstance() {
        if (sInstance == null) {
            synchronized (LocalEventModule.class) {
                if (sInstance == null) {
                    sInstance = new LocalEventModule();
                }
            }
        }
        return sInstance;
    }

    public void handleEvent(String extra) {
        Application app = YubaApplication.getInstance().getApplication();
        // Without the application or an extra there is nothing to send.
        if (app == null || extra == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extra);
            Intent intent = new Intent(ACTION_FRIEND_STATE);
            // setPackage limits delivery to receivers in this app's package.
            intent.setPackage(app.getPackageName());
            // optString and optInt give "" and 0 for missing keys, so an extra of {} still
            // broadcasts, with user_id "" and state_code 0.
            intent.putExtra("user_id", object.optString("user_id"));
            intent.putExtra("state_code", object.optInt("state_code"));
            app.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
