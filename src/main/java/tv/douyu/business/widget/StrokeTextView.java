/*
 * Draws outlined text by keeping a second text view, never added to the layout, built from the
 * same attributes, whose paint strokes the glyphs instead of filling them. Its text, layout
 * params, size and bounds follow this view. onDraw paints it first so this view's filled text
 * lands on top, leaving only the outer edge of the stroke visible.
 */
package tv.douyu.business.widget;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 在文字下层绘制一个描边的TextView，使文字看起来带描边
 */
public class StrokeTextView extends AppCompatTextView {

    private float strokeWidth;
    private int strokeColor;
    private boolean boldText;
    private static final float DEFAULT_STROKE_WIDTH = 5f;
    private AppCompatTextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new AppCompatTextView(context);
        readAttributes(null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new AppCompatTextView(context, attrs);
        readAttributes(attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new AppCompatTextView(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.StrokeTextView);

        try {
            // These are attribute indices 0, 1 and 2 of the StrokeTextView styleable. The defaults
            // are a width of 5, the border_text color and bold on.
            strokeWidth = typedArray.getDimension(0, DEFAULT_STROKE_WIDTH);
            strokeColor = typedArray.getColor(1,
                    getResources().getColor(air.tv.douyu.comics.R.color.border_text));
            boldText = typedArray.getBoolean(2, true);
        } finally {
            // Recycled in finally so the array is released even if a lookup throws.
            typedArray.recycle();
        }

        applyPaint();
    }

    private void applyPaint() {
        TextPaint strokePaint = strokeView.getPaint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFakeBoldText(boldText);
        strokeView.setTextColor(strokeColor);
        // Gravity is copied only once, here at construction.
        strokeView.setGravity(this.getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text1 = strokeView.getText();
        CharSequence text2 = getText();
        // Text is copied only when it has changed, and then a redraw is requested so the outline
        // matches.
        if (text1 == null || !text1.equals(text2)) {
            strokeView.setText(getText());
            postInvalidate();
        }
        // The stroke view gets the same specs as this view, so both wrap text at the same width.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The same bounds give the stroke view this view's size.
        strokeView.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke first, fill second; in the reverse order the outline would cover the text.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

}
