package tv.douyu.control.manager;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.control.api.Config;

/**
 * The float player's "draw over other apps" permission for the portrait and audio rooms: hasPermission asks
 * the system (Settings.canDrawOverlays, or the app op of the alert window on older systems), and
 * requestPermission opens the system page for it with request code 17, whose result the player activity checks
 * (AbsPlayerActivity.onActivityResult). Where no such page can be opened, float play is switched off.
 */
public class FloatWindowManager {
    public static final int REQUEST_CODE = 17;
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden in the SDK. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private Activity activity;

    public FloatWindowManager() {
    }

    public FloatWindowManager(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission() {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(activity);
        }
        try {
            AppOpsManager manager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), activity.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return true;
        }
    }

    public void requestPermission(Activity activity, Config config) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            config.setVideoFloatView(false);
            config.saveSettings();
            ToastUtils.show((CharSequence) "权限获取失败，悬浮播放功能关闭可在“我的”-“设置”中操作");
        }
    }
}
