/*
 * Lays out a list of ChatElement items into wrapped rows, then replays that layout while drawing.
 * A measure pass calls reset, setMaxWidth and layout, and each element reports its size through
 * append, newLine and ensureLineHeight. Those calls record one height per finished row in
 * lineWidths and track the width of the open row. Before drawing, rewind starts an iterator over
 * the row heights. Elements then move the canvas with advanceX and nextLine, which step down by
 * the height of the row just finished. Background, padding, centering and line spacing are also
 * held here for the owning view to read.
 */
package com.quamedor.easyapp.chatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quamedor.easyapp.chatview.element.ChatElement;

import java.util.Iterator;
import java.util.LinkedList;

public class ChatBuilder {

    /**
     * Padding around the content for the background drawable; it is separate from the view's own
     * padding.
     */
    private final Rect padding = new Rect();
    private final LinkedList<ChatElement> elements = new LinkedList<>();
    /**
     * Holds one height per finished row, in order; its size is the row count and its sum gives the
     * content height.
     */
    private final LinkedList<Integer> lineWidths = new LinkedList<>();
    private Drawable background = null;
    private boolean defaultPadding = true;
    private boolean centered = true;
    /**
     * Set by rewind and cleared after draw, so nextLine and advanceX called outside a draw pass
     * find it null and set offsetY to 0.
     */
    private Iterator<Integer> lineIterator;
    private int lineIndex = 0;
    /**
     * During drawing, the height of the current row, which is how far the next row break moves the
     * canvas down.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    private int height = 0;
    private int lineCount = 0;
    /**
     * Tallest item in the row being built during layout; it is pushed into lineWidths when the row
     * closes.
     */
    private int currentLineHeight = 0;
    private int lineWidth = 0;
    private int maxWidth = 0;
    private float lineSpacing = 0;

    public final void addElement(@NonNull ChatElement element) {
        elements.add(element);
    }

    void draw(Canvas canvas, Paint paint) {
        // Each element draws at the current canvas origin and moves it through advanceX and
        // nextLine, so the draw order must match the layout order for the row heights to line up.
        for (ChatElement element : elements) {
            element.draw(canvas, paint, this);
        }

        lineIterator = null;
    }

    public final void nextLine(Canvas canvas) {
        // Returns to the left edge and moves down by the finished row's height plus spacing.
        canvas.translate(-offsetX, offsetY + lineSpacing);

        if (lineIterator != null && lineIterator.hasNext()) {
            offsetY = lineIterator.next();
            lineIndex++;
        } else {
            offsetY = 0;
        }
        offsetX = 0;
    }

    /**
     * Shifts the canvas right by x within the row, or starts a new row when x overflows maxWidth;
     * e.g. maxWidth 100, offsetX 80, x 30 gives 110, so offsetX becomes 30 and the canvas moves
     * -50 across and down by the row height plus spacing.
     */
    public final void advanceX(Canvas canvas, int x) {
        int finalX = offsetX;

        x += finalX;
        // Exactly filling the row still counts as fitting.
        if (x == maxWidth) {
            offsetX = x;
            canvas.translate(x - finalX, 0);
        } else if (x < maxWidth) {
            offsetX = x;
            canvas.translate(x - finalX, 0);
        } else {
            offsetX = x = x - finalX;
            Log.e("ChatBuilder", "draw new line at " + x + "/" + maxWidth + " y translate=" + offsetY);
            canvas.translate(-finalX + x, offsetY + lineSpacing);
            // Loads the height of the row now being drawn; past the last row it becomes 0.
            if (lineIterator != null && lineIterator.hasNext()) {
                offsetY = lineIterator.next();
                lineIndex++;
            } else {
                offsetY = 0;
            }
        }
    }

    Drawable getBackground() {

        return background;
    }

    Rect getPadding() {

        return padding;
    }

    public final int getOffsetY() {

        return offsetY;
    }

    public final int getLineIndex() {

        return lineIndex;
    }

    public final int getOffsetX() {

        return offsetX;
    }

    LinkedList<ChatElement> getElements() {

        return elements;
    }

    public final int getHeight() {

        return height;
    }

    public int getLineCount() {

        return lineCount;
    }

    public final int getLineWidth() {

        return lineWidth;
    }

    public final int getRowCount() {

        return lineWidths.size();
    }

    public final int getMaxWidth() {

        return maxWidth;
    }

    public final float getLineSpacing() {

        return lineSpacing;
    }

    void bindCallback(Paint paint, ICallback callback) {
        for (ChatElement element : elements) {
            element.bindCallback(paint, callback);
        }
    }

    /**
     * Walks the row heights to find the row whose band holds y, then returns the first element
     * whose hitTest accepts that row index. For example, rows 20 and 30 put y=25 in row 1, which
     * spans 20 to 50. Returns null when y is outside all rows or no element claims the point.
     */
    ChatElement findElement(int x, int y, int width) {
        int index = 0;
        int targetTop = 0;
        int targetBottom = 0;
        boolean found = false;

        // find the row that contains y
        for (int lineHeight : lineWidths) {
            targetBottom += lineHeight;
            if ((y >= targetTop) && (y < targetBottom)) {
                found = true;
                break;
            }
            index++;
            targetTop = targetBottom;
        }

        if (!found) {
            index = -1;
        }

        if (index > -1) {
            for (ChatElement element : elements) {
                if (element.hitTest(x, y, index, width)) {

                    return element;
                }
            }
        }

        return null;
    }

