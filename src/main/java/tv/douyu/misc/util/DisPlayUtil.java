/*
 * Converts dp to pixels and reads the screen size from the context's display metrics, and changes
 * a view's height through its layout params.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** Screen size and dp conversion. */
public class DisPlayUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Sets the view's height, keeping its width. */
    public static void resizeView(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left unchanged; setLayoutParams is called so the
        // new height takes effect in the next layout.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
