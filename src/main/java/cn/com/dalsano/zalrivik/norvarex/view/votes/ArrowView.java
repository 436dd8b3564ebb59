/*
 * Draws a two-line chevron whose direction is fixed when the view is built. The stroke is
 * anti-aliased with rounded ends and joins. The three points are recomputed from the padded bounds
 * on every draw, so the arrow follows size and padding changes without extra state.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A chevron drawn with two lines, pointing up (0), down (1), left (2) or right (3), in the line
 * colour set by setLineColor, inside the view's padding.
 */
public class ArrowView extends View {
    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private final int direction;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowView(Context context, int direction) {
        super(context);
        this.direction = direction;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 2dp converted to pixels; at density 3 that is 6px.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        // Opaque white until setLineColor is called.
        paint.setColor(0xffffffff);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getDirection() {
        return direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float l = getPaddingLeft(), t = getPaddingTop();
        float r = getWidth() - getPaddingRight(), b = getHeight() - getPaddingBottom();
        float cx = (l + r) / 2, cy = (t + b) / 2;
        // The path field is reused across draws, so it must be cleared or every frame would add
        // another chevron to it.
        path.reset();
        // With a 40x40 view and padding 10, l=t=10, r=b=30 and cx=20, so UP draws (10,30) to
        // (20,10) to (30,30).
        switch (direction) {
            case UP:
                path.moveTo(l, b); path.lineTo(cx, t); path.lineTo(r, b);
                break;
            case DOWN:
                path.moveTo(l, t); path.lineTo(cx, b); path.lineTo(r, t);
                break;
            case LEFT:
                path.moveTo(r, t); path.lineTo(l, cy); path.lineTo(r, b);
                break;
            // Covers RIGHT and any other direction value.
            default:
                path.moveTo(l, t); path.lineTo(r, cy); path.lineTo(l, b);
                break;
        }
        canvas.drawPath(path, paint);
    }
}
