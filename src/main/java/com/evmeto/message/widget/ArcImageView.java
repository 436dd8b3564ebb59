/*
 * Draws a bitmap stretched to the view's size, then paints a filled band across the bottom in the
 * im_background color whose upper edge is a curve, so the picture appears to end in an arc.
 * onMeasure fixes the width, height and arc depth that onDraw uses. The image setters and
 * onFinishInflate only store mBitmap and request a redraw, instead of passing the image to the
 * superclass.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.evmeto.message.R;

public class ArcImageView extends AppCompatImageView {
    private int width;
    private int height;
    private int arcHeight;
    private int arcWidth;
    private Paint mPaint;
    private Path mPath;
    private Rect srcRect;
    private Rect dstRect;
    private Bitmap mBitmap;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Screen-based defaults; onMeasure overwrites them before the first draw.
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels / 2;
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.im_background));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int MeasuredModeW = MeasureSpec.getMode(widthMeasureSpec);
        int MeasuredModeH = MeasureSpec.getMode(heightMeasureSpec);
        int MeasuredSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int MeasuredSizeH = MeasureSpec.getSize(heightMeasureSpec);
        if(MeasuredModeW == MeasureSpec.EXACTLY){
            width = MeasuredSizeW;
        }else{
            width = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if(MeasuredModeH == MeasureSpec.EXACTLY){
            height = MeasuredSizeH;
        }else{

            // Without an exact height the view takes the screen height divided by 2.2; for
            // example, a 2200px screen gives 1000px.
            height = (int)(getContext().getResources().getDisplayMetrics().heightPixels / 2.2) ;
        }
        arcWidth = width;
        // The arc depth is a sixth of the height: at 600px high, the curve starts 100px above the
        // bottom at both sides.
        arcHeight = height/6;
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mBitmap != null){
            // The whole bitmap is scaled into the view bounds with no aspect-ratio correction.
            srcRect = new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight());
            dstRect = new Rect(0,0,width,height);
            canvas.drawBitmap(mBitmap,srcRect,dstRect,mPaint);
        }
        mPath.reset();
        mPath.moveTo(0,height - arcHeight);
        // The control point lies arcHeight below the bottom, so the quadratic curve reaches y =
        // height exactly at the middle: 0.25(h-a) + 0.5(h+a) + 0.25(h-a) = h. The filled shape is
        // therefore thickest at the sides and zero-width at the center.
        mPath.quadTo(width / 2,height + arcHeight ,width,height - arcHeight);
        mPath.lineTo(width,height);
        mPath.lineTo(0,height);
        canvas.drawPath(mPath,mPaint);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.mBitmap = bm;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Decodes the resource here rather than handing it to the superclass, so getDrawable does
        // not reflect images set this way.
        this.mBitmap = BitmapFactory.decodeResource(getContext().getResources(),resId);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Drawable drawable = getDrawable();
        if(drawable != null){
            // Only a BitmapDrawable from the layout's image source is picked up; any other
            // drawable leaves mBitmap null, and only the arc band is drawn.
            if(drawable instanceof BitmapDrawable){
                this.mBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
    }
}
