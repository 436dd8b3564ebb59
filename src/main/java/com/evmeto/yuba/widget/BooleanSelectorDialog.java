/*
 * Builds its rows in code as a white vertical list, pinned to the bottom of the screen at full
 * width. Each row stores its position as a tag. onClick reads the tag back and passes it to the
 * listener, and it closes the dialog itself only for the cancel row.
 */
package com.evmeto.yuba.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * A bottom sheet with "yes" (position 0), "no" (1) and cancel (2); the position tapped goes to the
 * listener, which closes the dialog itself.
 */
public class BooleanSelectorDialog extends Dialog implements View.OnClickListener {
    private OnMenuSelectListener mListener;

    public BooleanSelectorDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        // Positions 0, 1 and 2 set here are the listPos values the listener receives.
        root.addView(item(context, context.getString(R.string.yb_dynamic_post_follow_limit_yes), 0));
        root.addView(item(context, context.getString(R.string.yb_dynamic_post_follow_limit_no), 1));
        root.addView(item(context, "取消", 2));
        setContentView(root);
        Window window = getWindow();
        // Bottom gravity together with full width makes the dialog a sheet along the screen's
        // bottom edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private TextView item(Context context, String text, int position) {
        TextView view = new TextView(context);
        // 14 dp converted to pixels and truncated: at density 3 the padding is 42 px.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // item sets every row's tag to an Integer, so this cast holds for each row.
        int position = (Integer) v.getTag();
        if (mListener != null) {
            mListener.onItemSelect(v, position);
        }
        // The listener hears every tap first, cancel included; rows 0 and 1 leave the dialog open
        // for the listener to close.
        if (position == 2 && isShowing()) {
            cancel();
        }
    }

    public interface OnMenuSelectListener {
        void onItemSelect(View view, int listPos);
    }
}
