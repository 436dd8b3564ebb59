package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The arrow under an expression preview: its drawable is drawn at its own size at the left
 * quarter (side 0), the right quarter (1) or the centre (2) of the view's width, pointing at the
 * pressed expression.
 */
public class DownArrowImageView extends ImageView {
    private int side = 2;

    public DownArrowImageView(Context context) {
        this(context, null);
    }

    public DownArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(int side) {
        if (this.side != side) {
            this.side = side;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        int w = Math.min(d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : getHeight(), getWidth());
        int center = side == 0 ? getWidth() / 4 : side == 1 ? getWidth() * 3 / 4 : getWidth() / 2;
        int left = Math.max(0, Math.min(getWidth() - w, center - w / 2));
        d.setBounds(left, 0, left + w, getHeight());
        d.draw(canvas);
    }
}
