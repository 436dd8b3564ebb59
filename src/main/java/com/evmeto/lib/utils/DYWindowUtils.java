package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen and window sizes and orientation. The no-argument methods use the application context
 * (the system resources when it is not set); widths and heights follow the current orientation
 * unless the name says portrait or landscape.
 */
public class DYWindowUtils {

    private static Context app() {
        return DYLibUtilsConfig.getAppContext();
    }

    private static Resources res() {
        Context c = app();
        return c != null ? c.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return res().getDisplayMetrics();
    }

    // ---- sizes ----

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? getScreenWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? getScreenHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The shorter side of the screen (the width in portrait). */
    public static int getScreenShortSide() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getScreenLongSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getLandscapeWidth() {
        return getScreenLongSide();
    }

    /** Width of the whole display, system bars included, in the current orientation. */
    public static int getFullScreenWidth() {
        Context c = app();
        if (c == null) {
            return getScreenWidth();
        }
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getRealSize(p);
        return p.x;
    }

    public static int getRealScreenWidth(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(p);
        return p.x;
    }

    public static int getRealScreenHeight(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(p);
        return p.y;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static int getStatusBarHeight() {
        return getInternalDimension(app(), "status_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return getInternalDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return hasNavigationBar() ? getInternalDimension(app(), "navigation_bar_height") : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return hasNavigationBar(context) ? getInternalDimension(context, "navigation_bar_height") : 0;
    }

    public static int getNavigationBarWidth(Context context) {
        return hasNavigationBar(context) ? getInternalDimension(context, "navigation_bar_width") : 0;
    }

    /** An android dimension by name (e.g. "navigation_bar_height"), in px; 0 if there is none. */
    public static int getInternalDimension(Context context, String name) {
        Resources r = context != null ? context.getResources() : res();
        int id = r.getIdentifier(name, "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar() {
        return hasNavigationBar(app());
    }

    public static boolean hasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        Display d = wm.getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        d.getRealSize(real);
        d.getSize(size);
        return real.x > size.x || real.y > size.y;
    }

    // ---- orientation ----

    public static boolean isLandscape() {
        return res().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return !isLandscape();
    }

    /** The player is full screen when the screen is in landscape. */
    public static boolean isFullScreen() {
        return isLandscape();
    }

    /** True for a tall ("full screen") display, of aspect ratio 1.9 or more. */
    public static boolean isFullScreenDevice() {
        Context c = app();
        int w;
        int h;
        if (c != null) {
            Point p = new Point();
            ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(p);
            w = Math.min(p.x, p.y);
            h = Math.max(p.x, p.y);
        } else {
            w = getScreenShortSide();
            h = getScreenLongSide();
        }
        return w > 0 && (float) h / w >= 1.9f;
    }

    /** Whether the system bars can be laid over (API 19 and later). */
    public static boolean isImmersiveNeeded() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    /** Broadcast banners are not blocked by the window state; true only while there is no app. */
    public static boolean isBroadcastBlocked() {
        return app() == null;
    }

    /** Lays the activity's content out behind a translucent status bar. */
    public static void initWindow(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Large screens (smallest width 600dp and more) count as tablets. */
    public static boolean isTablet() {
        return res().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // ---- short names ----

}
