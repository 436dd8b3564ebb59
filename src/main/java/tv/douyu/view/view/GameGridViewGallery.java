/*
 * Shows a list of games as pages of grids in a ViewPager, with a row of selectable dots when there
 * is more than one page. initData copies new data, counts the pages and builds the dots, builds
 * one grid per page, and schedules a one-time height adjustment after layout. Item clicks are
 * passed to an OnItemClick with the page index, the page size and the item position that the
 * page's adapter reports.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPagerGameItemAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.GameBean;

public class GameGridViewGallery extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotIndicator;
    private List<View> pageViews;
    private int pageCount;
    private ImageView[] dots;
    private int curDot; // 当前选中位置
    WindowManager wm;
    /**
     * initDots replaces this with 8 before any page is built, so 8 is the size used for paging and
     * for the height rules.
     */
    private int pageSize = 6;
    private List<GameBean> games;

    /**
     * Counts height adjustments; once it reaches 1, later data changes never resize the view
     * again.
     */
    int flag_height = 0;
    /**
     * Holds only the adapter of the last page built.
     */
    ViewPagerGameItemAdapter adapter;

    public interface OnItemClick {
        /**
         * Receives the page index, the page size and the position reported by that page's adapter.
         */
        void onItemClick(int i, int j, int k);
    }

    private OnItemClick onItemClickListener;

    public void setOnItemClick(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public GameGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        games = new ArrayList<>();
        initView();
    }

    public void initData(Context context, List<GameBean> games) {
        this.context = context;
        // Uses List.equals, so a list equal element by element skips the rebuild. Null or empty
        // input clears the stored list and rebuilds with zero pages.
        if (!this.games.equals(games)) {
            this.games.clear();
            if (games != null && games.size() > 0) {
                this.games.addAll(games);
            }
            initDots();
            initPages();
            setSingleLineWrapContent(this);
        } else {
            MasterLog.debug("GameGallery-", "数据没有变化， GameGridViewGallery 不刷新...");
        }
    }


    private void initPages() {
        MasterLog.verbose("TestSword", "Enter into [setAdapter]");

        pageViews = new ArrayList<View>();
        View pageView;
        for (int i = 0; i < pageCount; i++) {
            pageView = getViewPagerItem(i);
            pageViews.add(pageView);
        }

        viewPager.setAdapter(new ViewPager_Adapter(pageViews));
    }

    private void initView() {
        MasterLog.verbose("TestSword", "Enter into [initView]");
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this LinearLayout, so game_vp
        // and dot_indicator are found among its children.
        View gameLayout = inflater.inflate(R.layout.view_game_widget, this);

        setOrientation(LinearLayout.VERTICAL);

        viewPager = (ViewPager) gameLayout.findViewById(R.id.game_vp);
        dotIndicator = (LinearLayout) gameLayout.findViewById(R.id.dot_indicator);
    }

    /**
     * 初始化圆点指示器
     */
    private void initDots() {
        MasterLog.verbose("TestSword", "Enter into [initDots]");
        pageSize = 8;

        // Ceiling division: 17 games give 17 / 8 + 1 = 3 pages, while 16 give exactly 2.
        if (games.size() % pageSize != 0)
            pageCount = games.size() / pageSize + 1;
        else
            pageCount = games.size() / pageSize;

        // With zero pages the indicator is left empty and its visibility unchanged; with one page
        // it is hidden.
        dotIndicator.removeAllViews();
        if (pageCount > 0) {
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView dotView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels, not dp.
                    params.setMargins(5, 0, 5, 0);
                    dotView.setBackgroundResource(R.drawable.game_dot_bg_selector);
                    // The first dot starts selected to match page 0.
                    if (i == 0)
                        dotView.setSelected(true);
                    dotIndicator.addView(dotView, params);
                }
            }

        }

        // With one page, the method returns here and sets up no dot array or page listener.
        if (pageCount == 1)
            return;
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = (ImageView) dotIndicator.getChildAt(i);
            dots[i].setEnabled(true);

            dots[i].setTag(i);
        }

        curDot = 0;

        // Clearing first stops repeated initData calls from stacking listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置当前的小圆点
     */
    private void setCurDot(int positon) {
        MasterLog.verbose("TestSword", "Enter into [setCurDot]");
        // Ignores positions outside the page range and the dot that is already selected; otherwise
        // it deselects every dot and selects the one given.
        if (positon < 0 || positon > pageCount - 1 || curDot == positon) {
            return;
        }
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }
        dotIndicator.getChildAt(positon).setSelected(true);
        curDot = positon;
    }

    /**
     * 每个页面的view数据
     */
    private View getViewPagerItem(final int position) {
        MasterLog.verbose("TestSword", "Enter into [getViewPagerItem]");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.entertainment_game_gridview, null);
        GridView gridView = (GridView) layout.findViewById(R.id.vp_gv);

        // Each page gets its own adapter over the whole stored list, plus its page index and the
        // page size; the click callback captures this page's index.
        adapter = new ViewPagerGameItemAdapter(context,
                games, position, pageSize);
        adapter.setOnItemClickListener(new ViewPagerGameItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position1) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position, pageSize, position1);
            }
        });
        gridView.setAdapter(adapter);
        return gridView;
    }

    /**
     * Runs once, on the next global layout, and removes itself first so that the resize below does
     * not trigger it again.
     */
    private void setSingleLineWrapContent(final View v) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = v.getHeight();
                MasterLog.verbose("SLV186", "change height is " + height);
                dip2px(context, 16);
                /** 当数据超过一行时 固定的高度 */
                if (games.size() >= pageSize && pageCount == 1 && flag_height < 1) {
                    v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
                    flag_height++;
                } else if (games.size() <= pageSize / 2 && flag_height < 1) {
                    v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height / 2));
                    flag_height++;
                }
            }

        });
    }


    /**
     * Converts dp to pixels using the display density; for example, 16 dp at density 2.0 gives 32.
     */
    public int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public void setDotLayoutPadding(int left, int top, int right, int bottom) {
        // dotIndicator is null only if the inflated layout has no dot_indicator view.
        if(dotIndicator != null){
            dotIndicator.setPadding(left, top, right, bottom);
        }
    }

}
