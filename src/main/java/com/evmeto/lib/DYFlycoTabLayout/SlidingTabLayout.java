/*
 * Draws a scrollable strip of text tabs that follows a ViewPager. setViewPager registers this view
 * as the pager's page-change listener and calls notifyDataSetChanged, which rebuilds one tab per
 * page (a centred title plus a hidden red dot) in mTabsContainer. After that, pager callbacks
 * update mCurrentTab and mCurrentPositionOffset: onPageScrolled centres the strip and redraws the
 * indicator in onDraw, and onPageSelected recolours the titles. A tab click goes back to the pager
 * and to the listener. notifyDataSetChanged and setCurrentTab read mViewPager, so setViewPager
 * must come first, and setTabWidth or setTabSpaceEqual reach only tabs built after they are
 * called.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A scrollable strip of text tabs over a ViewPager: it follows the pager's page with an indicator
 * line, pages the pager on a tab click and can show a red dot on a tab.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; it holds the tabs in page order, so a tab's child index is its
     * page position.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    /**
     * Null means the titles come from the adapter's getPageTitle.
     */
    private ArrayList<String> mTitles;
    /**
     * During a swipe this is the left page of the pair in view, and mCurrentPositionOffset (0 to
     * below 1) is how far the swipe has gone toward the next page.
     */
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mTabCount;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTabPadding;
    private boolean mTabSpaceEqual;
    /**
     * A fixed tab width in px; 0 or less means none, and a positive value overrides mTabSpaceEqual
     * in addTab.
     */
    private float mTabWidth = -1;
    private float mIndicatorHeight;
    private int mTextSelectColor = Color.parseColor("#ff7700");
    private int mTextUnselectColor = Color.parseColor("#333333");
    /**
     * When true, tab clicks and setCurrentTab change the page without the smooth scroll.
     */
    private boolean mSnapOnTabClick;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least the view's width, so tabs with equal weights fill
        // the strip.
        setFillViewport(true);
        // Lets onDraw run so that it can draw the indicator.
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults: 10dp padding on each side of a tab and a 2dp indicator.
        mTabPadding = dp2px(10);
        mIndicatorHeight = dp2px(2);
        mIndicatorPaint.setColor(mTextSelectColor);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mViewPager = vp;
        // Clearing the titles makes notifyDataSetChanged take them from the adapter.
        mTitles = null;
        // Removing first keeps a repeated call from registering this listener twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Binds the pager with its own titles instead of the adapter's page titles. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        mViewPager = vp;
        mTitles = new ArrayList<>(Arrays.asList(titles));
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles (or the adapter's page titles) and selects the pager's page. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // With custom titles, setViewPager has already checked that their count matches the page
        // count.
        mTabCount = mTitles == null ? adapter.getCount() : mTitles.size();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = mTitles == null ? adapter.getPageTitle(i) : mTitles.get(i);
            // A null page title becomes an empty tab text.
            addTab(i, title == null ? "" : title.toString(), createTabView());
        }
        // The selection is taken from the pager's current page, not kept from before the rebuild.
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * Child 0 is the title with the id tv_tab_title and child 1 is the dot; dotView relies on the
     * dot being the second child.
     */
    private View createTabView() {
        FrameLayout tab = new FrameLayout(getContext());
        TextView title = new TextView(getContext());
        title.setId(R.id.tv_tab_title);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        dot.setBackground(red);
        dot.setVisibility(GONE);
        // The dot is 6dp square at the tab's top-right corner and stays hidden until showDot.
        tab.addView(dot, new FrameLayout.LayoutParams((int) dp2px(6), (int) dp2px(6), Gravity.TOP | Gravity.RIGHT));
        return tab;
    }

    protected void addTab(final int position, String title, View tabView) {
        TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_title);
        if (textView != null && title != null) {
            textView.setText(title);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time instead of using the captured position, so
                // it stays correct if tabs move; -1 means the tab is no longer in the strip.
                int position = mTabsContainer.indexOfChild(v);
                if (position == -1) {
                    return;
                }
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, !mSnapOnTabClick);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        // Equal spacing gives width 0 with weight 1 so tabs share the width; otherwise a tab wraps
        // its title.
        LinearLayout.LayoutParams lp = mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (mTabWidth > 0) {
            lp = new LinearLayout.LayoutParams((int) mTabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Inserting at the position index keeps child order equal to page order.
        mTabsContainer.addView(tabView, position, lp);
    }

    /**
     * Applies the current padding to every tab and gives the title at mCurrentTab the selected
     * colour, all other titles the unselected one.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            TextView title = (TextView) tab.findViewById(R.id.tv_tab_title);
            if (title != null) {
                title.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left page of the pair in view: halfway from page 1 to page 2 gives
        // position 1 and offset 0.5.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        // Redraws so onDraw moves the indicator with the swipe.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        // Titles are recoloured only here, not on every scroll step.
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Scrolls so that the current tab (moving with the page offset) sits in the middle. */
    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (mTabCount <= 0 || tab == null) {
            return;
        }
        // The shift uses the current tab's width, not the next tab's.
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset - getWidth() / 2 + tab.getWidth() / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // Nothing is drawn in the layout editor, with no tabs, or when mCurrentTab is past the
        // last tab.
        if (isInEditMode() || mTabCount <= 0 || tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Slides both edges toward the next tab's edges: current 0 to 100, next 100 to 250 and
        // offset 0.4 give left 40 and right 160.
        if (next != null && mCurrentPositionOffset > 0) {
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        // Inset by the tab padding so the line spans the title area, along the bottom
        // mIndicatorHeight px.
        canvas.drawRect(left + mTabPadding, getHeight() - mIndicatorHeight, right - mTabPadding, getHeight(), mIndicatorPaint);
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        // The titles are recoloured only when the pager calls onPageSelected.
        mViewPager.setCurrentItem(currentTab, !mSnapOnTabClick);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** The title view of a tab, or null when there is no such tab. */
    public TextView getTitleView(int tab) {
        // getChildAt returns null for an index outside the tabs.
        View tabView = mTabsContainer.getChildAt(tab);
        return tabView == null ? null : (TextView) tabView.findViewById(R.id.tv_tab_title);
    }

    /** Shows the red dot of a tab. */
    public void showDot(int position) {
        View dot = dotView(position);
        if (dot != null) {
            dot.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the dot that showDot shows.
     */
    public void hideMsg(int position) {
        View dot = dotView(position);
        if (dot != null) {
            dot.setVisibility(GONE);
        }
    }

    /** Moves a tab's dot by leftPadding dp to the right of the title's end and bottomPadding dp down. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        View dot = dotView(position);
        TextView title = getTitleView(position);
        if (dot == null || title == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dot.getLayoutParams();
        // With top-left gravity the margins below are measured from the tab's top-left corner.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // Measures the title unconstrained to get its natural width.
        title.measure(0, 0);
        // With a fixed width the centred title ends at (tabWidth + titleWidth) / 2, so a 200px tab
        // and an 80px title give 140px before leftPadding; otherwise the title ends at the padding
        // plus its width.
        lp.leftMargin = (int) ((mTabWidth > 0 ? (mTabWidth + title.getMeasuredWidth()) / 2 : mTabPadding + title.getMeasuredWidth()) + dp2px(leftPadding));
        // The 6dp added is the dot's own size.
        lp.topMargin = (int) dp2px(bottomPadding) + (int) dp2px(6);
        dot.setLayoutParams(lp);
    }

    /**
     * Returns the second child of a FrameLayout tab, or null for an index outside the tabs or a
     * tab without one.
     */
    private View dotView(int position) {
        View tabView = mTabsContainer.getChildAt(position);
        return tabView instanceof FrameLayout && ((FrameLayout) tabView).getChildCount() > 1
                ? ((FrameLayout) tabView).getChildAt(1) : null;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        mSnapOnTabClick = snapOnTabClick;
    }

    public boolean isSnapOnTabClick() {
        return mSnapOnTabClick;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public OnTabSelectListener getListener() {
        return mListener;
    }

    /** Sets a fixed tab width in dp. */
    public void setTabWidth(float tabWidth) {
        // Stored in px; addTab reads it, so only tabs built afterwards get this width.
        mTabWidth = dp2px(tabWidth);
    }

    /** The fixed tab width in px, or a value of 0 or less when tabs wrap their titles. */
    public float getTabWidth() {
        return mTabWidth;
    }

    /** Sets the left and right padding of each tab in dp. */
    public void setTabPadding(float tabPadding) {
        mTabPadding = dp2px(tabPadding);
        // Unlike the width, the padding is applied to the existing tabs at once.
        updateTabStyles();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        // Read only in addTab, so it reaches only tabs built afterwards.
        mTabSpaceEqual = tabSpaceEqual;
    }

    public boolean isTabSpaceEqual() {
        return mTabSpaceEqual;
    }

    public LinearLayout getTabsContainer() {
        return mTabsContainer;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
