/*
 * Shows a badge list as horizontally paged grids with a dot indicator. The constructor inflates
 * the pager and indicator once. initData must then run to pick the page size and count from the
 * style, build one RecyclerView page with its own BadgeRecyclerAdapter per page, and attach them
 * to the pager. Item positions are global indexes into the badge list, split into page = pos /
 * pageSize and slot = pos % pageSize. onItemSelected, the listener callback this view implements,
 * records selectIndex and forwards it to the outside listener.
 */
package tv.douyu.view.view;

import tv.douyu.view.view.divider.DividerGridItemDecoration;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.adapter.BadgeRecyclerAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;

/**
 * 礼物横向gridlayout
 */
public class BadgeGridViewGallery extends LinearLayout implements BadgeRecyclerAdapter.OnItemSelectedListener {
    /**
     * One inflated page per pager position, rebuilt on every setupViewPager.
     */
    public List<View> list_Views;
    /**
     * Dot currently marked selected; setCurDot compares against it to skip repeat updates.
     */
    public int currentIndex;
    WindowManager wm;
    public int adornPosition = -1;
    private List<BadgeBean> badges;
    private WrapContentHeightViewPager viewPager;
    private LinearLayout dotIndicator;
    private ImageView[] dotViews;
    private int pageCount;
    /**
     * List index equals page index, which the position arithmetic below relies on.
     */
    private List<BadgeRecyclerAdapter> adapters;
    private BadgeRecyclerAdapter.OnItemSelectedListener itemSelectedListener;
    /**
     * Items per page; initDots overwrites it from style before any page is built.
     */
    private int pageSize = 6;
    private int style = 1;
    /**
     * Last page the pager reported; initData restores it with setCurrentItem.
     */
    private int currentPage = 0;
    /**
     * Global index of the last selected badge, -1 when none.
     */
    private int selectIndex = -1;
    int flag_height = 0;
    private Context context;

