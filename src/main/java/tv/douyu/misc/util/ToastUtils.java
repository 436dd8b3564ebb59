/*
 * Both show methods need DYEnvConfig.application to be set, and do nothing while it is null.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.lib.base.DYEnvConfig;

/** Short toasts on the application context; an empty text shows nothing. */
public class ToastUtils {

    private static Context context() {
        return DYEnvConfig.application;
    }

    public static void show(String text) {
        if (!TextUtils.isEmpty(text) && context() != null) {
            Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        if (context() != null) {
            // The resolved text goes through show(String), so a resource that holds an empty
            // string also shows nothing.
            show(context().getString(resId));
        }
    }

}
