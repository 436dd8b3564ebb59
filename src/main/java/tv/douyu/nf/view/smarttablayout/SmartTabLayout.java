/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout and keeps the tabs'
 * selected state in step with a ViewPager. No tabs appear until setViewPager is called; it
 * registers a page listener and populates the strip. populateTabs must run again whenever the
 * adapter's pages change. A tap on the current tab reselects it directly; a tap on another tab
 * sets clickPending and moves the pager, so the page listener reports the selection as user-made.
 * select marks one tab, scrolls to center it and tells the listener.
 */
package tv.douyu.nf.view.smarttablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.nf.view.TabAdapter;

/**
 * A scrolling row of tabs for a ViewPager: one tab per page (the adapter's createTabView when it
 * is a TabAdapter, else its page title). Tapping a tab shows its page; the selected tab follows
 * the pager and is scrolled into view. OnTabSelectedListener hears each selection and whether
 * the user tapped it.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, View tabView, boolean fromUser);
    }

    /**
     * The scroll view's only child. It holds one tab per page, at the page's index.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * True between a tap that changes pages and the onPageSelected it causes, so that selection
     * reports fromUser true. It is reset after every page selection.
     */
    private boolean clickPending;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch across the full width when the tabs are narrower
        // than the view.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page change from a swipe or from code arrives with clickPending false, so it
                // reports fromUser false.
                select(position, clickPending);
                clickPending = false;
            }
        });
        populateTabs();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void populateTabs() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // A tab's index is its page index, which getTabAt and select rely on.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof TabAdapter) {
                tab = ((TabAdapter) adapter).createTabView(tabStrip, i);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(adapter.getPageTitle(i));
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab causes no page change, so select is called directly
                    // with fromUser true and the listener still hears the reselect.
                    if (viewPager.getCurrentItem() == position) {
                        select(position, true);
                    } else {
                        clickPending = true;
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabStrip.addView(tab);
        }
        if (adapter.getCount() > 0) {
            // The first selection follows the pager's current item and does not count as from the
            // user.
            select(viewPager.getCurrentItem(), false);
        }
    }

    /** The adapter's pages changed: the tabs are made again. */
    public void notifyDataSetChanged() {
        populateTabs();
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    private void select(int position, boolean fromUser) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centers the tab. Example: tab left 400, tab width 100 and view width 300 give 400 -
            // (300 - 100) / 2 = 300. Tabs near the start are clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        if (onTabSelectedListener != null) {
            // When position is outside the strip, tab is null and the listener still gets the
            // call.
            onTabSelectedListener.onTabSelected(position, tab, fromUser);
        }
    }
}
