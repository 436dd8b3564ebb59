/*
 * A scroll text styled for mobile: white, vertically centered text with 15 dp side padding and 2
 * dp top and bottom padding, over a default background that callers can replace.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.broadcast.R;

public class UIMobileScrollText extends UIScrollText {


    public UIMobileScrollText(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        int paddingTopDown = DYDensityUtils.dip2px(2);
        int paddingStartEnd = DYDensityUtils.dip2px(15);
        setPadding(paddingStartEnd, paddingTopDown, paddingStartEnd, paddingTopDown);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
    }

    @Override
    protected void measureWidth(SpannableStringBuilder content) {
        // Adds 40 dp to the measured text, which covers the 30 dp of side padding with 10 dp to
        // spare.
        width = (int) getPaint().measureText(content.toString()) + DYDensityUtils.dip2px(40);
    }
}
