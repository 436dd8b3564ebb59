/*
 * Draws a horizontal rounded bar split into a reached part and an unreached part, with an optional
 * percentage label placed at the end of the reached part. It keeps its own max, integer progress
 * and float precise progress, and its overrides of getMax, setMax, getProgress and
 * setProgress(int) use those fields. When precise progress is nonzero it is used in place of the
 * integer one. Each onDraw first recomputes the rectangles and label from current size, padding
 * and progress, then paints unreached bar, reached bar and text in that order. Styling comes from
 * XML attributes in the constructor and from setters, and the full state round-trips through a
 * Bundle.
 */
package tv.douyu.view.view.progressbar;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evmeto.lib.utils.DYNumberUtils;

/**
 * 带百分比的圆角ProgressBar
 *
 */
public class ProgressBarWithPercent extends ProgressBar {

    /**
     * 常量
     */
    private static final String KEY_SAVED_INSTANCE = "saved_instance"; //保存View
    /**
     * Bundle keys for the saved state; each must match the key read back in
     * onRestoreInstanceState.
     */
    private static final String KEY_TEXT_COLOR = "text_color"; //文字颜色
    private static final String KEY_TEXT_SIZE = "text_size"; //文字大小
    private static final String KEY_REACHED_BAR_HEIGHT = "reached_bar_height"; //达到进度条高度
    private static final String KEY_REACHED_BAR_COLOR = "reached_bar_color"; //达到进度条颜色
    private static final String KEY_UNREACHED_BAR_HEIGHT = "unreached_bar_height"; //未达到进度条高度
    private static final String KEY_UNREACHED_BAR_COLOR = "unreached_bar_color"; //未达到进度条颜色
    private static final String KEY_MAX = "max"; //总进度
    private static final String KEY_PROGRESS = "progress"; //当前进度
    private static final String KEY_PRECISE_PROGRESS = "precise_progress"; //当前精确进度
    private static final String KEY_SUFFIX = "suffix"; //进度后缀
    private static final String KEY_PREFIX = "prefix"; //进度前缀
    private static final String KEY_TEXT_VISIBILITY = "text_visibility"; //文字是否可见
    /**
     * Used as both the default defStyleAttr and the defStyleRes, so without an explicit style only
     * XML values and the coded defaults apply.
     */
    private static final int DEFAULT_STYLE_ATTR = 0; // 默认样式

    /**
     * 可设置的属性
     */
    private OnProgressBarListener progressBarListener; //进度条监听
    private int reachedBarColor; //已完成进度条颜色
    private int unreachedBarColor; //未完成进度条颜色
    private float reachedBarHeight; //已完成进度条高度
    private float unreachedBarHeight; //未完成进度条高度
    private String suffix = "%"; //进度后缀
    private String prefix = ""; //进度前缀
    private int textColor; //进度文字颜色
    private float progressTextSize; //进度文字大小
    private float textPadding; //文字距离进度条的padding
    private int maxValue = 100; //最大进度值
    private int progressValue = 0; //当前进度值
    /**
     * While exactly 0, drawing and the label fall back to progressValue; any other value takes
     * precedence over it.
     */
    private float preciseProgress = 0; //当前进度值
    private boolean textVisible = true; //文字是否显示

    /**
     * 操作控制
     */
    private Paint reachedBarPaint;
    private Paint unreachedBarPaint;
    private Paint textPaint;
    private float textWidth;
    private float textX;
    private float textY;
    /**
     * Reused and rewritten on each draw, so onDraw allocates no rectangles.
     */
    private RectF unreachedBarRect = new RectF(0f, 0f, 0f, 0f); //未完成进度条的位置和大小
    private RectF reachedBarRect = new RectF(0f, 0f, 0f, 0f); //已完成进度条的位置和大小
    private boolean drawUnreachedBar = true;
    private boolean drawReachedBar = true;
    private String text; //进度文字

    public ProgressBarWithPercent(Context context) {
        this(context, null);
    }

