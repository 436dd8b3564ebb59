/*
 * Shows a small tip popup from the quiz_tips_opt layout just above an anchor view. The constructor
 * builds the popup once and makes a tap on its root view, on its content view or anywhere outside
 * it dismiss the popup. show() places it 50 ms later, at coordinates worked out from the anchor's
 * position in its window.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.module.enjoyplay.quiz.R;

public class OptTips {

    private final PopupWindow popupWindow;

    public OptTips(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.quiz_tips_opt, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup, and a transparent one adds
        // no visible fill behind the layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void show(final View anchor) {
        if (anchor != null) {
            // Positioning is posted 50 ms later on the anchor's queue instead of running at once;
            // nothing happens when the anchor is null.
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anchor != null) {
                        int[] loc = new int[2];
                        anchor.getLocationInWindow(loc);
                        // Centres a 165dp-wide box on an 83dp span that starts at the anchor's
                        // left edge, then shifts it 4dp right; at density 2 with loc[0]=100 this
                        // gives 100 + 83 - 165 + 8 = 26 px, and the top edge sits 39dp (78 px)
                        // above the anchor.
                        int offx = loc[0] + ResUtil.dp2px(anchor.getContext(), 83f) / 2
                                - ResUtil.dp2px(anchor.getContext(), 165f) / 2 + ResUtil.dp2px(anchor.getContext(), 4f);
                        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offx,
                                loc[1] - ResUtil.dp2px(anchor.getContext(), 39f));
                        popupWindow.update();
                    }
                }
            }, 50L);
        }
    }
}
