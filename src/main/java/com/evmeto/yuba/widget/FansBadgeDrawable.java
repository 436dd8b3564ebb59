/*
 * Measures both texts once in the constructor, which fixes the intrinsic size. draw first paints a
 * white rounded rectangle over the whole badge, then the orange name part over its left end, then
 * an orange outline around all of it. Last it writes the name in white and the level in orange on
 * a shared baseline.
 */
package com.evmeto.yuba.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A fan badge: a rounded orange tag with the badge name, then the level on a white end.
 */
public class FansBadgeDrawable extends Drawable {
    private final String mName;
    private final String mLevel;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mWidth;
    private final int mHeight;
    private final float mNameWidth;

    public FansBadgeDrawable(String name, String level, float density, boolean small) {
        mName = name;
        // A null or empty level becomes "", so the level part shrinks to its padding alone.
        mLevel = TextUtils.isEmpty(level) ? "" : level;
        mDensity = density;
        mPaint.setTextSize((small ? 10 : 12) * density);
        // Each part is its text width plus 4 dp on either side: at density 2, a name 40 px wide
        // gives a part 56 px wide.
        mNameWidth = mPaint.measureText(mName) + 8 * density;
        float levelWidth = mPaint.measureText(mLevel) + 8 * density;
        mWidth = (int) (mNameWidth + levelWidth);
        mHeight = (int) ((small ? 14 : 18) * density);
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect b = getBounds();
        float radius = 3 * mDensity;
        // setColor also sets the paint's alpha from the colour. So the alpha from setAlpha is read
        // once here and put back after each colour change.
        int alpha = mPaint.getAlpha();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffffffff);
        mPaint.setAlpha(alpha);
        // Drawn from the bounds' top-left corner at the badge's own size, not stretched to fill
        // the bounds.
        canvas.drawRoundRect(new RectF(b.left, b.top, b.left + mWidth, b.top + mHeight), radius, radius, mPaint);
        mPaint.setColor(0xffff7700);
        mPaint.setAlpha(alpha);
        canvas.drawRoundRect(new RectF(b.left, b.top, b.left + mNameWidth, b.top + mHeight), radius, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke keeps the orange set just above.
        canvas.drawRoundRect(new RectF(b.left, b.top, b.left + mWidth, b.top + mHeight), radius, radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the text vertically: with height 36, top -28 and bottom 8, the baseline falls 28
        // px below the top.
        float baseline = b.top + (mHeight - fm.bottom - fm.top) / 2f;
        mPaint.setColor(0xffffffff);
        mPaint.setAlpha(alpha);
        canvas.drawText(mName, b.left + 4 * mDensity, baseline, mPaint);
        mPaint.setColor(0xffff7700);
        mPaint.setAlpha(alpha);
        canvas.drawText(mLevel, b.left + mNameWidth + 4 * mDensity, baseline, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave transparent pixels, and setAlpha can make the whole badge
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
