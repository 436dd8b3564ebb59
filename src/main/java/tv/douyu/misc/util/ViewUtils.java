/*
 * Geometry checks on a View: whether a screen point falls on it, and what percentage of its height
 * is visible.
 */
package tv.douyu.misc.util;

import android.graphics.Rect;
import android.view.View;

/**
 * 工具类
 */
public class ViewUtils {

    /**
     * 判断坐标是否在一个View上
     *
     * @param view 指定的视图
     * @param x    x坐标
     * @param y    y坐标
     * @return boolean true:在该View上面false:不在该View上面
     */
    public static boolean isPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int location[] = new int[2];
        // The position comes from getLocationOnScreen, so x and y must be screen coordinates.
        // Edges count: a 50x40 view at (100, 200) contains the point (150, 240).
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    // 返回视图在垂直方向上可见部分的百分比（0-100）
    public static int getVisiblePercent(View view) {
        int result = 0;
        if (view != null) {
            Rect r = new Rect();
            // A view with no visible part gives 0; otherwise the result is 100 unless the view is
            // clipped.
            if (view.getLocalVisibleRect(r)) {
                result = 100;
                int height = view.getHeight();
                if (r.top > 0) {
                    // Clipped at the top: height 200 with r.top 50 gives (200 - 50) * 100 / 200 =
                    // 75; integer division truncates, so height 300 with top 100 gives 66.
                    result = (height - r.top) * 100 / height;
                } else if (r.bottom > 0 && r.bottom < height) {
                    // Clipped at the bottom: r.bottom 80 with height 200 gives 40.
                    result = r.bottom * 100 / height;
                }
            }
        }
        return result;
    }
}
