/*
 * Builds a spinner above the drawing text in code; it is shown through showLotterying, which first
 * checks whether the activity is finishing.
 */
package com.evmeto.module.lottery;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * "Drawing the lottery..." dialog shown between the end of joining and the result.
 */
public class LotteryingDialog extends Dialog {

    public LotteryingDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // This is 16 dp in pixels, so with density 2.0 the padding is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("抽奖中...");
        layout.addView(text);
        setContentView(layout);
        // Touches outside do not close the dialog, but the back key still can, since the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog unless its activity is finishing. */
    public void showLotterying() {
        if (!com.evmeto.module.lottery.util.CommonUtils.isActivityFinishing(getContext())) {
            show();
        }
    }
}
