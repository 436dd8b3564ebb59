/*
 * Every public method ends in showInternal or showIconToast. These drop empty text at once, then
 * run the rest on the main thread through runOnMain. There the app context is read, and nothing
 * happens while it is null. The Toast is then built and passed to display, which cancels the
 * previous toast and remembers the new one. Because lastToast is only touched inside runOnMain,
 * all its reads and writes happen on the main thread.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts with the application context on the main thread. Empty text shows nothing. The
 * int overloads take a string resource id; the (text, int) overloads take a Toast duration
 * (0 short, 1 long).
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads; used only to post work from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Written only by display, on the main thread, so it needs no locking.
     */
    private static Toast lastToast;

    /** The toast shown last (null before the first one); for tests and for cancel. */
    public static Toast getLastToast() {
        return lastToast;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        show((CharSequence) text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        show((CharSequence) text, duration);
    }

    public static void show(CharSequence text, int duration) {
        // Gravity -1 keeps the default position and colour 0 keeps the default toast view.
        showInternal(text, duration, -1, 0);
    }

    /**
     * Gravity 0 is turned into Gravity.CENTER by showInternal.
     */
    public static void show(SpannableString text, int duration, int gravity) {
        showInternal(text, duration, gravity, 0);
    }

    /**
     * The string is resolved on the calling thread; nothing is shown while no app context is set.
     */
    public static void showRes(int resId) {
        Context context = DYLibUtilsConfig.getAppContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void showRes(int resId, int duration) {
        Context context = DYLibUtilsConfig.getAppContext();
        if (context != null) {
            show(context.getString(resId), duration);
        }
    }

    /** Shows the text in the given text colour. */
    public static void showWithColor(String text, int color) {
        // Colour 0 means "no colour", so a fully transparent 0x00000000 text colour cannot be
        // asked for.
        showInternal(text, Toast.LENGTH_SHORT, -1, color);
    }

    public static void showIconToast(int iconRes, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            Context context = DYLibUtilsConfig.getAppContext();
            if (context == null) {
                return;
            }
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            TextView tv = new TextView(context);
            tv.setText(text);
            // Icon id 0 means text only.
            if (iconRes != 0) {
                try {
                    Drawable icon = context.getResources().getDrawable(iconRes);
                    tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                } catch (Exception ignored) {
                    // unknown resource: text only
                }
            }
            toast.setView(tv);
            display(toast);
        });
    }

    private static void showInternal(CharSequence text, int duration, int gravity, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            Context context = DYLibUtilsConfig.getAppContext();
            if (context == null) {
                return;
            }
            // Only LENGTH_LONG (1) gives a long toast; any other value, such as 5, gives a short
            // one.
            Toast toast = Toast.makeText(context, text,
                    duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (color != 0) {
                TextView tv = new TextView(context);
                tv.setText(text);
                tv.setTextColor(color);
                toast.setView(tv);
            }
            if (gravity != -1) {
                // For example, gravity 0 centres the toast, gravity Gravity.TOP puts it at the
                // top, and -1 never reaches this line.
                toast.setGravity(gravity == 0 ? Gravity.CENTER : gravity, 0, 0);
            }
            display(toast);
        });
    }

    private static void display(Toast toast) {
        // Cancelling first means rapid calls show only the newest toast instead of queuing them.
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = toast;
        toast.show();
    }

    private static void runOnMain(Runnable r) {
        // Already on the main thread the toast is built at once; otherwise it is posted and built
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
