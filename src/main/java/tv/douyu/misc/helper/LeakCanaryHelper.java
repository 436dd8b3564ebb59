/*
 * Installs LeakCanary leak watching only in debug builds with the leak_switch preference on, and
 * exposes the resulting watcher.
 */
package tv.douyu.misc.helper;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import tv.douyu.base.SoraApplication;

/**
 * 内存泄露监测
 */
public class LeakCanaryHelper {

    private static final String TAG = "LeakCanaryHelper";

    private static RefWatcher refWatcher;

    public static void initLeakCanary(Application app) {
        SpHelper spHelper = new SpHelper(SoraApplication.getInstance());
        if (spHelper.getBoolean("leak_switch", false) && DYEnvConfig.isDebug) {
            // LeakCanary's separate analyzer process returns early, so only the app process
            // installs the watcher.
            if (LeakCanary.isInAnalyzerProcess(app)) {
                return;
            }
            refWatcher = LeakCanary.install(app);
        }
    }

    /**
     * Null unless initLeakCanary installed a watcher, so callers must check.
     */
    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }
}
