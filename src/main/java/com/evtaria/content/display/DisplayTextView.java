/*
 * TextView that caps the line count and, before each draw, cuts overflowing text at the last
 * allowed line. It then appends an ellipsis, optionally followed by a highlighted "全文" tag.
 * setMaxLines records the limit that onPreDraw compares with the laid-out line count, and
 * setEllipsisTagEnable chooses the suffix; both take effect at the next pre-draw. Touches go to a
 * mention/link touch listener so that spans inside the text react to taps.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.yuba.R;
import com.evtaria.content.widget.DisplayTextViewMentionLinkOnTouchListener;

/**
 * @description 支持Android原生响应事件的TextView
 */
public class DisplayTextView extends AppCompatTextView {

    /**
     * Limit passed to setMaxLines, unlimited by default.
     */
    private int maxLinesLimit = Integer.MAX_VALUE;
    private boolean ellipsisTagEnabled;//是否开启全文视图功能
    private static final String ellipsisText = "…";
    private static final String expandText = "全文";

    public DisplayTextView(Context context) {
        super(context);
        initTouchListener();
    }

    public DisplayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(touchListener);
    }

    private OnTouchListener touchListener = new OnTouchListener() {

        private DisplayTextViewMentionLinkOnTouchListener mentionTouchListener = new DisplayTextViewMentionLinkOnTouchListener();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mentionTouchListener.onTouch(v, event);
        }
    };

    @Override
    public void setMaxLines(int maxLines) {
        // Zero or negative means unlimited; e.g. ContentText's default maxLines of 0 becomes
        // Integer.MAX_VALUE.
        if (maxLines <= 0) {
            maxLines = Integer.MAX_VALUE;
        }
        maxLinesLimit = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * Int overload that applies the value in dp units.
     */
    public void setTextSize(int sizeInSp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeInSp);
    }

    public void setEllipsisTagEnable(boolean isEnable) {
        ellipsisTagEnabled = isEnable;
    }

    @Override
    public boolean onPreDraw() {
        int maxLines = getMaxLines();
        maxLines = Math.min(maxLines, maxLinesLimit);
        int linesCount = getLineCount();
        Layout layout = getLayout();
        SpannableString ellipsisTextString = new SpannableString(expandText);
        ellipsisTextString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                R.color.yb_span_highlight_default)), 0, ellipsisTextString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String appliedSuffix = ellipsisTagEnabled ? ellipsisText + expandText : ellipsisText;
        // The endsWith check stops the text from being cut again: after setText, the next pre-draw
        // finds the suffix already there and leaves the text alone.
        if (linesCount > maxLines && !getText().toString().endsWith(appliedSuffix)) {
            CharSequence fullText = getText();
            // The cut point is the end of the last allowed line, e.g. maxLines 3 uses line index
            // 2.
            int maxLineStart = layout.getLineStart(maxLines - 1);
            int maxLineEnd = layout.getLineEnd(maxLines - 1);
            int maxLineCount = maxLineEnd - maxLineStart;
            int cutOffset = 0;
            // If that line holds more than 15 characters, 7 more are dropped so the suffix can
            // share the line; shorter lines are cut exactly at their end.
            if (maxLineCount > 15) {
                cutOffset = 7;
            }
            CharSequence diaplayText = fullText.subSequence(0, maxLineEnd - cutOffset);
            String displayContent = diaplayText.toString();
            // A trailing newline is removed so that the ellipsis follows the text instead of
            // starting a new line.
            if (displayContent.endsWith("\n")) {
                diaplayText = diaplayText.subSequence(0, diaplayText.length() - "\n".length());
            }
            builder.append(diaplayText).append(ellipsisText);
            if (ellipsisTagEnabled) {
                builder.append(ellipsisTextString);
            }
            // The text is only replaced when it needs truncating.
            setText(builder);
        }

        return super.onPreDraw();
    }
}
