/*
 * Changes how tabs are added to the sliding tab layout: titles are rendered as HTML, and a tap
 * first goes through an optional OnTabClickListener that can block it. When a tap is allowed, the
 * tapped view's index in the tabs container picks the page. A different page is selected, without
 * smooth scrolling when snap-on-click is set, and onTabSelect is reported; tapping the current
 * page reports onTabReselect instead. Tab width is weighted equally, wraps its content, or is
 * fixed when a positive tab width is set, and a fixed width takes priority.
 */
package com.evmeto.module.lottery.components.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.DYFlycoTabLayout.R;
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

public class LotterySlidingTabLayout extends SlidingTabLayout {
    /**
     * When null, every tap goes ahead.
     */
    private OnTabClickListener tabClickListener;

    public LotterySlidingTabLayout(Context context) {
        super(context);
    }

    public LotterySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LotterySlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addTab(final int position, String title, View tabView) {
        TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_title);
        if (textView != null) {
            // Html.fromHtml lets titles carry markup; a null title leaves the layout's text
            // unchanged.
            if (title != null) textView.setText(Html.fromHtml(title));
        }
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener returning false swallows the tap entirely, so neither page change nor
                // callbacks happen.
                boolean canClick = true;
                if (tabClickListener != null) {
                    canClick = tabClickListener.onTabClick();
                }
                if (canClick) {
                    // The index is looked up at tap time instead of using the captured position,
                    // so it stays correct if tabs are inserted before this one later.
                    int position = getTabsContainer().indexOfChild(view);
                    if (position != -1) {
                        if (getViewPager().getCurrentItem() != position) {
                            if (isSnapOnTabClick()) {
                                getViewPager().setCurrentItem(position, false);
                            } else {
                                getViewPager().setCurrentItem(position);
                            }
                            if (getListener() != null) {
                                getListener().onTabSelect(position);
                            }
                        } else {
                            if (getListener() != null) {
                                getListener().onTabReselect(position);
                            }
                        }
                    }
                }
            }
        });
        // Equal spacing gives width 0 with weight 1 so tabs share the row, and otherwise each tab
        // wraps its content.
        LinearLayout.LayoutParams lp_tab = isTabSpaceEqual() ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A positive fixed tab width replaces either choice above.
        if (getTabWidth() > 0) {
            lp_tab = new LinearLayout.LayoutParams((int) getTabWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
        }
        getTabsContainer().addView(tabView, position, lp_tab);
    }


    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Return true to let the tap switch or reselect the tab.
     */
    public interface OnTabClickListener {
        boolean onTabClick();
    }

}
