/*
 * Builds a row of equal-width tabs from BottomTabBean items. A bean flagged as the middle button
 * becomes an icon-only item, raised by a negative top margin, whose clicks report onLiveShowClick
 * instead of selecting a tab. Ordinary tabs go into tabItemViews, iconViews and titleViews,
 * indexed without the middle button. Click handlers convert to a position that counts it, and
 * checkPosition converts back, updates the selected icon and title, and reports a tab change or a
 * repeat click. Both shifts assume the middle button is the third bean.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.BottomTabBean;

public class BottomTabBar extends LinearLayout {

    private Drawable[] drawables;
    private String[] titles;
    private int tabCount;

    private int currentPosition = -1;

    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<ImageView> iconViews = new ArrayList<ImageView>();
    private List<LinearLayout> tabItemViews = new ArrayList<>();
    private OnCurrentTabChangedListener tabChangedListener;
    private OnRepeatClickListener repeatClickListener;

    public BottomTabBar(Context context) {
        super(context);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置监听
     */
    public void setTabChangedListener(OnCurrentTabChangedListener changedListener) {
        tabChangedListener = changedListener;
    }

    public void setOnRepeatClickListener(OnRepeatClickListener listener) {
        repeatClickListener = listener;
    }

    public void initData(List<BottomTabBean> beanList) {
        // tabCount includes the middle button; calling initData again appends a second set of
        // children.
        tabCount = beanList.size();
        for (int i = 0; i < tabCount; i++) {

            BottomTabBean bean = beanList.get(i);

            if (bean.isMiddleButton){

                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                ll_params.weight = 1;

                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(bean.getDrawable());
                iv.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Negative margin lifts the icon above the bar's top edge.
                iv_params.topMargin = DYDensityUtils.dip2px(-24f);

                // In this horizontal row, child gravity TOP aligns the item to the top edge.
                ll_params.gravity = Gravity.TOP;
                ll.addView(iv,iv_params);

                ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tabChangedListener!=null){
                            tabChangedListener.onLiveShowClick();
                        }
                    }
                });

                addView(ll,ll_params);

            }else {
                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                ll_params.weight = 1;

                // Only ordinary tabs are tracked, so list indexes skip the middle button.
                tabItemViews.add(ll);

                ImageView iv = new ImageView(getContext());
                iv.setImageDrawable(bean.getDrawable());
                iconViews.add(iv);
                ll.addView(iv);

                TextView tv = new TextView(getContext());
                tv.setTextSize(12);
                tv.setText(bean.getTitle());
                tv.setTextColor(getResources().getColor(R.color.home_tab_txt_color));

                titleViews.add(tv);

                LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textLp.topMargin = DYDensityUtils.dip2px(2f);
                ll.addView(tv,textLp);

                ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With beans 0,1,middle,3,4, bean 3 has list index 2, becomes 3 here, and
                        // checkPosition turns it back into 2.
                        int index = tabItemViews.indexOf(ll);
                        if(index >= 2)
                        {//因为中间有一个按钮，结束位置需要+1
                            index+=1;
                        }
                        checkPosition(index);
                    }
                });

                addView(ll,ll_params);
            }

        }

    }

    public void checkPosition(int position) {
        // Ordinary tab count when exactly one bean is the middle button: 5 beans give count 4,
        // valid list indexes 0–3.
        int count = tabCount - 1;
        // A position of exactly 2 is not shifted, so it selects list index 2, the same tab as
        // position 3.
        if(position > 2)
        {//因为中间有一个按钮，传递过来的position和实际的postion不准确
            position -= 1;
        }
        if (position >= count || position < 0) {
            return;
        }

        // Selecting the current tab again only fires the repeat listener, with no reselection.
        if (position != currentPosition) {
            currentPosition = position;
            // Iterates count entries, so iconViews and titleViews must hold at least count items.
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    iconViews.get(i).setSelected(true);
                    titleViews.get(i).setSelected(true);
                } else {
                    iconViews.get(i).setSelected(false);
                    titleViews.get(i).setSelected(false);
                }
            }
            if (tabChangedListener != null) {
                tabChangedListener.onTabChanged(position);
            }
        } else {
            if (repeatClickListener != null) {
                repeatClickListener.onRepeatClick(position);
            }
        }

    }

    /**
     * 设置文字的颜色
     */
    public void setTextColorList(int id) {
        for (int i = 0; i < titleViews.size(); i++) {
            // Takes a ColorStateList resource, so the selected state set by checkPosition can
            // change the title color.
            titleViews.get(i).setTextColor(getContext().getResources().getColorStateList(id));
        }
    }

    /**
     * 设置文字的颜色
     */
    public void setTextColor(int id) {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(getContext().getResources().getColor(id));
        }
    }

    /**
     * 设置图标的资源
     */
    public void setDrawableList(int[] id) {
        // The id array needs at least one entry per ordinary tab, in list order.
        for (int i = 0; i < iconViews.size(); i++) {
            iconViews.get(i).setImageResource(id[i]);
        }
    }

    /**
     * 设置文字的内容
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        // Titles map to list indexes without the middle button; no more titles than ordinary tabs
        // may be passed.
        for (int i = 0; i < titles.length; i++) {
            titleViews.get(i).setText(titles[i]);
        }
    }

    public void setDrawables(Drawable[] drawables) {
        // An array whose length differs from the icon count is ignored entirely.
        if (drawables.length == iconViews.size()) {
            this.drawables = drawables;
            for (int i = 0; i < iconViews.size(); i++) {
                iconViews.get(i).setImageDrawable(drawables[i]);
            }
        }
    }

    public View getItemView(int index) {
        // Index in list numbering, which excludes the middle button.
        return tabItemViews.get(index);
    }
    public int getCurrentPosition() {
        // -1 until the first selection; afterwards the list index reached after the shift.
        return currentPosition;
    }

    public interface OnCurrentTabChangedListener {
        void onTabChanged(int position);

        void onLiveShowClick();
    }


    public interface OnRepeatClickListener {
        void onRepeatClick(int pos);
    }

}
