package com.quamedor.easyapp.chatview.element;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.ICallback;
import com.quamedor.easyapp.chatview.OnClickListener;

/**
 * One piece of a chat row. In layout it reports its size to the builder with append(); in draw it
 * replays the same widths with advanceX(), which leaves the canvas at its right edge, so it draws
 * in [-width, 0] horizontally and centred in the row height (builder.getOffsetY()).
 * It keeps the row and the x range of each part it laid out, for hit testing.
 */
public abstract class ChatElement {
    private OnClickListener onClickListener;
    protected ICallback callback;
    private int[] hitParts = new int[0]; // triples: row, left, right

    public ChatElement setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void bindCallback(Paint paint, ICallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    public void performClick() {
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    /** True when this element is clickable and one of its parts on row lineIndex holds x. */
    public boolean hitTest(int x, int y, int lineIndex, int width) {
        if (onClickListener == null) {
            return false;
        }
        for (int i = 0; i + 2 < hitParts.length; i += 3) {
            if (hitParts[i] == lineIndex && x >= hitParts[i + 1] && x < hitParts[i + 2]) {
                return true;
            }
        }
        return false;
    }

    /** Appends one part of width x height to the builder and records where it landed. */
    protected final void appendPart(ChatBuilder builder, int width, int height, boolean first) {
        builder.append(width, height);
        int[] parts = first ? new int[3] : java.util.Arrays.copyOf(hitParts, hitParts.length + 3);
        int n = parts.length;
        parts[n - 3] = builder.getLineCount();
        parts[n - 2] = builder.getLineWidth() - width;
        parts[n - 1] = builder.getLineWidth();
        hitParts = parts;
    }

    public abstract void layout(Paint paint, ChatBuilder builder);

    public abstract void draw(Canvas canvas, Paint paint, ChatBuilder builder);
}
