/*
 * Adds a single-line white title across the top of the player, and a setUp overload that sets the
 * title together with the source.
 */
package com.evmeto.yuba.widget.jcvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The feed's player: JCVideoPlayer with a title over the cover.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public TextView titleTextView;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This runs inside the JCVideoPlayer constructor, before this class's field initializers;
     * titleTextView therefore has no initializer, which would otherwise reset it to null after the
     * view is built.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xffffffff);
        titleTextView.setSingleLine(true);
        // 8 dp in pixels; for example, density 3 gives 24 px on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleTextView.setPadding(pad, pad, pad, pad);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setUp(String url, boolean fromDY, String title) {
        setUp(url, fromDY);
        titleTextView.setText(title);
    }
}
