/*
 * Shows three text tabs and an icon, inflated from a layout into this LinearLayout. setTabStyle
 * highlights one tab by position. A click on any of the four views passes the clicked view's
 * resource id, not a position, to an optional OnYbTabClickListener. setUnReadNum shows or hides a
 * separate red dot.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class YbTabBar extends LinearLayout implements View.OnClickListener {
    private TextView mTabRec;
    private TextView mTabMy;
    private TextView mTabSquare;
    private View mNewPoint;//小红点

    public YbTabBar(Context context) {
        super(context);
        initView(context);
    }

    public YbTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YbTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's views go inside this bar, and the returned view is
        // the bar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.yb_find_tab_bar, this, true);
        mTabRec = (TextView) view.findViewById(R.id.tab1);
        mTabMy = (TextView) view.findViewById(R.id.tab2);
        mTabSquare = (TextView) view.findViewById(R.id.tab3);
        mNewPoint = view.findViewById(R.id.yuba_new_point);
        ImageView yb_icon = (ImageView) view.findViewById(R.id.yb_icon);

        mTabRec.setOnClickListener(this);
        mTabMy.setOnClickListener(this);
        mTabSquare.setOnClickListener(this);
        yb_icon.setOnClickListener(this);
    }

    public void setTabStyle(int id) {
        changePage(id);
    }

    public void setUnReadNum(boolean count) {
        // true shows the dot; false removes it from the layout with GONE.
        if (count) {
            mNewPoint.setVisibility(VISIBLE);
        } else {
            mNewPoint.setVisibility(GONE);
        }
    }

    /**
     * All tabs are first reset to dark gray, so only the selected one ends up orange. Positions 0,
     * 1 and 2 map to tab1, tab2 and tab3; any other value leaves all three gray.
     */
    private void changePage(int id) {
        //重置颜色
        mTabRec.setTextColor(Color.rgb(29, 29, 29));
        mTabMy.setTextColor(Color.rgb(29, 29, 29));
        mTabSquare.setTextColor(Color.rgb(29, 29, 29));
        switch (id) {
            case 0:
                mTabRec.setTextColor(Color.rgb(255, 95, 46));
                break;
            case 1:
                mTabMy.setTextColor(Color.rgb(255, 95, 46));
                break;
            case 2:
                mTabSquare.setTextColor(Color.rgb(255, 95, 46));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (mOnYbTabClickListener != null) {
            int i = v.getId();
            // The parameter named pos receives a view id such as R.id.tab1, so listeners must
            // compare against ids rather than 0 to 2.
            mOnYbTabClickListener.onItemClick(i);
        }
    }

    public interface OnYbTabClickListener {
        public void onItemClick(int pos);
    }

    private OnYbTabClickListener mOnYbTabClickListener;

    public void setOnYbTabClickListener(OnYbTabClickListener onYbTabClickListener) {
        mOnYbTabClickListener = onYbTabClickListener;
    }
}
