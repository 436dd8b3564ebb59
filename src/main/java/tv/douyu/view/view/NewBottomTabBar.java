/*
 * Builds a horizontal bottom bar from a list of BottomTabBean items, giving every item an
 * equal-weight column. Normal items get an icon-and-title container; the middle item gets a raised
 * icon whose click goes to onMiddleButtonClick. The title, icon and container lists hold only
 * normal tabs, so clicks and selectTab shift indexes around the middle slot, and selectTab reports
 * selection or reselection to the listener. setData must come before selectTab and the styling
 * methods, and each call adds another set of views.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.BottomTabBean;

/**
 * 主页的新底部菜单
 */

public class NewBottomTabBar extends LinearLayout {
    private Context context;
    private List<BottomTabBean> tabBeans;
    /**
     * These three lists run in parallel and are indexed by position among normal tabs, with the
     * middle button excluded.
     */
    private List<TextView> tabTitles = new ArrayList<>();
    private List<ImageView> tabIcons = new ArrayList<>();
    private List<LinearLayout> tabContainers = new ArrayList<>();
    /**
     * Starts at -1 so that the first valid selectTab call counts as a new selection.
     */
    private int selectedIndex = -1;
    private OnBottomClickListener bottomClickListener;

    public NewBottomTabBar(Context context) {
        this(context, null);
    }

    public NewBottomTabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewBottomTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER);
    }

    private void addTabViews() {
        for (int i = 0; i < tabBeans.size(); i++) {
            if(!tabBeans.get(i).isMiddleBtn()) {
                LinearLayout tabContainer = new LinearLayout(context);
                tabContainer.setOrientation(VERTICAL);
                tabContainer.setGravity(Gravity.CENTER);

                // Zero width with weight 1 gives every child, the middle button included, an equal
                // share of the bar, at full height.
                LayoutParams containerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                containerParams.weight = 1;

                ImageView tabIcon = new ImageView(context);
                tabIcon.setImageDrawable(tabBeans.get(i).getDrawable());
                tabContainer.addView(tabIcon);

                TextView tabTitle = new TextView(context);
                tabTitle.setTextSize(12);
                tabTitle.setText(tabBeans.get(i).getTitle());
                // A color state list, so setSelected on the title switches its color.
                tabTitle.setTextColor(context.getResources().getColorStateList(R.color.home_tab_txt_color));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = DisPlayUtil.dip2px(context, 2);
                tabContainer.addView(tabTitle, params);

                tabTitles.add(tabTitle);
                tabIcons.add(tabIcon);
                tabContainers.add(tabContainer);


                tabContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position among normal containers, shifted by one from 2 upward to count
                        // the middle slot; selectTab undoes that shift. For example, normal tab 3
                        // becomes 4, then 3 again.
                        int count = tabContainers.indexOf(tabContainer);
                        if (count >= 2) {
                            count = count + 1;
                        }
                        selectTab(count);
                    }
                });
                addView(tabContainer, containerParams);
            } else {
                LinearLayout tabContainer = new LinearLayout(context);
                tabContainer.setOrientation(VERTICAL);
                tabContainer.setGravity(Gravity.CENTER);

                LayoutParams containerParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                containerParams.weight = 1;

                ImageView tabIcon = new ImageView(context);
                tabIcon.setImageDrawable(tabBeans.get(i).getDrawable());
                tabIcon.setScaleType(ImageView.ScaleType.CENTER);

                LayoutParams imgparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // A negative 24 dp top margin lifts the middle icon above the bar, and TOP gravity
                // anchors its container to the top edge.
                imgparams.topMargin = DisPlayUtil.dip2px(context, -24);
                containerParams.gravity = Gravity.TOP;
                tabContainer.addView(tabIcon, imgparams);

                tabContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomClickListener != null) {
                            bottomClickListener.onMiddleButtonClick();
                        }
                    }
                });
                addView(tabContainer, containerParams);
            }
        }
    }

    public void setData(List<BottomTabBean> tabBeanData) {
        tabBeans = tabBeanData;
        addTabViews();
    }

    /**
     * count is the number of normal tabs when there is exactly one middle item. With 5 items,
     * index 4 maps to 3 and is selected, while index 5 maps to 4 and is ignored; the listener
     * receives the mapped index.
     */
    public void selectTab(int index) {
        int count = tabBeans.size() - 1;
        if (index > 2) {
            //中间按钮不占用 tab 下标
            index = index - 1;
        }
        if(index < count && index >= 0) {
            if (index != selectedIndex) {
                selectedIndex = index;
                // Exactly one normal tab ends up selected and all the others are cleared.
                for (int i = 0; i < count; i++) {
                    if (i == index) {
                        tabIcons.get(i).setSelected(true);
                        tabTitles.get(i).setSelected(true);
                    } else {
                        tabIcons.get(i).setSelected(false);
                        tabTitles.get(i).setSelected(false);
                    }
                }
                if(bottomClickListener != null) {
                    bottomClickListener.onTabSelected(index);
                }
            } else {
                // Selecting the current tab again reports a reselection instead of a change.
                if(bottomClickListener != null) {
                    bottomClickListener.onTabReselected(index);
                }
            }
        }
    }

    /**
     * Takes the resource id of a color state list, so titles keep their selected-state colors.
     */
    public void setTextColorList(int colors) {
        for (int i = 0; i < tabTitles.size(); i++) {
            tabTitles.get(i).setTextColor(context.getResources().getColorStateList(colors));
        }
    }

    /**
     * Applies one plain color, so titles no longer change color when selected.
     */
    public void setTextColor(int color) {
        for (int i = 0; i < tabTitles.size(); i++) {
            tabTitles.get(i).setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * Entry i goes to normal tab i, with the middle button skipped; the array needs at least one
     * entry per normal tab.
     */
    public void setDrawableList(int[] drawables) {
        for (int i = 0; i < tabIcons.size(); i++) {
            int name = drawables[i];
            tabIcons.get(i).setImageResource(name);
        }
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        bottomClickListener = listener;
    }

    public interface OnBottomClickListener {
        void onMiddleButtonClick();

        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    @Override
    public boolean getClipChildren() {
        return super.getClipChildren();
    }
}
