/*
 * Applies test settings carried as integer Intent extras, each read with a default of -1 and acted
 * on only when non-negative. A dev site index rewrites the debug SharedPreferences and logs the
 * user out. After a 500 ms delay on the main thread it finishes every activity in both activity
 * managers and resets analytics. The other three extras toggle the gee switch preference,
 * background playback and the floating player in Config.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.dy.live.common.DYActivityManager;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;

public class AutoTestUtil {

    static final String DEV_SITE_KEY = "dev_site";
    static final String GEE_TEST_KEY = "gee_test";
    static final String PLAY_IN_BG_KEY = "play_in_bg";
    static final String FLOAT_PLAYER_KEY = "float_player";

    public static void applyAutoTestExtras(Context context, Intent intent) {
        // A missing extra reads as -1, which means the setting is left alone; 0 disables and any
        // positive value enables.
        int devSite = intent.getIntExtra(DEV_SITE_KEY, -1);
        int enableGeeTest = intent.getIntExtra(GEE_TEST_KEY, -1);
        int enablePlayInBg = intent.getIntExtra(PLAY_IN_BG_KEY, -1);
        int enableFloatPlayer = intent.getIntExtra(FLOAT_PLAYER_KEY, -1);
        String customHost = intent.getStringExtra("host");

        // The host extra only matters together with dev site index 5.
        if (devSite >= 0)
            switchDebugServer(context, devSite, customHost);

        if (enableGeeTest >= 0)
            setGeeTestEnabled(context, enableGeeTest);

        if (enablePlayInBg >= 0)
            setPlayInBgEnabled(context, enablePlayInBg);

        if (enableFloatPlayer >= 0)
            setFloatPlayerEnabled(context, enableFloatPlayer);
    }

    /**
     * Any non-zero value enables background play; saveSettings then persists the Config change.
     */
    static void setPlayInBgEnabled(Context context, int enabled) {
        if (enabled == 0)
            Config.getInstance(context).setPlayInBackground(false);
        else
            Config.getInstance(context).setPlayInBackground(true);

        Config.getInstance(context).saveSettings();
    }

    /**
     * Same rule as background play: 0 turns the float view off, anything else turns it on, then
     * the setting is saved.
     */
    static void setFloatPlayerEnabled(Context context, int enabled) {
        if (enabled == 0)
            Config.getInstance(context).setVideoFloatView(false);
        else
            Config.getInstance(context).setVideoFloatView(true);

        Config.getInstance(context).saveSettings();
    }

    /**
     * Writes the gee_switch preference directly rather than through Config, so no saveSettings
     * call is needed.
     */
    static void setGeeTestEnabled(Context context, int enabled) {
        if (enabled == 0) {
            ShardPreUtils.getInstance().putBoolean("gee_switch", false);
        } else {
            ShardPreUtils.getInstance().putBoolean("gee_switch", true);
        }
    }

    /**
     * run_mode is stored only for indices 0 to 5. A larger index still commits, logs out and tears
     * down the app. Index 5 also stores the trimmed custom host as php_name when one is given.
     */
    static void switchDebugServer(Context context, int index, String customHost) {
        SharedPreferences sp = context.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (index >= 0 && index <= 5)
            editor.putInt("run_mode", index);
        if (index == 5 && !TextUtils.isEmpty(customHost)) {
            editor.putString("php_name", customHost.trim());
        }
        // commit writes synchronously, so the new values are stored before logout and teardown
        // begin.
        editor.commit();
        UserInfoManger.getInstance().logout();

        // The teardown is posted to the main looper and runs 500 ms after this method has
        // returned, whatever thread called it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DYActivityManager.getInstance().finishAllActivities();
                com.evmeto.module.base.manager.DYActivityManager.getInstance().finishAllActivities();
                AnalysisUtils.reset(SoraApplication.getInstance());
            }
        }, 500);
    }
}
