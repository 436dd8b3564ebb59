/*
 * setViewPager must be called before any tab appears. It stores the pager, registers a page
 * listener and builds one equal-width TextView tab for each adapter page. Page scrolling updates
 * currentPosition and currentOffset and redraws, and onDraw slides the indicator between the
 * current tab and the next by that offset. A page that becomes selected recolors the tabs and
 * tells the listener. notifyDataSetChanged rebuilds the tabs from the adapter.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page of a ViewPager (titles from the adapter's page titles), with an
 * indicator line under the current tab. A tap selects the page; the listener hears each tap and
 * each page that becomes current.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#ff5d23");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabClickListener onTabClickListener;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab container to the strip's width so the weighted tabs share
        // it. setWillNotDraw(false) is needed for onDraw to run, because a ViewGroup skips its own
        // drawing by default.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Listeners are added, not replaced, so each call to setViewPager registers one more on
        // the pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the swipe and offset is the fraction toward
                // the next page. Halfway from page 1 to page 2 gives 1 and 0.5.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // onTabSelected is reported here for page changes from swipes and taps alike,
                // while onTabClick comes only from taps.
                updateTabStyles(position);
                if (onTabClickListener != null) {
                    onTabClickListener.onTabSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or no adapter the strip is left empty.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(index);
                    }
                    // The listener hears the tap before the pager is asked to change page.
                    pager.setCurrentItem(index);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // The colors and the indicator start at the pager's current page rather than the first
        // one.
        currentPosition = pager.getCurrentItem();
        updateTabStyles(currentPosition);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // min clamps a stale position after the tabs were rebuilt with fewer pages.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tab 1 spans 100 to 200 and tab 2 spans 200 to 300; an offset of 0.25 gives left
        // 125 and right 225.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // 3dp converted to pixels by the screen density.
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        // A quarter of the width is cut from each side, leaving a centered line half the tab's
        // width: 125 to 225 becomes 150 to 200.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - lineHeight, right - inset, getHeight(), indicatorPaint);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);

        void onTabSelected(int index);
    }
}
