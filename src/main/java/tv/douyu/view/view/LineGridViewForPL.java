/*
 * Grid that draws divider lines over its cells after the children have been drawn. The column
 * count is the grid width divided by the first child's width. Each cell then gets a right line, a
 * bottom line or both, depending on its position. Empty slots in an unfinished last row get
 * vertical lines so the column dividers continue.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineGridViewForPL extends NoScrollGridView {
    /**
     * Line color style; 2 uses gift_grid_line1, any other value gift_grid_line.
     */
    private int lineStyle = 1;

    public LineGridViewForPL(Context context) {
        super(context);
    }

    public LineGridViewForPL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridViewForPL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLineColor(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        if (localView == null) {
            return;
        }
        int cols = 0;
        if (localView.getWidth() != 0) {
            // A child of zero width leaves cols at 0, and the method then returns before drawing
            // anything.
            cols = getWidth() / localView.getWidth();
        }
        int childCount = getChildCount();
        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        if (lineStyle == 2) {
            localPaint.setColor(getContext().getResources().getColor(R.color.gift_grid_line1));
        } else {
            localPaint.setColor(getContext().getResources().getColor(R.color.gift_grid_line));
        }
        if (cols == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // The last cell in a row gets a bottom line only, so no line runs along the grid's
            // right edge.
            if ((i + 1) % cols == 0) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
                        localPaint);
            } else if (i + 1 > childCount - (childCount % cols)) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(),
                        localPaint);
            } else {
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(),
                        localPaint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(),
                        localPaint);
            }
        }
        if (childCount % cols != 0) {
            // Draws cols minus the remainder vertical lines to the right of the last cell,
            // stepping one cell width each time. With 7 children and 3 columns, that is two lines:
            // one at the last cell's right edge and one a cell width further.
            for (int j = 0; j < (cols - childCount % cols); j++) {
                View lastView = getChildAt(childCount - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(),
                        lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), localPaint);

            }

        }
    }
}
