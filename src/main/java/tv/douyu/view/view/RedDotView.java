/*
 * Draws a filled, anti-aliased dot in the bg_red_point colour with a radius of 4 dp, and can add
 * itself to or remove itself from a given parent.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYWindowUtils;

public class RedDotView extends View {
    private Context context;
    private float radius;

    private Paint paint;

    public RedDotView(Context context) {
        super(context);
        init(context);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);


        this.paint.setColor(getResources().getColor(R.color.bg_red_point));
        // Radius in pixels, for example 12 px at density 3; getRadius returns this pixel value.
        radius = 4 * DYWindowUtils.getDensity();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int centerX = getWidth() / 2;
        // Half the width is used for both coordinates of the centre, so the dot is centred in a
        // square view.
        canvas.drawCircle(centerX, centerX, radius, this.paint);

        super.onDraw(canvas);
    }

    public void addToParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        parent.addView(this, params);
    }

    /**
     * A null parent is ignored.
     */
    public void removeFromParent(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public float getRadius() {
        return radius;
    }

}
