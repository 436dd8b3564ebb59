/*
 * Draws a horizontally centered row of equal circles, one per page of a ViewPager's adapter, plus
 * one circle in the selected color placed over the current page's circle. setViewPager builds the
 * circles, registers a page listener and asks for a layout; each selected page then updates
 * currentPosition and triggers another layout and a redraw. onLayout computes every circle's
 * position from the view size, radius and margin, then places the moving circle from
 * currentPosition and positionOffset. onDraw paints the row first and the moving circle last, so
 * the selection always covers its tab.
 */
package tv.douyu.nf.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleIndicator extends View {


    private static final float DEFAULT_RADIUS_DP = 2.5f;
    private static final int DEFAULT_MARGIN_DP = 8;// 指示器之间的间距
    private static final int DEFAULT_INDICATOR_COLOR = 0x30ffffff;
    private static final int DEFAULT_SELECTED_COLOR = 0xffef7907;


    private ViewPager viewPager;


    /**
     * One holder per adapter page counted at setViewPager time; cleared and rebuilt on each
     * setViewPager call, so later changes to the adapter's count are not reflected until it is
     * called again.
     */
    private List<ShapeHolder> tabItems = new ArrayList<>();// 导航
    /**
     * Drawn after all tab circles, so it covers the tab it is placed on; stays null until
     * setViewPager runs.
     */
    private ShapeHolder movingItem; // 移动指示器

    /**
     * Index into tabItems; onPageSelected reduces it modulo the adapter count, so it stays in [0,
     * n).
     */
    private int currentPosition;
    /**
     * Only ever set to 0 in this class, so the moving circle sits exactly on a tab instead of
     * between two.
     */
    private float positionOffset;

    private float indicatorRadius;// 指示器半径
    private float indicatorMargin;// 指示器间距

    private int indicatorBackground = DEFAULT_INDICATOR_COLOR;
    private int indicatorSelectedBackground = DEFAULT_SELECTED_COLOR;

    PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 2.5dp gives 7.5
     * + 0.5 = 8px.
     */
    public int dip2px(float dip) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Radius and margin are stored as whole pixels even though the fields are floats.
        indicatorRadius = dip2px(DEFAULT_RADIUS_DP);
        indicatorMargin = dip2px(DEFAULT_MARGIN_DP);
    }

    /**
     * The pager must already have an adapter, because its count is read here. This must run before
     * the view's first layout: onLayout calls updateMovingItem, which throws while movingItem is
     * null. Colors are read while the circles are built, so the color setters only affect circles
     * created by a later call.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabItems.clear();
        createTabItems();// 目的是创建指示器
        createMovingItem();// 移动指示器
        addPageChangeListener();// 添加监听
        requestLayout();
    }

    /**
     * 添加监听
     */
    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Returning on an empty adapter avoids the division by zero that the modulo below
                // would cause.
                final int n = viewPager.getAdapter().getCount();
                if (n == 0) {
                    return;
                }
                super.onPageSelected(position);

                // Maps the page index into the range of tab circles; with 4 pages, position 9
                // gives 9 % 4 = 1.
                final int currentPage = position % n;

                updateScrollPosition(currentPage, 0);


            }
        });
    }


    private void updateScrollPosition(int position, float positionOffset) {

        currentPosition = position;
        this.positionOffset = positionOffset;
        // Positions are computed in onLayout, so a layout pass is requested; a layout that keeps
        // the view's size does not redraw it, so a redraw is requested as well.
        requestLayout();
        invalidate();

    }

    /**
     * 创建指示器
     */
    private void createTabItems() {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            OvalShape ovalShape = new OvalShape();
            ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
            ShapeHolder tabItem = new ShapeHolder(shapeDrawable);
            // The holder keeps the drawable's own Paint, so the color set on it is the one used
            // when the oval draws.
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(indicatorBackground);
            paint.setAntiAlias(true);
            tabItem.setPaint(paint);
            tabItems.add(tabItem);
        }

    }

    /**
     * 创建移动的指示器
     */
    private void createMovingItem() {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        movingItem = new ShapeHolder(shapeDrawable);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(indicatorSelectedBackground);
        paint.setAntiAlias(true);
        movingItem.setPaint(paint);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutItems(getWidth(), getHeight());
        updateMovingItem(currentPosition, positionOffset);
    }

    private void layoutItems(int w, int h) {
        if (tabItems == null) {
            throw new IllegalStateException("forget to create tabItems?");
        }
        // cirY is the vertical center; each circle's y is the top of its bounding box, half a
        // diameter above it.
        float cirY = h * 0.5f;
        float startOffset = getStartOffset(w);
        for (int i = 0; i < tabItems.size(); i++) {
            ShapeHolder holder = tabItems.get(i);
            holder.setSize(indicatorRadius * 2, indicatorRadius * 2);
            holder.setY(cirY - indicatorRadius);
            // Each circle starts one diameter plus one margin after the previous one; with r = 8,
            // m = 24 and a start of 52, circles sit at x = 52, 92, 132.
            holder.setX(startOffset + i * (indicatorRadius * 2f + indicatorMargin));
        }
    }

    private float getStartOffset(int w) {
        // Total row width is n steps minus the trailing margin; for 3 circles, r = 8, m = 24 that
        // is 3 × 40 − 24 = 96, and in a 200px view the start offset is (200 − 96) / 2 = 52.
        float width = tabItems.size() * (indicatorRadius * 2f + indicatorMargin) - indicatorMargin;
        float startOffset = (w - width) / 2f;
        return startOffset;
    }


    private void updateMovingItem(int currentPosition, float positionOffset) {
        if (movingItem == null) {
            throw new IllegalStateException("forget to create movingItem?");
        }
        // With no pages there is no tab to copy position and size from, so the moving circle keeps
        // whatever it had.
        if (tabItems.size() == 0) {
            return;
        }

        ShapeHolder tab = tabItems.get(currentPosition);
        movingItem.setSize(tab.getWidth2(), tab.getHeight2());
        // Shifts right by a fraction of one step (diameter plus margin); an offset of 0.5 would
        // put it halfway to the next tab.
        float movingX = tab.getX() + positionOffset * (indicatorMargin + indicatorRadius * 2);
        movingItem.setX(movingX);
        movingItem.setY(tab.getY());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(filter);
        // Everything is drawn into an offscreen layer the size of the view, which restoreToCount
        // composites back onto the canvas.
        int cnt = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        for (ShapeHolder item : tabItems) {
            drawItem(canvas, item);
        }
        if (movingItem != null) {
            drawItem(canvas, movingItem);
        }
        canvas.restoreToCount(cnt);
    }

    private void drawItem(Canvas canvas, ShapeHolder item) {
        canvas.save();
        // ShapeDrawable bounds are never set in this class, so the oval's position comes only from
        // this translate and its size from the Shape's resize.
        canvas.translate(item.getX(), item.getY());
        item.getShapeDrawable().draw(canvas);
        canvas.restore();
    }


    /**
     * Pairs a ShapeDrawable with an x/y position; the oval's size lives in the drawable's Shape,
     * not in this holder.
     */
    public class ShapeHolder {
        private float x = 0, y = 0;

        private ShapeDrawable shapeDrawable;
        private Paint paint;

        /**
         * Updated only by setColor2; holders built by createTabItems and createMovingItem color
         * their paint directly, so getColor returns 0 for them.
         */
        private int color;


        public ShapeHolder(ShapeDrawable shapeDrawable) {
            this.shapeDrawable = shapeDrawable;
        }


        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getX() {
            return x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getY() {
            return y;
        }

        public void setShapeDrawable(ShapeDrawable shapeDrawable) {
            this.shapeDrawable = shapeDrawable;
        }

        public ShapeDrawable getShapeDrawable() {
            return shapeDrawable;
        }

        public int getColor() {
            return color;
        }

        /**
         * Changes the drawable's paint color, which takes effect on the next draw, and records it
         * for getColor.
         */
        public void setColor2(int paramInt) {
            this.shapeDrawable.getPaint().setColor(paramInt);
            this.color = paramInt;
        }

        public float getWidth2() {
            return shapeDrawable.getShape().getWidth();
        }

        /**
         * 设置宽度
         */
        public void setWidth(float paramFloat) {
            // Resizes only the width, keeping the Shape's current height.
            Shape localShape = this.shapeDrawable.getShape();
            localShape.resize(paramFloat, localShape.getHeight());
        }

        public float getHeight2() {
            return this.shapeDrawable.getShape().getHeight();
        }

        /**
         * 设置高度
         */
        public void setHeight(float paramFloat) {
            Shape localShape = this.shapeDrawable.getShape();
            localShape.resize(localShape.getWidth(), paramFloat);
        }

        public void setSize(float width, float height) {
            this.shapeDrawable.getShape().resize(width, height);
        }

    }


    public void setIndicatorRadius(float indicatorRadius) {
        // Does not request a layout; the new radius is used at the next onLayout.
        this.indicatorRadius = indicatorRadius;
    }

    public void setIndicatorMargin(float indicatorMargin) {
        // Does not request a layout; the new spacing is used at the next onLayout.
        this.indicatorMargin = indicatorMargin;
    }

    /**
     * 设置指示器背景色
     */
    public void setIndicatorBackground(int indicatorBackground) {
        // Only circles created by a later setViewPager call use this color; existing ones keep
        // theirs.
        this.indicatorBackground = indicatorBackground;
    }

    /**
     * 设置选中指示器背景色
     */
    public void setIndicatorSelectedBackground(int indicatorSelectedBackground) {
        // Only a moving circle created by a later setViewPager call uses this color.
        this.indicatorSelectedBackground = indicatorSelectedBackground;
    }

}