    public ProgressBarWithPercent(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_STYLE_ATTR);
    }

    public ProgressBarWithPercent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults of 14 dp for both bars and 3 dp of text padding go through dp2px, e.g. at
        // density 2 a bar defaults to 28.5 px.
        float defaultReachedBarHeight = dp2px(14);
        float defaultUnreachedBarHeight = dp2px(14);
        float defaultTextPadding = dp2px(3);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ProgressBarWithPercent, defStyleAttr, DEFAULT_STYLE_ATTR);

        // Attributes are read by index into the styleable array, so each index must match the
        // attribute's position in the ProgressBarWithPercent declaration.
        reachedBarColor = array.getColor(3, Color.parseColor("#ffc444"));
        unreachedBarColor = array.getColor(2, Color.parseColor("#eeeeee"));
        textColor = array.getColor(7, this.getResources().getColor(air.tv.douyu.comics.R.color.fc_08));
        progressTextSize = array.getDimension(6, this.getResources().getDimensionPixelSize(air.tv.douyu.comics.R.dimen.fs_e));
        reachedBarHeight = array.getDimension(4, defaultReachedBarHeight);
        unreachedBarHeight = array.getDimension(5, defaultUnreachedBarHeight);
        textPadding = array.getDimension(8, defaultTextPadding);
        // Any nonzero value hides the label; zero or an absent attribute keeps it visible.
        if (array.getInt(9, 0) != 0) {
            textVisible = false;
        }

        // The XML max is applied before progress, so the range check uses that max.
        setMax(array.getInt(1, 100));
        // An out-of-range XML progress is dropped by setProgress(int), leaving progress at 0.
        setProgress(array.getInt(0, 0));
        array.recycle();
        // Paints are created last so they take the colors and text size just read.
        initPaints();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // The minimum width is only the text size in pixels; the label itself is not measured.
        return (int) progressTextSize;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Largest of text size and both bar heights, each truncated to int; e.g. text 12.7 px with
        // 28.5 px bars gives 28.
        return Math.max((int) progressTextSize, Math.max((int) reachedBarHeight, (int) unreachedBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //width
        int width = measureSize(widthMeasureSpec, true);
        //height
        int height = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(width, height);
    }

    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // UNSPECIFIED and AT_MOST start from the suggested minimum plus padding.
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            // Under AT_MOST the height is capped by the offered size, while the width becomes at
            // least the offered size, so a wrap_content bar fills the width it is given.
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a label only the bar geometry is recomputed; drawReachedBar keeps its last
        // value, which starts true.
        if (textVisible) {
            updateTextAndBar();
        } else {
            updateReachedBar();
        }

        //画未完成的进度条
        if (drawUnreachedBar) {
            // A corner radius of half the bar height gives fully rounded ends; the reached bar is
            // painted afterwards, over the unreached one.
            canvas.drawRoundRect(unreachedBarRect, unreachedBarHeight / 2, unreachedBarHeight / 2, unreachedBarPaint);
        }
        //画已完成的进度条
        if (drawReachedBar) {
            canvas.drawRoundRect(reachedBarRect, reachedBarHeight / 2, reachedBarHeight / 2, reachedBarPaint);
        }
        if (textVisible) {
            //画进度度文本
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    private void initPaints() {
        reachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedBarPaint.setColor(reachedBarColor);

        unreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedBarPaint.setColor(unreachedBarColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(progressTextSize);
    }

    private void updateReachedBar() {
        drawUnreachedBar = true;
        reachedBarRect.left = getPaddingLeft();
        reachedBarRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        if (preciseProgress == 0) {
            // The inner width is scaled by progress over max, e.g. width 300, padding 10 per side,
            // max 100 and progress 40 give 280 / 100 * 40 + 10 = 122.
            reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        } else {
            reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgressD() + getPaddingLeft();
        }
        reachedBarRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
        unreachedBarRect.left = reachedBarRect.left;
        unreachedBarRect.right = getWidth() - getPaddingRight();
        unreachedBarRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
        unreachedBarRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
    }

    private void updateTextAndBar() {
        // At or past max the label reads 100, between the prefix and suffix.
        if (preciseProgress >= getMax()) {
            text = prefix + "100" + suffix;
        } else {
            if (preciseProgress == 0) {
                // Integer percent truncates, e.g. progress 2 of max 3 gives 66.
                int percent = 0;
                if (getMax() != 0) {
                    percent = getProgress() * 100 / getMax();
                }
                text = String.format("%d", percent);
            } else {
                // Float division keeps the fraction, e.g. 12.5 of max 50 gives 25.0 before the
                // number helpers format it.
                text = DYNumberUtils.normalizeNumber(String.valueOf(getProgressD() * 100 / getMax()));
                text = DYNumberUtils.formatDecimal(text, 1, false);
            }
            // With the default empty prefix and "%" suffix, progress 40 of 100 reads "40%".
            text = prefix + text + suffix;
        }
        textWidth = textPaint.measureText(text);

        drawReachedBar = true;
        reachedBarRect.left = getPaddingLeft();
        reachedBarRect.top = getHeight() / 2.0f - reachedBarHeight / 2.0f;
        if (preciseProgress == 0) {
            reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        } else {
            reachedBarRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgressD() + getPaddingLeft();
        }

        //初始和结尾处的呈现效果
        if (reachedBarRect.right < textWidth + getPaddingLeft() + getPaddingRight() + textPadding + 10) {
            reachedBarRect.right = textWidth + getPaddingLeft() + getPaddingRight() + textPadding + 10;
        }
        reachedBarRect.bottom = getHeight() / 2.0f + reachedBarHeight / 2.0f;
        // The label is right-aligned inside the reached part, textPadding before its end.
        textX = reachedBarRect.right - textPadding - textWidth;

        // Ascent is negative, so subtracting the mean of descent and ascent from the middle puts
        // the baseline where the glyphs sit centered vertically.
        textY = (int) ((getHeight() / 2.0f) - (textPaint.descent() + textPaint.ascent()) / 2.0f);

        // Near the end the label is pinned to the right inner edge and the reached part ends
        // textPadding before the label.
        if (textX + textWidth >= getWidth() - getPaddingRight()) {
            textX = getWidth() - getPaddingRight() - textWidth;
            reachedBarRect.right = textX - textPadding;
        }

        // Once the label reaches the right edge the unreached part is skipped; otherwise it spans
        // the whole inner width behind the reached part.
        if (textX + textWidth + textPadding >= getWidth() - getPaddingRight()) {
            drawUnreachedBar = false;
        } else {
            drawUnreachedBar = true;
            //draw unReached bar
            unreachedBarRect.left = reachedBarRect.left;
            unreachedBarRect.right = getWidth() - getPaddingRight();
            unreachedBarRect.top = getHeight() / 2.0f + -unreachedBarHeight / 2.0f;
            unreachedBarRect.bottom = getHeight() / 2.0f + unreachedBarHeight / 2.0f;
        }
    }

    /**
     * Getters and setters
     */
    public int getTextColor() {
        return textColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public int getUnreachedBarColor() {
        return unreachedBarColor;
    }

    public int getReachedBarColor() {
        return reachedBarColor;
    }

    @Override
    public int getProgress() {
        // Returns this class's own field rather than state kept by ProgressBar.
        return progressValue;
    }

    public float getProgressD() {
        return preciseProgress;
    }

    @Override
    public int getMax() {
        return maxValue;
    }

    public float getReachedBarHeight() {
        return reachedBarHeight;
    }

    public float getUnreachedBarHeight() {
        return unreachedBarHeight;
    }

    public void setProgressTextSize(float textSize) {
        this.progressTextSize = textSize;
        textPaint.setTextSize(this.progressTextSize);
        invalidate();
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setUnreachedBarColor(int barColor) {
        this.unreachedBarColor = barColor;
        unreachedBarPaint.setColor(this.unreachedBarColor);
        invalidate();
    }

    public void setReachedBarColor(int progressColor) {
        this.reachedBarColor = progressColor;
        reachedBarPaint.setColor(this.reachedBarColor);
        invalidate();
    }

    public void setReachedBarHeight(float height) {
        this.reachedBarHeight = height;
    }

    public void setUnreachedBarHeight(float height) {
        this.unreachedBarHeight = height;
    }

    @Override
    public void setMax(int maxValue) {
        // Zero and negative values are ignored, so the drawing code never divides by a zero max;
        // the current progress is not re-checked against the new max.
        if (maxValue > 0) {
            this.maxValue = maxValue;
            invalidate();
        }
    }

    public void setSuffix(String suffix) {
        if (suffix == null) {
            this.suffix = "";
        } else {
            this.suffix = suffix;
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public void setPrefix(String prefix) {
        if (prefix == null) {
            this.prefix = "";
        } else {
            this.prefix = prefix;
        }
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setProgress(int progress) {
        // Out-of-range values are dropped, not clamped, and the check uses the current max, so
        // raise max before setting a larger progress.
        if (progress <= getMax() && progress >= 0) {
            this.progressValue = progress;
            invalidate();
        }
    }

    /**
     * A value of exactly 0 makes drawing fall back to the integer progress.
     */
    public void setProgress(float progress) {
        if (progress <= getMax() && progress >= 0) {
            this.preciseProgress = progress;
            invalidate();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped under its own key beside every styling and progress
        // value.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(KEY_TEXT_COLOR, getTextColor());
        bundle.putFloat(KEY_TEXT_SIZE, getProgressTextSize());
        bundle.putFloat(KEY_REACHED_BAR_HEIGHT, getReachedBarHeight());
        bundle.putFloat(KEY_UNREACHED_BAR_HEIGHT, getUnreachedBarHeight());
        bundle.putInt(KEY_REACHED_BAR_COLOR, getReachedBarColor());
        bundle.putInt(KEY_UNREACHED_BAR_COLOR, getUnreachedBarColor());
        bundle.putInt(KEY_MAX, getMax());
        bundle.putInt(KEY_PROGRESS, getProgress());
        bundle.putFloat(KEY_PRECISE_PROGRESS, getProgressD());
        bundle.putString(KEY_SUFFIX, getSuffix());
        bundle.putString(KEY_PREFIX, getPrefix());
        bundle.putBoolean(KEY_TEXT_VISIBILITY, getProgressTextVisibility());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // super gets the state it produced itself, not the wrapping Bundle. It runs first: it
            // calls setProgress(int) with its own progress, which is always 0.
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
            textColor = bundle.getInt(KEY_TEXT_COLOR);
            progressTextSize = bundle.getFloat(KEY_TEXT_SIZE);
            reachedBarHeight = bundle.getFloat(KEY_REACHED_BAR_HEIGHT);
            unreachedBarHeight = bundle.getFloat(KEY_UNREACHED_BAR_HEIGHT);
            reachedBarColor = bundle.getInt(KEY_REACHED_BAR_COLOR);
            unreachedBarColor = bundle.getInt(KEY_UNREACHED_BAR_COLOR);
            // Paints are rebuilt so the restored colors and text size take effect.
            initPaints();
            // Max is restored before either progress so their range checks use the saved max.
            setMax(bundle.getInt(KEY_MAX));
            setProgress(bundle.getInt(KEY_PROGRESS));
            setProgress(bundle.getFloat(KEY_PRECISE_PROGRESS));
            // A missing prefix or suffix becomes empty in the setters.
            setPrefix(bundle.getString(KEY_PREFIX));
            setSuffix(bundle.getString(KEY_SUFFIX));
            setProgressTextVisibility(bundle.getBoolean(KEY_TEXT_VISIBILITY) ? ProgressTextVisibility.Visible : ProgressTextVisibility.Invisible);
            return;
        }
        // A state that is not a Bundle goes straight to the superclass.
        super.onRestoreInstanceState(state);
    }

    public float dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 for rounding but returns a float, e.g. 3 dp at density 1.5 gives 5.0.
        return dp * scale + 0.5f;
    }

    public float sp2px(float sp) {
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        // Scales by the font-scaled density with no rounding offset, unlike dp2px.
        return sp * scale;
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        // Any value other than Visible, null included, hides the label.
        textVisible = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    public boolean getProgressTextVisibility() {
        return textVisible;
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        progressBarListener = listener;
    }

    public enum ProgressTextVisibility {
        Visible, Invisible
    }
}
