/*
 * Three-tab selector that inflates its tab layout into itself and highlights one tab at a time.
 * Each tap first restyles the tabs so only the tapped one is highlighted, then reports its index
 * (0, 1 or 2) to the listener set through setOnItemClick. The tab, text and underline views are
 * looked up once at construction and shared by onSelectChange and onClick. Calling onSelectChange
 * directly moves the highlight without notifying the listener.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * 指示器控件
 */

public class ZoneIndicator extends LinearLayout implements View.OnClickListener {

    private TextView tv1, tv2, tv3;
    private RelativeLayout tab1, tab2, tab3;
    /**
     * Called without a null check in onClick, so it must be set before any tab can be tapped.
     */
    private onItemClickListener onItemClick;
    /**
     * view is the inflated root; view1 to view3 are the per-tab underline views restyled by
     * onSelectChange.
     */
    private View view, view1, view2, view3;

    public ZoneIndicator(Context context) {
        this(context, null);
    }

    public void setOnItemClick(onItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Both constructors end here, so every view field is filled before any other method runs.
     */
    public ZoneIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 加载布局并绑定各标签的点击监听
     */
    public void initView() {
        // Inflated with no parent, so the root's XML layout attributes are not applied; addView
        // gives it this LinearLayout's default params instead.
        view = LayoutInflater.from(getContext()).inflate(R.layout.yb_sdk_zone_tab_layout_new, null);
        tab1 = (RelativeLayout) view.findViewById(R.id.tab1);
        tab2 = (RelativeLayout) view.findViewById(R.id.tab2);
        tab3 = (RelativeLayout) view.findViewById(R.id.tab3);

        tv1 = (TextView) view.findViewById(R.id.tab_1_text);
        tv2 = (TextView) view.findViewById(R.id.tab_2_text);
        tv3 = (TextView) view.findViewById(R.id.tab_3_text);

        view1 = view.findViewById(R.id.tab_1_line);
        view2 = view.findViewById(R.id.tab_2_line);
        view3 = view.findViewById(R.id.tab_3_line);

        // All three tabs share this object as click listener; onClick tells them apart by view id.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        addView(view);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    //交由父类处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Styles the tab at position as selected and resets the other two to the unselected text color
     * and a white underline. For example, position 1 highlights tv2/view2 and resets tv1 and tv3.
     * A value outside 0 to 2 matches no case and leaves the styling unchanged.
     */
    public void onSelectChange(int position){
        switch (position){
            case 0:
                tv1.setTextColor(Color.rgb(255, 119, 0));
                view1.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv2.setTextColor(Color.rgb(153, 153, 153));
                view2.setBackgroundColor(Color.rgb(255, 255, 255));

                tv3.setTextColor(Color.rgb(153, 153, 153));
                view3.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
            case 1:

                tv2.setTextColor(Color.rgb(255, 119, 0));
                view2.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv1.setTextColor(Color.rgb(153, 153, 153));
                view1.setBackgroundColor(Color.rgb(255, 255, 255));

                tv3.setTextColor(Color.rgb(153, 153, 153));
                view3.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
            case 2:
                tv3.setTextColor(Color.rgb(255, 119, 0));
                view3.setBackground(getResources().getDrawable(R.drawable.yb_bg_corners_f70_zone_tab));

                tv1.setTextColor(Color.rgb(153, 153, 153));
                view1.setBackgroundColor(Color.rgb(255, 255, 255));

                tv2.setTextColor(Color.rgb(153, 153, 153));
                view2.setBackgroundColor(Color.rgb(255, 255, 255));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Tapping tab2 runs onSelectChange(1) and then onItemClick(1), so the new highlight is
        // already applied when the listener runs.
        int id = v.getId();
        if (id == R.id.tab1) {
            onSelectChange(0);
            onItemClick.onItemClick(0);

        } else if (id == R.id.tab2) {
            onSelectChange(1);
            onItemClick.onItemClick(1);

        } else if (id == R.id.tab3) {
            onSelectChange(2);
            onItemClick.onItemClick(2);

        }
    }

    /**
     * Callback for tab taps; position is the zero-based tab index.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
