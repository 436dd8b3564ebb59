/*
 * Progress bar that draws an optional text label centred over the bar. Every constructor sets up
 * the label's paint: 9sp, anti-aliased, in a dark text colour.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evmeto.lib.utils.DYDensityUtils;

public class LeverProgressBar extends ProgressBar {
    Paint mPaint;
    String text;

    public LeverProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public LeverProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public LeverProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(text)) {
            Rect rect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), rect);
            // getTextBounds measures relative to the baseline, so subtracting the bounds' centre
            // from the view's centre puts the text's visual centre, not its baseline, in the
            // middle of the bar.
            int x = (getWidth() / 2) - rect.centerX();
            int y = (getHeight() / 2) - rect.centerY();
            canvas.drawText(text, x, y, mPaint);
        }
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setTextSize(DYDensityUtils.sp2px(9.0F));
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.text_color_black_light));
    }

    public void setText(String text) {
        // Stored for onDraw to use; a null or empty value draws no label.
        this.text = text;
        requestLayout();
    }
}
