/*
 * Builds a row of tab titles for a ViewPager from a list of models and keeps titles and pages in
 * step. setPageDate must be called first. It records the host activity, fragment, scroll strip,
 * indicator and tab container, and sizes the indicator. It then builds one fragment and one title
 * view per model and installs the adapter and page listener. Tapping a title selects the page
 * stored in its tag, and the resulting page change restyles the titles and scrolls the strip. The
 * colour and background setters only affect titles styled after they are called.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.base.model.BtViewPagerModel;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.BtViewPagerAdapter;

public class BtViewPager extends ViewPager implements View.OnClickListener{
    private FragmentActivity activity;
    private Fragment fragment;
    /**
     * Each model supplies a title, a fragment class and a recommend flag; index i here matches
     * page i and title i.
     */
    private List<? extends BtViewPagerModel> models;
    private int selectedTextColor = Color.parseColor("#ff7700");
    private int normalTextColor = Color.parseColor("#999999");
    private int selectedBackground = R.drawable.mobile_game_child_top_shape;
    private int normalBackground = R.drawable.mobile_game_child_top_shape_n;
    private OnTabPostionListener tabPositionListener;
    private OnPageSelectorListener pageSelectorListener;
    private OnTitleclick titleClickListener;
    private HorizontalScrollView scrollView;
    private ImageView indicatorView;
    private int tabWidth;
    /**
     * Index of the last selected page; getNowItemWidth sums the widths of the tabs before it to
     * get the strip's scroll offset.
     */
    private int currentIndex;
    private static final float TEXT_SIZE = 14f;
    private int availableWidth;
    private ArrayList<SoraFragment> fragments = new ArrayList<SoraFragment>();
    public BtViewPagerAdapter btViewPagerAdapter;
    /**
     * Parallel to the pages: onPageSelected indexes this list directly by page position, so title
     * i must belong to page i.
     */
    private ArrayList<TextView> tabViews = new ArrayList<TextView>();
    private LinearLayout tabContainer;
    private int tabMargin = DYDensityUtils.dip2px(5); //LinearLayout之间的间距

    public BtViewPager(Context context) {
        super(context);
    }

    public BtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem_bg_p(int item_bg_p) {
        this.selectedBackground = item_bg_p;
    }

    public void setItem_bg_n(int item_bg_n) {
        this.normalBackground = item_bg_n;
    }

    public void setColor_p(int color_p) {
        this.selectedTextColor = color_p;
    }

    public void setColor_p(String color_p) {
        this.selectedTextColor = Color.parseColor(color_p);
    }

    public void setColor_n(int color_n) {
        this.normalTextColor = color_n;
    }

    public void setColor_n(String color_n) {
        this.normalTextColor = Color.parseColor(color_n);
    }

    /**
     * Needs an activity with a window, because screen width comes from its display. mark 1 makes
     * the indicator 4dp tall, 2 makes it match its parent, and any other value leaves its height
     * alone.
     */
    public void setPageDate(FragmentActivity activity, Fragment fragment, List<? extends BtViewPagerModel> models, HorizontalScrollView scrollView, ImageView indicatorView, LinearLayout tabContainer, boolean isHomeTab, int mark, boolean btnActive) {
        DisplayMetrics dm = new DisplayMetrics();//手机分辨率对象
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);//计算分辨率
        availableWidth = dm.widthPixels - DYDensityUtils.dip2px(50);
        // Four tabs are assumed to fill the available width, and adding 0.5 before the cast rounds
        // to nearest: an availableWidth of 930 gives 232.5 + 0.5, so tabWidth is 233.
        tabWidth = (int) (availableWidth / 4.0 + 0.5);
        this.fragment = fragment;
        this.activity = activity;
        this.models = models;
        this.scrollView = scrollView;
        this.indicatorView = indicatorView;
        this.indicatorView.getLayoutParams().width = tabWidth - DYDensityUtils.dip2px(10);
        switch (mark) { //0表示不设置宽高
            case 1:
                this.indicatorView.getLayoutParams().height = DYDensityUtils.dip2px(4);
                break;
            case 2:
                this.indicatorView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                break;
        }
        this.tabContainer = tabContainer;
        setBtViewPagerAdapter(btnActive);
    }

    /**
     * Does nothing when models is null, so earlier tabs and adapter remain. Clearing both lists
     * and the container first keeps a repeated call from appending duplicate tabs.
     */
    private void setBtViewPagerAdapter(boolean isHomeTab) {
        if (models != null) {
            fragments.clear();
            tabViews.clear();
            tabContainer.removeAllViews();

            StringBuffer buffer = new StringBuffer();
            int tabCount = models.size();
            for (int i = 0; i < tabCount; i++) {
                buffer.append(models.get(i).getTitle());
            }

            //微调tab间距,添加tab间距之后的总宽度与屏幕宽度的关系
            int totalWidth = measureTextWidth(buffer.toString()) + (tabMargin * 4 * tabCount);
            int tabSideMargin = availableWidth > totalWidth ? tabMargin : tabMargin;

            for (int i = 0; i < tabCount; i++) {
                BtViewPagerModel btViewPagerModel = models.get(i);
                try {
                    // Each page is a new instance of the model's class made through its
                    // no-argument constructor; if creation or the cast fails, the error is only
                    // printed and the title for that index is still built.
                    SoraFragment fragment = (SoraFragment) btViewPagerModel.getNowClass().newInstance();
                    fragment.setBtViewPagerModel(btViewPagerModel);
                    fragments.add(fragment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                LinearLayout tabLinearLayout = new LinearLayout(activity);
                tabLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                tabLinearLayout.setGravity(Gravity.CENTER);

                TextView textView = new TextView(activity);
                textView.setSingleLine();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Titles are spaced by tabMargin on each side and padded by twice tabMargin
                // horizontally and by tabMargin vertically.
                layoutParams.setMargins(tabSideMargin, 0, tabSideMargin, 0);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(tabMargin * 2, tabMargin, tabMargin * 2, tabMargin);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TEXT_SIZE);
                textView.setText(btViewPagerModel.getTitle());
                textView.setBackgroundResource(normalBackground);
                textView.setTextColor(normalTextColor);
                // Only the first title starts selected, matching the ViewPager's initial page 0
                // before any selection event arrives.
                if (i == 0) {
                    textView.setBackgroundResource(selectedBackground);
                    textView.setTextColor(selectedTextColor);
                }
                textView.setOnClickListener(this);
                // onClick parses this index back out of the tag to choose the page.
                textView.setTag(i);
                tabViews.add(textView);
                tabLinearLayout.addView(textView);

                // TextUtils.equals accepts a null recommend value; only the exact string "1" adds
                // the HOT badge beside the title.
                if (TextUtils.equals(btViewPagerModel.getRecommend(), "1")) {
                    tabLinearLayout.addView(getSecondTypeHotView());
                }
                // The wrapper, not the TextView, is the container's child, so getNowItemWidth
                // measures title, margins and badge together.
                tabContainer.addView(tabLinearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            // Pages are held by the host fragment's child fragment manager, so they follow that
            // fragment's lifecycle.
            btViewPagerAdapter = new BtViewPagerAdapter(fragment.getChildFragmentManager(), fragments);
            setAdapter(btViewPagerAdapter);
            setOnPageChangeListener(new MyOnPageChangeListener());
        }
    }

    @Override
    public void onClick(View v) {
        // Records the page shown before the tap. If setCurrentItem changes the page, the page
        // listener overwrites this field with the new position before the tab listener reads it.
        // The title listener always receives the tapped index.
        currentIndex = getCurrentItem();
        int position = DYNumberUtils.parseInt(v.getTag().toString());
        setCurrentItem(position);
        if (tabPositionListener != null) {
            tabPositionListener.onTabPositionChanged(currentIndex);
        }
        if (titleClickListener != null) {
            titleClickListener.onTitleClick(position);
        }
    }

    /**
     * Keeps title styles and strip position in step with the selected page, whether it was reached
     * by swipe or by tap.
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {


        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // currentIndex must be set before this call because getNowItemWidth reads it; the
            // strip scrolls so the selected tab starts at its left edge.
            scrollView.smoothScrollTo(getNowItemWidth(), 0);
            // Resetting every title before styling one leaves exactly the selected title in the
            // selected colours.
            for (TextView tabTextView : tabViews) {
                tabTextView.setBackgroundResource(normalBackground);
                tabTextView.setTextColor(normalTextColor);
            }
            tabViews.get(position).setBackgroundResource(selectedBackground);
            tabViews.get(position).setTextColor(selectedTextColor);
            if (pageSelectorListener != null) {
                pageSelectorListener.onPageSelected2(position);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

    }

    /**
     * Adds the laid-out width of each tab row before the current one, including its padding,
     * margins and any badge. The sum is the x offset passed to smoothScrollTo, and it is 0 for
     * the first tab.
     */
    private int getNowItemWidth() {
        int width = 0;
        for (int i = 0; i < currentIndex; i++) {
            width += tabContainer.getChildAt(i).getWidth();
        }
        return width;
    }

    /**
     * Measures with a fresh Paint at the same 14sp used for the titles, so the result approximates
     * the rendered width; the fractional part is dropped.
     */
    private int measureTextWidth(String text) {
        Paint paint = new Paint();
        paint.setTextSize(DYDensityUtils.sp2px(TEXT_SIZE));
        return (int) paint.measureText(text);
    }

    public void setOnTabPositionListener(OnTabPostionListener listener) {
        this.tabPositionListener = listener;
    }

    public void setOnTitleclick(OnTitleclick listener) {
        this.titleClickListener = listener;
    }

    public interface OnTabPostionListener {
        public void onTabPositionChanged(int position);
    }

    public interface OnTitleclick {
        public void onTitleClick(int position);
    }

    /**
     * Builds the small HOT badge. Its negative left and top margins pull it over the title's right
     * edge and upward: with tabMargin 15 they are -60 and -37 (75/2 in integer division), and the
     * vertical padding is 15/5 = 3.
     */
    private TextView getSecondTypeHotView() {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(-tabMargin * 4, -tabMargin * 5 / 2, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(tabMargin, tabMargin / 5, tabMargin, tabMargin / 5);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        textView.setText("HOT");
        textView.setBackgroundResource(R.drawable.second_type_shape);
        return textView;
    }

    public void setOnPageSelectorListener(OnPageSelectorListener listener) {
        this.pageSelectorListener = listener;
    }

    /**
     * Notified from onPageSelected after the titles have been restyled.
     */
    public interface OnPageSelectorListener {
        public void onPageSelected2(int position);
    }


}
