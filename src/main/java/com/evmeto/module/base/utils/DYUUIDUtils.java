package com.evmeto.module.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.module.base.DYBaseApplication;

import java.util.UUID;

/**
 * The device id (uuid) sent with requests and dots. It is made once, a random UUID without
 * dashes, and kept in shared preferences so it stays the same across starts.
 */
public class DYUUIDUtils {

    private static final String SP_NAME = "dy_uuid";
    private static final String KEY_UUID = "uuid";
    private static String sUuid;

    private DYUUIDUtils() {
    }

    public static synchronized String getUuid() {
        if (!TextUtils.isEmpty(sUuid)) {
            return sUuid;
        }
        Context context = DYBaseApplication.getInstance();
        SharedPreferences sp = context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp == null ? null : sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            if (sp != null) {
                sp.edit().putString(KEY_UUID, uuid).apply();
            }
        }
        sUuid = uuid;
        return sUuid;
    }
}
