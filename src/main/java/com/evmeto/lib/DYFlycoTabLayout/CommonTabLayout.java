/*
 * setTabData copies the entities and calls notifyDataSetChanged, which rebuilds one vertical tab
 * per entity inside mTabsContainer, with the icon as child 0 and the title as child 1.
 * updateTabSelection relies on that child order to colour titles and swap icons, then invalidates
 * so that onDraw draws the indicator under the child at mCurrentTab. A click works out its
 * position from the child index. mCurrentTab is not reset when new data arrives.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.DYFlycoTabLayout.listener.CustomTabEntity;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equally wide tabs (icon above title) built from CustomTabEntity items, with an indicator
 * line under the selected tab. It pages nothing itself: the listener reacts to the clicks.
 */
public class CommonTabLayout extends FrameLayout {

    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    /**
     * Not checked against the tab count: an index out of range highlights no tab and draws no
     * indicator.
     */
    private int mCurrentTab;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIndicatorHeight;
    /**
     * The indicator paint takes this colour once, in the constructor.
     */
    private int mTextSelectColor = Color.parseColor("#ff7700");
    private int mTextUnselectColor = Color.parseColor("#333333");
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; the indicator needs it to run.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A 2 dp line, e.g. 6 px at density 3.
        mIndicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(mTextSelectColor);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // Null or empty data throws; a single tab is accepted.
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Everything is rebuilt from scratch, click listeners included.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setId(R.id.tv_tab_title);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setText(mTabEntitys.get(i).getTabTitle());
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the child's index at click time instead of the
                    // loop variable.
                    int position = mTabsContainer.indexOfChild(v);
                    // A new tab is selected before onTabSelect, so getCurrentTab already returns
                    // it inside the listener; tapping the current tab calls onTabReselect instead.
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            // Zero width with weight 1 gives equal widths, e.g. four tabs across 1080 px are 270
            // px each.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconRes = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // A resource id of 0 or less hides the icon, leaving only the title.
            if (iconRes > 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
        }
        // Triggers onDraw so the indicator moves to the new tab.
        invalidate();
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabEntitys.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range or when there are no tabs, and then no
        // indicator is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // The container fills this view, so the tab's left and right are also this view's
            // coordinates; the bar sits along the bottom edge.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
