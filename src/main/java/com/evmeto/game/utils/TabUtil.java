/*
 * Evens out the tabs of a support TabLayout by reaching through reflection into its private
 * mTabStrip field. That field holds the LinearLayout of tab views. The method gives every tab an
 * equal weighted width, clears its padding, and applies the given dip margins after converting
 * them to pixels.
 */
package com.evmeto.game.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabUtil {
    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip, int topDip) {
        Class<?> tabLayout1 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at the runtime class itself, so the TabLayout passed in
            // must be of the class that declares mTabStrip.
            tabStrip = tabLayout1.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dips become pixels through the system display metrics, and the cast truncates. For
        // example, 10 dip at density 2.0 gives 20 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip. The left, right
            // and top margins then narrow each tab's bounds inside that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            params.topMargin = top;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
