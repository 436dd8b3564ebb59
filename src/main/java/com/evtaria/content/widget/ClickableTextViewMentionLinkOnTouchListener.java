/*
 * A press, any moves and the lift of one gesture share mPressedSpan: down sets it, a move off it
 * or a cancel clears it, and up clicks only if it still matches. findSpan maps the touch point
 * into the layout and finds the span at that offset.
 */
package com.evtaria.content.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the clickable spans of a TextView work without a movement method: a press on a span
 * selects it (the highlight colour shows), lifting the finger on it clicks it. Touches that hit
 * no span are not consumed, so the view's own click and long-click still work.
 */
public class ClickableTextViewMentionLinkOnTouchListener implements View.OnTouchListener {
    /**
     * The span pressed in the current gesture, or null when the gesture started off every span or
     * has left it.
     */
    private ClickableSpan mPressedSpan;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedSpan = findSpan(textView, (Spanned) text, event);
                if (mPressedSpan != null && text instanceof Spannable) {
                    // Selecting the span's range is what shows the highlight; this needs a
                    // Spannable text.
                    Selection.setSelection((Spannable) text, ((Spanned) text).getSpanStart(mPressedSpan),
                            ((Spanned) text).getSpanEnd(mPressedSpan));
                }
                // Down is consumed only on a span, so that the gesture's later events come here.
                return mPressedSpan != null;
            case MotionEvent.ACTION_UP: {
                ClickableSpan span = findSpan(textView, (Spanned) text, event);
                // A click needs the lift to land on the same span that was pressed; an up with no
                // pressed span is ignored.
                boolean hit = mPressedSpan != null && span == mPressedSpan;
                // The highlight is cleared before onClick, so a click that changes the text
                // doesn't leave a selection behind.
                clearSelection(text);
                mPressedSpan = null;
                if (hit) {
                    span.onClick(textView);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                // Sliding off the pressed span drops it, so a later lift elsewhere won't click.
                if (mPressedSpan != null && findSpan(textView, (Spanned) text, event) != mPressedSpan) {
                    clearSelection(text);
                    mPressedSpan = null;
                }
                return mPressedSpan != null;
            case MotionEvent.ACTION_CANCEL:
                clearSelection(text);
                mPressedSpan = null;
                return false;
            default:
                return false;
        }
    }

    private static void clearSelection(CharSequence text) {
        if (text instanceof Spannable) {
            Selection.removeSelection((Spannable) text);
        }
    }

    /**
     * The clickable span under the touch point, or null when the point is outside the text of
     * its line.
     */
    static ClickableSpan findSpan(TextView textView, Spanned text, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Touch coordinates become layout coordinates by taking away the padding and adding the
        // scroll.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        // Points beside a line's text, such as the empty space after a short line, hit no span.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        for (ClickableSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A span covers the offsets from its start up to, but not including, its end. The end
            // offset also counts when the span ends the whole text: with length 10 and a span over
            // 6 to 10, offset 10 still matches.
            if (start <= offset && offset < end || (offset == end && offset > start && offset == text.length())) {
                return span;
            }
        }
        return null;
    }
}
