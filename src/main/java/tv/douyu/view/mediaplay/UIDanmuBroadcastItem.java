/*
 * A fixed-size FrameLayout row that holds scrolling danmu views and stores an index set by its
 * user.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDensityUtils;

public class UIDanmuBroadcastItem extends FrameLayout {
    private int index;
    public static final int VIEW_HEIGHT_DP = 38;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public UIDanmuBroadcastItem(Context context) {
        super(context);
        // 2000dp wide and VIEW_HEIGHT_DP (38dp) high, converted to pixels for the layout params.
        int width = DYDensityUtils.dip2px(2000);
        int height = DYDensityUtils.dip2px(VIEW_HEIGHT_DP);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(lp);
    }
}
