/*
 * A Dialog whose content is a four-column GridLayout of TextViews, one per share bean; clicking
 * one passes its bean to the listener. bindItems rebuilds the grid whenever the counts change.
 * applyWindow places the window on show and whenever the anchor is set or cleared. An anchor wins
 * over the position field, which then picks right-side or bottom placement.
 */
package com.evmeto.sdk.share.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareTypeBean;

import java.util.List;

/**
 * The share dialog: one item (icon over label) per share target, four to a row. Position 1 shows
 * it at the right side (landscape); any other position at the bottom. A count for a target (by
 * the shareMedia of its type) is a mark drawn under its label: its only caller, LPShare, gives
 * the publish-video item a drawable (the award).
 */
public class DYShareDialog extends Dialog {
    public static final int POSITION_BOTTOM = 0;
    public static final int POSITION_RIGHT = 1;
    private static final int COLUMNS = 4;

    private final List<DYShareTypeBean> beans;
    private final GridLayout grid;
    private OnShareItemClickListener listener;
    /**
     * Keyed by shareMedia. Each value is used as a drawable resource id drawn under the label,
     * with 0 meaning no mark.
     */
    private SparseIntArray counts;
    /**
     * Only applyWindow reads this, so a change takes effect at the next show or anchor change.
     */
    private int position = POSITION_BOTTOM;
    private View anchorView;

    public DYShareDialog(Context context, List<DYShareTypeBean> beans) {
        super(context);
        this.beans = beans;
        // Android requires requestWindowFeature before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setBackgroundColor(Color.WHITE);
        setContentView(grid);
        setCanceledOnTouchOutside(true);
        // Counts are still null here, so items start without marks until setCounts.
        bindItems();
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCounts(SparseIntArray counts) {
        this.counts = counts;
        // Rebuilds every item, including its click listener and width.
        bindItems();
    }

    /** Shows the dialog just above the anchor view. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        // Repositions at once, even while the dialog is showing.
        applyWindow();
    }

    public void detachAnchorView() {
        this.anchorView = null;
        // Placement falls back to the position field.
        applyWindow();
    }

    @Override
    public void show() {
        applyWindow();
        super.show();
    }

    private void bindItems() {
        grid.removeAllViews();
        // 12 dp in pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        for (final DYShareTypeBean bean : beans) {
            TextView item = new TextView(getContext());
            int count = counts == null ? 0 : counts.get(bean.getType().shareMedia, 0);
            item.setText(bean.getName());
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIconRes(), 0, count);
            item.setPadding(pad, pad, pad, pad);
            // A quarter of the screen width, e.g. 270 px on a 1080 px screen, so four items fill a
            // row.
            item.setWidth(getContext().getResources().getDisplayMetrics().widthPixels / COLUMNS);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareItemClick(bean);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            grid.addView(item, lp);
        }
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Cleared first so offsets from an earlier anchor placement do not carry into
        // gravity-based placement.
        lp.x = 0;
        lp.y = 0;
        if (anchorView != null) {
            // Before the first layout the grid has no measured height, so it is measured
            // unconstrained to learn how far above the anchor the window must start.
            if (grid.getMeasuredHeight() == 0) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                grid.measure(unspecified, unspecified);
            }
            int[] loc = new int[2];
            anchorView.getLocationOnScreen(loc);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = loc[0];
            // The window's top sits one grid height above the anchor's top, clamped at 0. For
            // example, an anchor at y 1500 with a 400 px grid gives y 1100, and an anchor at y 300
            // gives 0.
            lp.y = Math.max(0, loc[1] - grid.getMeasuredHeight());
        } else if (position == POSITION_RIGHT) {
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            lp.gravity = Gravity.BOTTOM;
            // Only bottom placement sets the window to full width.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        window.setAttributes(lp);
    }
}
