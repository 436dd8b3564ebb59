/*
 * Text action button with a dot badge whose text, background, size, gravity, margins and
 * visibility are read from XML. A DotActionButtonHelper built from the styled attributes during
 * construction holds all dot state. Measuring hands the final size to the helper, and drawing
 * paints the dot after the text button so the dot is on top. Setters resolve resource ids through
 * getResources() and forward values to the helper. Text changes always invalidate, and visibility
 * changes invalidate only when the helper reports true.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

public class DotActionTextButton extends ActionTextButton implements IDotActionButton {
    /**
     * Styleable indices passed to the helper in a fixed order that matches the list in
     * DotActionImageButton.
     */
    private static final int[] dotAttributes = new int[] {
            R.styleable.DotActionTextButton_dotBackground, R.styleable.DotActionTextButton_dotText,
            R.styleable.DotActionTextButton_dotTextColor, R.styleable.DotActionTextButton_dotTextSize,
            R.styleable.DotActionTextButton_dotWidth, R.styleable.DotActionTextButton_dotHeight,
            R.styleable.DotActionTextButton_dotGravity, R.styleable.DotActionTextButton_dotMargins,
            R.styleable.DotActionTextButton_dotMarginLeft, R.styleable.DotActionTextButton_dotMarginTop,
            R.styleable.DotActionTextButton_dotMarginRight, R.styleable.DotActionTextButton_dotMarginBottom,
            R.styleable.DotActionTextButton_dotVisible
    };
    private final DotActionButtonHelper dotHelper;

    public DotActionTextButton(Context context) {
        this(context, null);
    }

    public DotActionTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DotActionTextButton);

        // Created before recycle(), because a recycled typed array can no longer be read.
        dotHelper = new DotActionButtonHelper(context, styledAttributes, dotAttributes);

        styledAttributes.recycle();
    }

    @Override
    public String getDotText() {
        return dotHelper.getDotText();
    }

    @Override
    public final boolean isDotVisible() {
        return dotHelper.isDotVisible();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Painted after the text button so the dot overlays it.
        dotHelper.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Called after super, so the helper works with the final measured width and height.
        dotHelper.measure(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void setDotBackground(@Nullable Drawable background) {
        dotHelper.setDotBackground(background);
    }

    @Override
    public void setDotBackground(@DrawableRes int backgroundResId) {
        // The drawable id is resolved here, so the helper only deals with a Drawable.
        dotHelper.setDotBackground(getResources().getDrawable(backgroundResId));
    }

    @Override
    public void setDotText(@StringRes int textId) {
        dotHelper.setDotText(getResources().getString(textId));
        invalidate();
    }

    @Override
    public void setDotText(@Nullable String text) {
        dotHelper.setDotText(text);
        invalidate();
    }

    @Override
    public void setDotTextColor(@ColorInt int textColor) {
        // No invalidate() here; the new colour, background or size shows on the next draw.
        dotHelper.setDotTextColor(textColor);
    }

    @Override
    public void setDotTextColorRes(@ColorRes int textColor) {
        dotHelper.setDotTextColor(getResources().getColor(textColor));
    }

    @Override
    public void setDotTextSize(float textSize) {
        dotHelper.setDotTextSize(textSize);
    }

    @Override
    public void setDotTextSize(@DimenRes int dimenTextSize) {
        // getDimension yields a pixel value, which is what the helper receives.
        dotHelper.setDotTextSize(getResources().getDimension(dimenTextSize));
    }

    @Override
    public final void setDotVisible(boolean visible) {
        // invalidate() runs only when the helper's setter returns true.
        if (dotHelper.setDotVisible(visible)) {
            invalidate();
        }
    }
}
