/*
 * Static pass-throughs that set alpha and x or y position on a View by calling the view's own
 * setters; the class cannot be instantiated.
 */
package cn.com.norvarex.nineoldandroids.view;

import android.view.View;

/**
 * NineOldAndroids ViewHelper: sets view properties directly.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    public static void setY(View view, float y) {
        view.setY(y);
    }
}
