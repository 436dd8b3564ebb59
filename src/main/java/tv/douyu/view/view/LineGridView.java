/*
 * After the children draw, dispatchDraw walks the cells on screen and draws a 1px light grey line
 * along each cell's right edge, except in the last column, and along every cell's bottom edge. The
 * lines come from child bounds, so only cells that are laid out get them.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-height grid (NoScrollGridView) with thin lines between its cells.
 */
public class LineGridView extends NoScrollGridView {
    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // With no column count yet (zero or less), the modulus below would divide by zero, so
        // nothing is drawn.
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            // Example with 3 columns: i = 2, 5, 8 give (i + 1) % 3 == 0, so the rightmost cells
            // get no vertical line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