    public BadgeGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // badges and adapters stay null until initData, so updateByPosition, resetData and
        // resetSelect need initData first.
        badges = null;
        initView();
    }

    /**
     * Order matters: initDots sets pageSize and pageCount before setupViewPager loops over pages,
     * and the pager needs its adapter before setCurrentItem.
     */
    public void initData(Context context, List<?> list, int style) {
        this.context = context;
        // A null list becomes empty, giving zero pages; the cast does not check element types.
        this.badges = list == null ? new ArrayList<BadgeBean>() : (List<BadgeBean>) list;
        this.style = style;
        fillByStyle();
        initDots();
        setupViewPager();
        setSingleLineWrapContent(this);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * 填充View
     */
    private void setupViewPager() {

        MasterLog.verbose("TestSword", "Enter into [setAdapter]");
        // Fresh lists each call, so earlier adapters and their checked state are dropped.
        list_Views = new ArrayList<View>();
        adapters = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View convertView = getViewPagerItem(i);
            list_Views.add(convertView);
        }
        ViewPager_Adapter adapter = new ViewPager_Adapter(list_Views);
        viewPager.setAdapter(adapter);
    }

    /**
     * 初始流化gift布局
     */
    private void initView() {
        MasterLog.verbose("TestSword", "Enter into [initView]");
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and then added by addView, so the layout root's XML layout
        // params are not applied.
        View v = layoutInflater.inflate(R.layout.view_badge_widget_gallay, null);
        viewPager = (WrapContentHeightViewPager) v.findViewById(R.id.gift_vp);

        viewPager.setPadding(0, 0, 0, 0);
        dotIndicator = (LinearLayout) v.findViewById(R.id.dot_indicator);
        addView(v);
    }

    /**
     * 初始底部圆点
     */
    private void initDots() {
        MasterLog.verbose("TestSword", "Enter into [initDots]");
        // Styles 1 and 3 put 4 items per page and style 2 puts 6; any other style keeps the
        // previous pageSize.
        switch (style) {
            case 1:
                pageSize = 4;
                break;
            case 2:
                pageSize = 6;
                dotIndicator.setPadding(1, 1, 1, 1);
                break;
            case 3:
                pageSize = 4;
                break;
        }
        // Ceiling division: 10 badges at 4 per page gives 3 pages, 8 gives 2.
        if (badges.size() % pageSize != 0) {
            pageCount = badges.size() / pageSize + 1;
        } else {
            pageCount = badges.size() / pageSize;
        }
        // One page hides the indicator; zero pages leaves any earlier dots untouched.
        if (pageCount > 0) {
            dotIndicator.removeAllViews();
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams layoutParams = new LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 0, 5, 0);
                    imageView.setBackgroundResource(R.drawable.face_dot_bg);
                    dotIndicator.addView(imageView, layoutParams);
                }
            }
        }
        // With zero or several pages, caches the dots, tags each with its index and marks the
        // first selected; only here is the page listener attached.
        if (pageCount != 1) {
            dotViews = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                // Assumes the dots just added are children 0..pageCount-1.
                dotViews[i] = (ImageView) dotIndicator.getChildAt(i);
                dotViews[i].setEnabled(true);
                dotViews[i].setTag(i);
            }
            currentIndex = 0;
            if (dotIndicator.getChildAt(0) != null) {
                dotIndicator.getChildAt(0).setSelected(true);
            }

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {

                    setCurDot(arg0);
                    currentPage = arg0;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    private void setCurDot(int positon) {
        MasterLog.verbose("TestSword", "Enter into [setCurDot]");
        // Out-of-range positions and the already-selected dot return early.
        if (positon < 0 || positon > pageCount - 1 || currentIndex == positon) {
            return;
        }

        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            dotIndicator.getChildAt(i).setSelected(false);
        }

        dotIndicator.getChildAt(positon).setSelected(true);
        currentIndex = positon;
    }

    /**
     * 填充ViewPager的页面
     */
    private View getViewPagerItem(int page) {
        MasterLog.verbose("TestSword", "Enter into [getViewPagerItem]");
        // Span 3 is the base, but each of styles 1–3 sets 2; any other style keeps 3.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.view_prop_grid, null);
        RecyclerView gridView = (RecyclerView) v.findViewById(R.id.id_recyclerview);
        switch (style) {
            case 1:
                mLayoutManager.setSpanCount(2);
                gridView.addItemDecoration(new DividerGridItemDecoration(context, getResources().getColor(R.color.gift_grid_line1), 1, 1));
                break;
            case 2:
                // Same value initDots already set for style 2.
                pageSize = 6;
                mLayoutManager.setSpanCount(2);
                //设置背景
                gridView.setBackgroundColor(context.getResources().getColor(com.evmeto.scan.R.color.transparent));
                gridView.addItemDecoration(new DividerGridItemDecoration(context, getResources().getColor(R.color.gift_grid_line), 1, 1));
                break;
            case 3:
                mLayoutManager.setSpanCount(2);
                //设置背景
                gridView.setBackgroundColor(context.getResources().getColor(com.evmeto.scan.R.color.transparent));
                gridView.addItemDecoration(new DividerGridItemDecoration(context, getResources().getColor(R.color.gift_grid_line1), 1, 1));
                break;
        }
        gridView.setLayoutManager(mLayoutManager);
        // Each adapter gets the full badge list plus its page index and pageSize, not a sublist.
        BadgeRecyclerAdapter mAdapter = new BadgeRecyclerAdapter(context, badges, page, pageSize, style, this);
        mAdapter.a(this);
        // Screen type is passed only when the context is that activity type itself.
        if (getContext() instanceof AbsPlayerActivity) {
            mAdapter.a(String.valueOf((((AbsPlayerActivity) getContext()).getScreenType())));
        }
        // Added in page order, keeping adapter index equal to page index.
        adapters.add(mAdapter);
        gridView.setAdapter(mAdapter);

        return v;
    }

    /**
     * Scans every page without stopping early; the result is true if any adapter reports a check.
     */
    public boolean isChecked() {
        boolean isCheck = false;
        if (adapters != null) {
            for (int i = 0; i < adapters.size(); i++) {
                if (adapters.get(i).hasChecked()) {
                    isCheck = true;
                }
            }
            MasterLog.verbose("SwordLiLi", "The page " + currentPage + " is : " + isCheck);
        }
        return isCheck;
    }

    public void updateByPosition(int position) {
        // Position 9 with pageSize 4 notifies adapter 2, item 1; unlike refresh(int), the page
        // index is used as is, so the position must fall within the built pages.
        adapters.get(position / pageSize).notifyItemChanged(position % pageSize);
    }

    /**
     * Every adapter except the current page's has clearChecked() called on it.
     */
    public void resetData() {
        for (int i = 0; i < adapters.size(); i++) {
            if (currentPage == i) {
                continue;
            }
            adapters.get(i).clearChecked();
        }
    }


    /**
     * Clears selectIndex in its own page's checked map, unless that page is the current one; the
     * map is keyed by global index, while notifyItemChanged takes the slot. selectIndex 6 with
     * pageSize 4 sets key 6 in page 1 and refreshes slot 2. With selectIndex -1, Java division
     * gives page 0 and key -1.
     */
    public void resetSelect() {
        for (int i = 0; i < adapters.size(); i++) {
            if (selectIndex / pageSize == i) {
                if (currentPage == i) {
                    continue;
                }
                adapters.get(i).getCheckedMap().put(selectIndex, false);
                adapters.get(i).notifyItemChanged(selectIndex % pageSize);
            }
        }
    }

    /**
     * Styles 1 and 3 go to fillGifts and style 2 to fillLandscapeGifts; neither changes badges.
     */
    private void fillByStyle() {
        MasterLog.verbose("giftTest", "gift size is " + badges.size());
        switch (style) {
            case 1:
                fillGifts();
                break;
            case 2:
                fillLandscapeGifts();
                break;
            case 3:
                fillGifts();
                break;
            default:
                break;
        }
    }

    /**
     * Only logs according to the list size; the list itself is never modified.
     */
    private void fillGifts() {
        if (badges.size() < 6) {
            for (int i = 0; i < 6; i++) {
                if (i + 1 > badges.size()) {
                    MasterLog.verbose("FillGift", "fill one less 6");
                }
            }
        } else if (badges.size() > 6 && badges.size() < 8) {
            for (int i = 0; i < 8; i++) {
                if (i + 1 > badges.size()) {
                    MasterLog.verbose("FillGift", "fill one less 8 more 6");
                }
            }
        } else if (badges.size() > 8 && badges.size() < 16) {
            for (int i = 8; i < 16; i++) {
                if (i + 1 > badges.size()) {
                }
            }
        } else if (badges.size() > 16 && badges.size() < 24) {
            for (int i = 16; i < 24; i++) {
                if (i + 1 > badges.size()) {
                }
            }
        }
    }

    private void fillLandscapeGifts() {
        MasterLog.verbose("FillGift", "LandScreen already list have 6");
    }

    private void doNothing() {

    }

    public void refresh() {
        if (adapters != null) {
            // Rebinds every page.
            for (BadgeRecyclerAdapter adapter : adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void refresh(int pos) {
        if (adapters != null) {
            // pos 5 with pageSize 4 refreshes page 1, slot 1; pages outside the built range are
            // ignored.
            int page = pos / pageSize;
            int index = pos % pageSize;
            if (page >= 0 && page < adapters.size()) {
                adapters.get(page).notifyItemChanged(index);
            }
        }
    }

    private void setSingleLineWrapContent(View view) {
    }

    public int dip2px(Context context, float dp) {
        // Converts dp to pixels with the given context's display metrics, truncating the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void setOnItemSelectedListener(BadgeRecyclerAdapter.OnItemSelectedListener selectedListener) {
        itemSelectedListener = selectedListener;
    }

    @Override
    public void onItemSelected(int pos) {
        // Stored before forwarding, so a listener that calls getSelectIndex sees the new value.
        this.selectIndex = pos;
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(pos);
        }
    }

    public void setSelectIndex(int pos) {
        // Sets the index without notifying any listener or adapter.
        this.selectIndex = pos;
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }
}
