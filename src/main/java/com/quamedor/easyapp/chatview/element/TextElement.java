/*
 * Lays out and draws text that wraps across the builder's rows. layout cuts the text into parts
 * (start, end, width) and passes each part's width to appendPart, with only the first part flagged
 * true. draw has to follow layout, because it replays the stored parts: it advances the builder by
 * each width and draws that slice ending at x = 0, centred vertically in the row. The shadow is
 * set on the shared paint only during draw and cleared afterwards.
 */
package com.quamedor.easyapp.chatview.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Text that wraps: in layout it is cut into parts, the first filling what is left of the current
 * row, each further one at most a full row wide; draw replays the same parts.
 */
public class TextElement extends ChatElement {
    /**
     * Filled by layout and read by draw. If the text changes, the parts stay stale until the next
     * layout.
     */
    private final List<int[]> parts = new ArrayList<>(); // start, end, width
    private String text = "";
    private float textSize = 12;
    private int textColor = Color.BLACK;
    private boolean shadowEnabled;
    private float shadowRadius = 1;
    private int shadowColor = 0x80000000;

    public TextElement setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextElement setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextElement setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextElement setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        return this;
    }

    public TextElement setShadow(float radius, int color) {
        this.shadowRadius = radius;
        this.shadowColor = color;
        return this;
    }

    @Override
    public TextElement setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        return this;
    }

    private void apply(Paint paint) {
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private static int lineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Font height rounded up, used by every part as its row height.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private static int measure(Paint paint, String text, int start, int end) {
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    /** How many chars from start fit into room px (at least one when whole is true). */
    private static int fit(Paint paint, String text, int start, int room, boolean whole) {
        // breakText decides on float widths. The loop then drops characters while the rounded-up
        // width still exceeds room: if 6 chars measure 50.2 px in a room of 50, ceil gives 51 and
        // the count falls to 5.
        int count = paint.breakText(text, start, text.length(), true, room, null);
        while (count > 0 && measure(paint, text, start, start + count) > room) {
            count--;
        }
        // Forcing one character on a full row lets a character wider than the row still advance. A
        // zero on a partial row tells layout to move to a new row.
        return count == 0 && whole ? 1 : count;
    }

    @Override
    public void layout(Paint paint, ChatBuilder builder) {
        apply(paint);
        parts.clear();
        int height = lineHeight(paint);
        int maxWidth = builder.getMaxWidth();
        int start = 0;
        int length = text.length();
        if (maxWidth > 0) {
            // The first part only gets what is left of the current row.
            int room = maxWidth - builder.getLineWidth();
            while (start < length) {
                // whole is true only when room is a full row, so partial rows may fit nothing.
                int count = fit(paint, text, start, room, room >= maxWidth);
                if (count == 0) {
                    // Nothing fits in the leftover room, so retry on a full row, where fit returns
                    // at least one char and the loop progresses. Example: maxWidth 100, line width
                    // 95, first char 8 px gives count 0, then room 100.
                    room = maxWidth;
                    continue;
                }
                parts.add(new int[]{start, start + count, measure(paint, text, start, start + count)});
                start += count;
                // Every part after the first gets a full row.
                room = maxWidth;
            }
        } else if (length > 0) {
            // A maxWidth of 0 or less means no wrapping, so the whole text becomes one part. Empty
            // text adds no parts and so appends nothing.
            parts.add(new int[]{0, length, measure(paint, text, 0, length)});
        }
        for (int i = 0; i < parts.size(); i++) {
            appendPart(builder, parts.get(i)[2], height, i == 0);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ChatBuilder builder) {
        apply(paint);
        if (shadowEnabled) {
            // Set on the paint shared with other elements, so it is cleared after the loop.
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = lineHeight(paint);
        for (int[] part : parts) {
            builder.advanceX(canvas, part[2]);
            // Centres the line height in offsetY; subtracting the negative ascent moves the
            // baseline below the line's top.
            float baseline = (builder.getOffsetY() - height) / 2f - fm.ascent;
            canvas.drawText(text, part[0], part[1], -part[2], baseline, paint);
        }
        if (shadowEnabled) {
            paint.clearShadowLayer();
        }
    }
}
