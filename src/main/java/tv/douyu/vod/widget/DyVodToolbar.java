/*
 * A toolbar whose navigation button forwards clicks to a back listener set through
 * setBackListener.
 */
package tv.douyu.vod.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

/** The video section's toolbar; its navigation (back) button reports to the back listener. */
public class DyVodToolbar extends Toolbar {

    public interface OnToolbarBackClickListener {
        void onBackClick();
    }

    public DyVodToolbar(Context context) {
        super(context);
    }

    public DyVodToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any navigation click listener set before; with a null listener the button still
     * takes clicks but does nothing.
     */
    public void setBackListener(final OnToolbarBackClickListener listener) {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
    }
}
