/*
 * Draws scroll text in white with 15dp horizontal and 2dp vertical padding, vertically centered on
 * its own background, and measures its scroll width as the text width plus 40dp, which covers both
 * 15dp side paddings plus 10dp.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.broadcast.R;

public class LPUIMobileScrollText extends LPUIScrollText {

    public LPUIMobileScrollText(Context context) {
        super(context);
        setTextColor(0xffffffff);

        int mPadding = DYDensityUtils.dip2px(2);
        int mPadding2 = DYDensityUtils.dip2px(15);
        setPadding(mPadding2, mPadding, mPadding2, mPadding);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
    }

    @Override
    protected void measureWidth(SpannableStringBuilder spannableStringBuilder) {
        Paint p = getPaint();
        // Spans are ignored because the plain string is measured.
        width = (int) p.measureText(spannableStringBuilder.toString()) + DYDensityUtils.dip2px(40.0F);
    }
}
