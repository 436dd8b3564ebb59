package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/** Tall "full screen" phones (aspect ratio of 2:1-ish) and the navigation bar. */
public class DYFullScreenUtils {

    /** True when the long side of the real screen is more than 1.86 times the short side. */
    public static boolean isFullScreen(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        if (wm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(p);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            p.set(dm.widthPixels, dm.heightPixels);
        }
        int lng = Math.max(p.x, p.y);
        int shrt = Math.min(p.x, p.y);
        return shrt > 0 && lng / (float) shrt > 1.86f;
    }

    /** True when the navigation bar takes room: the real screen is bigger than the content display. */
    public static boolean isNavigationBarShown(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return real.y != size.y || real.x != size.x;
    }
}
