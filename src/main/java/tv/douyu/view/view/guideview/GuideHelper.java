/*
 * Overlays a one-time guide on an activity's decor view. Tips are collected with addTips or
 * setTipData. show then posts a runnable that builds a clickable translucent black layer, places
 * one ImageView per tip from its anchor's window position and gravity, and adds the layer over the
 * whole window. A tap on the layer, the optional timer or a direct dismiss call removes it. The
 * tips are read when the runnable runs, so tips added before then still appear.
 */
package tv.douyu.view.view.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-time guide over an activity: the screen is dimmed and each tip image is placed next to
 * its anchor view (by the tip's gravity relative to the anchor, plus offsets). A tap anywhere
 * closes the guide.
 */
public class GuideHelper {
    private final Activity activity;
    private final List<TipData> tips = new ArrayList<>();
    private FrameLayout layer;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void addTips(TipData... data) {
        // Null entries are skipped, so the loop in show never meets a null tip.
        for (TipData d : data) {
            if (d != null) {
                tips.add(d);
            }
        }
    }

    /** Replaces the tips with this one. */
    public void setTipData(TipData data) {
        tips.clear();
        addTips(data);
    }

    /**
     * Shows the guide once the anchors are laid out. With autoDismiss the guide also closes
     * after three seconds.
     */
    public void show(final boolean autoDismiss) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Posting to the decor view delays the work until the pending layout pass, so anchor
        // positions and sizes are known by then. A finishing activity gets no layer.
        decor.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                layer = new FrameLayout(activity);
                layer.setBackgroundColor(Color.argb(0xb2, 0, 0, 0));
                // A clickable layer consumes touches, so the views under the guide do not receive
                // them.
                layer.setClickable(true);
                layer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                for (TipData tip : tips) {
                    addTip(tip);
                }
                decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (autoDismiss) {
                    layer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // dismiss checks layer and its parent first, so the timer firing after
                            // a tap has closed the guide does nothing.
                            dismiss();
                        }
                    }, 3000);
                }
            }
        });
    }

    private void addTip(TipData tip) {
        ImageView image = new ImageView(activity);
        image.setImageResource(tip.imageRes);
        // Measuring with no limits gives the image's natural size, which is needed to place it
        // beside the anchor before layout.
        image.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = image.getMeasuredWidth();
        int h = image.getMeasuredHeight();
        int[] loc = new int[2];
        int left = 0;
        int top = 0;
        if (tip.anchor != null) {
            // Window coordinates match the decor view that holds the layer.
            tip.anchor.getLocationInWindow(loc);
            int ax = loc[0];
            int ay = loc[1];
            int aw = tip.anchor.getWidth();
            int ah = tip.anchor.getHeight();
            int hg = tip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vg = tip.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // Example: an anchor at x 100 with width 200 and an 80 px wide image gives left 20 for
            // LEFT, 300 for RIGHT, and 160 when centred. The vertical case works the same way with
            // TOP, BOTTOM and centre.
            left = hg == Gravity.LEFT ? ax - w : hg == Gravity.RIGHT ? ax + aw : ax + (aw - w) / 2;
            top = vg == Gravity.TOP ? ay - h : vg == Gravity.BOTTOM ? ay + ah : ay + (ah - h) / 2;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative results are clamped to 0, so a tip never starts past the top or left edge.
        lp.leftMargin = Math.max(0, left + tip.offsetX);
        lp.topMargin = Math.max(0, top + tip.offsetY);
        layer.addView(image, lp);
    }

    public void dismiss() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        // Clearing layer makes a second dismiss a no-op.
        layer = null;
    }

    /** A tip image and the view it points at. */
    public static class TipData {
        final int imageRes;
        final View anchor;
        /**
         * By default a tip sits below its anchor, centred horizontally.
         */
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int offsetX;
        int offsetY;

        public TipData(int imageRes, View anchor) {
            this.imageRes = imageRes;
            this.anchor = anchor;
        }

        /** Where the image goes relative to the anchor. */
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        /**
         * The offsets are in px and are added after the gravity placement.
         */
        public void setLocation(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }
}