    public boolean isDefaultPadding() {

        return defaultPadding;
    }

    public final boolean isCentered() {

        return centered;
    }

    /**
     * Each element appends its pieces, then a partly filled last row is closed.
     */
    void layout(Paint paint) {
        for (ChatElement element : elements) {
            element.layout(paint, this);
        }

        if (lineWidth > 0) {
            commitLine();
        }

        float newHeight = 0;

        for (int lineHeight : lineWidths) {
            newHeight += lineHeight + lineSpacing;
        }

        // Spacing goes between rows only: rows 20 and 30 with spacing 4 sum to 58, and dropping
        // the last spacing gives 54.
        height = lineWidths.isEmpty() ? 0 : (int) (newHeight - lineSpacing);
    }

    /**
     * Forces a row break; unlike append's overflow case, the next row starts with zero height.
     */
    public final void newLine() {
        lineWidth = 0;
        lineCount++;
        lineWidths.add(currentLineHeight);
        currentLineHeight = 0;
    }

    /**
     * If the item fits, the open row widens and its height grows to the tallest item. Otherwise
     * the open row's height is stored and the item starts a new row. E.g. maxWidth 100, lineWidth
     * 80, width 30: 110 overflows, so the new row has width 30 and the item's height.
     */
    public final void append(int width, int height) {
        int finalWidth = lineWidth + width;
        int maxWidth = this.maxWidth;

        if (finalWidth == maxWidth) {
            lineWidth = finalWidth;
            ensureLineHeight(height);
        } else if (finalWidth < maxWidth) {
            lineWidth = finalWidth;
            ensureLineHeight(height);
        } else {
            lineWidth = width;
            lineCount++;
            lineWidths.add(currentLineHeight);
            currentLineHeight = height;
        }
    }

    String describeLines() {
        StringBuilder builder = new StringBuilder();

        for (int height : lineWidths) {
            builder.append("\n").append(height);
        }

        return builder.toString();
    }

    /**
     * Unlike newLine this leaves lineCount and lineWidth alone; layout uses it only for the final
     * row.
     */
    private void commitLine() {
        lineWidths.add(currentLineHeight);
        currentLineHeight = 0;
    }

    void release() {
        for (ChatElement chatElement : elements) {
            chatElement.release();
        }
    }

    /**
     * Must run before each draw. The first row height is consumed here into offsetY, so the first
     * nextLine reads the second height.
     */
    public final void rewind() {
        lineIndex = 0;
        offsetX = 0;
        lineIterator = lineWidths.iterator();

        if (lineIterator.hasNext()) {
            offsetY = lineIterator.next();
        }
    }

    /**
     * maxWidth is zeroed too, so setMaxWidth has to follow before layout; padding, background and
     * spacing stay.
     */
    public final void reset() {
        lineWidths.clear();

        lineCount = 0;
        currentLineHeight = 0;
        maxWidth = 0;
        lineWidth = 0;
        height = 0;
    }

    public final void setBackgroundColor(@ColorInt int color) {
        background = new ColorDrawable(color);
    }

    public final void setBackgroundResource(@NonNull Context context, @DrawableRes int drawableId) {
        background = context.getResources().getDrawable(drawableId);
    }

    public final void setBackground(@Nullable Drawable drawable) {
        background = drawable;
    }

    public final void setBackgroundGradient(@ColorInt int... pressedColors) {
        background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, pressedColors);
    }

    /**
     * Any explicit padding turns off defaultPadding, so the view sizes the background from this
     * padding instead of covering itself.
     */
    public final void setPadding(int left, int top, int right, int bottom) {
        defaultPadding = false;
        padding.set(left, top, right, bottom);
    }

    public final void setPaddingAll(int padding) {
        defaultPadding = false;
        this.padding.set(padding, padding, padding, padding);
    }

    /**
     * Converts dp to pixels with the display density, truncating to int.
     */
    public final void setPaddingDp(@NonNull Context context, float padding) {
        setPaddingAll((int) (context.getResources().getDisplayMetrics().density * padding));
    }

    public final void setPaddingBottom(int bottom) {
        defaultPadding = false;
        padding.bottom = bottom;
    }

    public final void setPaddingLeft(int left) {
        defaultPadding = false;
        padding.left = left;
    }

    public final void setPaddingRight(int right) {
        defaultPadding = false;
        padding.right = right;
    }

    public final void setPaddingTop(int top) {
        defaultPadding = false;
        padding.top = top;
    }

    public final void setCentered(boolean centered) {
        this.centered = centered;
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final void setLineSpacingDp(@NonNull Context context, float lineSpacing) {
        setLineSpacing(context.getResources().getDisplayMetrics().density * lineSpacing);
    }

    public final void setLineSpacingRes(@NonNull Context context, @DimenRes int lineSpacingRes) {
        setLineSpacing(context.getResources().getDimension(lineSpacingRes));
    }

    public final void ensureLineHeight(int height) {
        if (currentLineHeight < height) {
            currentLineHeight = height;
        }
    }
}
