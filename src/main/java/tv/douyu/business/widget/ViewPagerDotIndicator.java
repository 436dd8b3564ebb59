/*
 * Draws one dot per adapter page across the view's width and follows the pager through the page
 * change listener it registers; setViewPager moves that listener from the old pager to the new
 * one. The dot size comes from the view height, and the page count is read again on each draw.
 */
package tv.douyu.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page: the current page's dot is full, the others are
 * faint, in the circle color.
 */
public class ViewPagerDotIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int circleColor = 0xffffffff;
    private int current;

    public ViewPagerDotIndicator(Context context) {
        super(context);
    }

    public ViewPagerDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Picks up the pager's current page at once, because onPageSelected only reports later
            // changes.
            current = pager.getCurrentItem();
        }
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float radius = getHeight() / 2f;
        float gap = radius * 2;
        // Dots and gaps each span one diameter, and the row is centered as a group. A height of 10
        // gives radius 5, so three dots take 3*10 + 2*10 = 50 px; in a 100 px width the first
        // centre sits at 30, then 50 and 70.
        float total = count * radius * 2 + (count - 1) * gap;
        float x = (getWidth() - total) / 2f + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(circleColor);
            // Taking current modulo count keeps the full dot among the ones drawn.
            paint.setAlpha(i == current % count ? 255 : 100);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
            x += radius * 2 + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
