/*
 * Shows text cut to its line limit, with an ellipsis and a tappable suffix that forwards taps to a
 * callback. The suffix is either text or an inline drawable. Truncation happens in onPreDraw: when
 * the laid-out text has more lines than allowed, the text is rebuilt up to the last allowed line
 * and set again. setContent can instead append the suffix unconditionally once forceEllipsis has
 * been called. All touches are handed to a mention-link touch listener, and the view itself is set
 * not clickable.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.yuba.R;
import com.evtaria.content.widget.ClickableTextViewMentionLinkOnTouchListener;
import com.evtaria.content.widget.RichClickSpan;
import com.evtaria.content.widget.VerticalCenterImageSpan;

public class EllipsisTextView extends AppCompatTextView {

    private static final String DEFAULT_ELLIPSIS = "\u2026";//"…"
    private static final String DEFAULT_ELLIPSIS_ALL = "全文";
    private String mEllipsisText = DEFAULT_ELLIPSIS_ALL;
    /**
     * -1 means no drawable suffix. Once another value is set, the drawable replaces the text
     * suffix in both truncation paths.
     */
    private int mEllipsisDrawable = -1;
    private OnEllipsizeCallback mOnEllipsizeClickListener;
    private boolean mEllipsisEnable = true;
    /**
     * Set by forceEllipsis and never cleared afterwards.
     */
    private boolean mForceEllipsis;

    public EllipsisTextView(Context context) {
        super(context);
        init();
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_in_touch_text));
        setClickable(false);
        setOnTouchListener(onTouchListener);
    }

    /**
     * Field initializers run after the superclass constructor and before init(), so this listener
     * already exists when init registers it.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        ClickableTextViewMentionLinkOnTouchListener listener = new ClickableTextViewMentionLinkOnTouchListener();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event is delegated, and the delegate's result is returned unchanged.
            return listener.onTouch(v, event);
        }
    };

    @Override
    public boolean onPreDraw() {
        int maxLines = Math.min(getMaxLines(), Integer.MAX_VALUE);
        int lineCount = getLineCount();
        Layout layout = getLayout();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Built to match exactly what the truncation below appends: the ellipsis, then either the
        // suffix text or the space plus object-replacement character used for the image.
        String cutSuffix = DEFAULT_ELLIPSIS + (mEllipsisEnable ? (mEllipsisDrawable != -1 ? " \uFFFC" : mEllipsisText) : "");
        // Text already cut here is not cut or set again.
        if (lineCount > maxLines && !getText().toString().endsWith(cutSuffix)) {
            CharSequence text = getText();
            int start, end;
            start = layout.getLineStart(maxLines - 1);
            end = layout.getLineEnd(maxLines - 1);
            // Lines longer than 15 characters lose 7 more to make room for the suffix. For
            // example, a last line from 40 to 60 is cut at 53, while a line from 40 to 52 keeps
            // its end at 52.
            if (end - start > 15) {
                end = end - 7;
            }
            // The cut always starts at index 0, so all earlier lines are kept whole.
            CharSequence charSequenceSub = text.subSequence(0, end);
            CharSequence charSequence;
            // A trailing newline is dropped so the ellipsis stays on the same line as the text.
            if (charSequenceSub.toString().endsWith("\n")) {
                charSequence = charSequenceSub.subSequence(0, charSequenceSub.length() - "\n".length());
            } else {
                charSequence = charSequenceSub;
            }
            spannableStringBuilder.append(charSequence).append(DEFAULT_ELLIPSIS);
            if (mEllipsisEnable) {
                spannableStringBuilder.append(getEllipsisSpan());
            }
            super.setText(spannableStringBuilder);
        }
        return super.onPreDraw();
    }

    public void setContent(CharSequence content) {
        // In forced mode the suffix is appended without the ellipsis character and regardless of
        // line count. Otherwise the text is set as given, and onPreDraw decides whether to
        // truncate.
        if (mEllipsisEnable && mForceEllipsis) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            SpannableString ellipsisSpan = getEllipsisSpan();
            spannableStringBuilder.append(ellipsisSpan);
            super.setText(spannableStringBuilder);
        } else {
            super.setText(content);
        }
    }

    public void forceEllipsis() {
        mForceEllipsis = true;
    }

    public void setEllipsisEnable(boolean enable) {
        this.mEllipsisEnable = enable;
    }

    public void setEllipsisSuffix(@NonNull String text) {
        mEllipsisText = text;
    }

    public void setEllipsisSuffix(@DrawableRes int ellipsis) {
        mEllipsisDrawable = ellipsis;
    }

    public void setOnEllipsizeCallback(OnEllipsizeCallback onClickListener) {
        this.mOnEllipsizeClickListener = onClickListener;
    }

    @NonNull
    private SpannableString getEllipsisSpan() {
        SpannableString spandableFullText;
        if (mEllipsisDrawable != -1) {
            // The image span covers only index 1, so the leading space stays as a gap between the
            // text and the icon.
            spandableFullText = new SpannableString(" \uFFFC");
            Drawable drawable = ContextCompat.getDrawable(getContext(), mEllipsisDrawable);
            VerticalCenterImageSpan verticalCenterImageSpan = new VerticalCenterImageSpan(drawable);
            spandableFullText.setSpan(verticalCenterImageSpan, 1, spandableFullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spandableFullText = new SpannableString(mEllipsisText);
        }
        // The click span covers the whole suffix, including the gap space in the drawable case.
        spandableFullText.setSpan(getClickSpan(), 0, spandableFullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spandableFullText;
    }

    @NonNull
    private RichClickSpan getClickSpan() {
        // A new span is created on each call, colored with the default highlight. A tap runs the
        // base span's behavior first, then the callback if one is set.
        return new RichClickSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                if (mOnEllipsizeClickListener != null) {
                    mOnEllipsizeClickListener.onClick(widget);
                }
            }
        };
    }

    public interface OnEllipsizeCallback {
        void onClick(View v);
    }
}
