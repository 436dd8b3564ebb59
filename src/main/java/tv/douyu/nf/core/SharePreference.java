package tv.douyu.nf.core;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.control.manager.UserInfoManger;

/**
 * The nf layer's preferences: "config" (the server environment code) and "store" (plain values
 * kept per key, and the uid of the signed-in user).
 */
public class SharePreference {

    public static class SPData {

        private static volatile SPData instance;

        public final Config config;
        public final Store store;

        private SPData(Context context) {
            Context app = context.getApplicationContext();
            config = new Config(app.getSharedPreferences("nf_config", Context.MODE_PRIVATE));
            store = new Store(app.getSharedPreferences("nf_store", Context.MODE_PRIVATE));
        }

        public static SPData getInstance(Context context) {
            if (instance == null) {
                synchronized (SPData.class) {
                    if (instance == null) {
                        instance = new SPData(context);
                    }
                }
            }
            return instance;
        }
    }

    public static class Config {
        private static final String KEY_ENVIRONMENT = "environment";
        private final SharedPreferences sp;

        Config(SharedPreferences sp) {
            this.sp = sp;
        }

        /** The server environment code; 0 (the main API host) when none was set. */
        public int getEnvironment() {
            return sp.getInt(KEY_ENVIRONMENT, 0);
        }

        public void setEnvironment(int environment) {
            sp.edit().putInt(KEY_ENVIRONMENT, environment).apply();
        }
    }

    public static class Store {
        private final SharedPreferences sp;

        Store(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key) {
            return sp.getString(key, null);
        }

        public void putString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        /** The signed-in user's uid, 0 when signed out or not a number. */
        public int getUid() {
            try {
                return Integer.parseInt(UserInfoManger.getInstance().getUid());
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
