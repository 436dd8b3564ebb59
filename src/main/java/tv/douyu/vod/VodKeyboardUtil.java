/*
 * Thin pass-throughs to KPSwitch's KeyboardUtil, so the video screens depend on one class of their
 * own for keyboard attach, detach, height, show and hide.
 */
package tv.douyu.vod;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

/** The video input's keyboard handling, on KPSwitch's KeyboardUtil. */
public class VodKeyboardUtil {

    /**
     * Adds nothing; callers implement it to receive the library's keyboard-showing callbacks.
     */
    public interface OnKeyboardShowingListener extends KeyboardUtil.OnKeyboardShowingListener {
    }

    /**
     * Keep the returned layout listener: detach needs that same object to unregister it from the
     * activity.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, IPanelHeightTarget target,
                                                                 OnKeyboardShowingListener listener) {
        return KeyboardUtil.attach(activity, target, listener);
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        KeyboardUtil.detach(activity, listener);
    }

    public static int getKeyboardHeight(Context context) {
        return KeyboardUtil.getKeyboardHeight(context);
    }

    public static void showKeyboard(View view) {
        KeyboardUtil.showKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        KeyboardUtil.hideKeyboard(view);
    }
}
