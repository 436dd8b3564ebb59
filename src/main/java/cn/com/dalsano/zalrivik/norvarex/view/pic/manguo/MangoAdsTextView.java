/*
 * Small fixed-label view: grey text centred on a rounded, semi-transparent dark background, with 7
 * dp of padding on the left and right. Its look is fixed at construction, and the text size drops
 * from 10 to 8 on narrow screens.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class MangoAdsTextView extends TextView {
    private final Context mContext;

    public MangoAdsTextView(Context context) {
        super(context);
        mContext = context;
        setBackgroundDrawable(getAdsBg());
        initText();
        setGravity(Gravity.CENTER);
        setPadding(NorvarexUIUtil.dip2px(context, 7), 0, NorvarexUIUtil.dip2px(context, 7), 0);
    }

    private void initText() {
        // A screen exactly 480 pixels wide still gets the smaller size of 8.
        if (NorvarexUIUtil.getScreenWidth(mContext) <= 480) {
            setTextSize(8);
        } else {
            setTextSize(10);
        }
        setTextColor(0xFF9B9B9B);
        setText("广告");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    private Drawable getAdsBg() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(4);
        // The top byte 0x7d is the alpha, 125 of 255, so the black fill is just under half opaque.
        gradientDrawable.setColor(0x7d000000);
        return gradientDrawable;
    }
}
