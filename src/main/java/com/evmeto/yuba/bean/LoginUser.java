package com.evmeto.yuba.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * The signed-in user as the community section keeps it: the token and whether it is still valid,
 * stored in the "yuba_login_user" preferences so that both processes read the same value.
 */
public class LoginUser implements Serializable {
    private static final String PREFS = "yuba_login_user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_AVAILABLE = "token_available";

    public String token;
    public boolean tokenAvailable;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token == null ? "" : token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public static void setTokenAvailable(Context context, boolean available) {
        prefs(context).edit().putBoolean(KEY_TOKEN_AVAILABLE, available).apply();
    }

    public static boolean isTokenAvailable(Context context) {
        return prefs(context).getBoolean(KEY_TOKEN_AVAILABLE, false);
    }

    /**
     * A snapshot of the stored user.
     */
    public static LoginUser getLoginUser(Context context) {
        LoginUser user = new LoginUser();
        user.token = getToken(context);
        user.tokenAvailable = isTokenAvailable(context);
        return user;
    }
}
