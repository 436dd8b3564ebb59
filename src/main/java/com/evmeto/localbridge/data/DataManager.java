/*
 * Gives the bridge two services: a lazily created, shared wrapper over the sdk_bridge preferences
 * file, and a Retrofit client for the message APIs. The client is built fresh on each call from
 * the host UrlConstant holds at that moment.
 */
package com.evmeto.localbridge.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.localbridge.constant.UrlConstant;
import com.evmeto.localbridge.data.http.ApiHelper;
import com.evmeto.module.base.DYBaseApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Data kept by the bridge: the "sdk_bridge" shared preferences.
 */
public class DataManager {
    private static SharePreferenceHelper helper;

    /**
     * synchronized so that concurrent first calls build only one helper; later calls return that
     * same one.
     */
    public static synchronized SharePreferenceHelper getSharePrefreshHelper() {
        if (helper == null) {
            helper = new SharePreferenceHelper(DYBaseApplication.getInstance());
        }
        return helper;
    }

    /** The message/yuba APIs on the current message host. */
    public static ApiHelper getApiHelper() {
        // Reads BASE_URL_MSG each time, so a setDevMode call affects later ApiHelpers. Ones
        // already created keep their old host.
        return new Retrofit.Builder()
                .baseUrl(UrlConstant.BASE_URL_MSG)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiHelper.class);
    }

    public static class SharePreferenceHelper {
        public static final String NAME = "sdk_bridge";
        private final SharedPreferences sp;

        /**
         * Uses the application context, so the helper holds no Activity.
         */
        SharePreferenceHelper(Context context) {
            sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        /** The stored text, or "" when none. */
        public String getString(String key) { return sp.getString(key, ""); }

        /**
         * apply writes to disk in the background, but the new value is visible to the getters at
         * once.
         */
        public void setString(String key, String value) { sp.edit().putString(key, value).apply(); }

        public long getLong(String key) { return sp.getLong(key, 0L); }

        public void setLong(String key, long value) { sp.edit().putLong(key, value).apply(); }

        public boolean getBoolean(String key) { return sp.getBoolean(key, false); }

        public void setBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

        /** An int the host app stored for the sdk bridge in its own "sdk_bridge" preferences; 0 when none. */
        public int getSDKBridgeInt(Context context, String key) {
            // Goes through the given context rather than sp, yet opens the same sdk_bridge file,
            // so it sees values set through this helper.
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, 0);
        }
    }
}
