/*
 * Lays gifts out across ViewPager pages, each a non-scrolling grid backed by its own
 * VodGiftRecyclerAdapter over one shared, padded list, with a row of dots marking the current
 * page. initData copies and pads the list, builds the dots, builds the pages, then jumps to the
 * page holding the selected gift; the later steps depend on pageCount and the padded list from
 * padGifts. A click on any page flows through onItemClick, which pushes the new selection to every
 * page's adapter before forwarding it to the outer listener. Tablets use a 4 by 2 grid, other
 * devices 2 by 3.
 */
package tv.douyu.vod.giftpanel.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.VodGiftBean;
import tv.douyu.vod.giftpanel.adapter.VodGiftRecyclerAdapter;

public class VodGiftGridViewGallery extends LinearLayout implements ViewPager.OnPageChangeListener, VodGiftRecyclerAdapter.OnGiftItemClickListener {
    private static final int PORTRAIT_COLUMNS = 2;
    private static final int LANDSCAPE_COLUMNS = 4;
    private static final int LANDSCAPE_ROWS = 2;
    private static final int DEFAULT_ROWS = 3;

    private ViewPager viewPager;
    private LinearLayout dotIndicator;
    /**
     * Starts at -1 so the first setCurrentDot(0) is not skipped by the unchanged-page guard.
     */
    private int currentDot = -1;
    private int pageCount;
    private List<View> pages;
    private List<VodGiftBean> gifts;
    private boolean isTablet;
    private List<VodGiftRecyclerAdapter> adapters;
    /**
     * 8 on tablets (4 x 2) and 6 otherwise (2 x 3).
     */
    private int itemsPerPage;
    /**
     * Absolute index into the padded gift list; negative means no page jump.
     */
    private int selectedIndex;

    private VodGiftRecyclerAdapter.OnGiftItemClickListener listener;
    private Context context;

    public VodGiftGridViewGallery(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    public VodGiftGridViewGallery(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.vod_gift_grallery, this);
        viewPager = (ViewPager) root.findViewById(com.evmeto.game.R.id.viewpager);
        dotIndicator = (LinearLayout) root.findViewById(R.id.dot_indicator);
        setOrientation(VERTICAL);
        viewPager.addOnPageChangeListener(this);

        isTablet = DYWindowUtils.isTablet();
        // Fixed at construction, so page layout does not follow later configuration changes.
        itemsPerPage = isTablet ? LANDSCAPE_COLUMNS * LANDSCAPE_ROWS : PORTRAIT_COLUMNS * DEFAULT_ROWS;
    }

    public void initData(List<VodGiftBean> gifts, int currentSelectedIndex, VodGiftRecyclerAdapter.OnGiftItemClickListener listener) {
        // Null or empty input leaves any earlier pages, dots and listener as they were.
        if ( gifts == null || gifts.isEmpty() ) {
            return;
        }
        this.listener = listener;
        this.selectedIndex = currentSelectedIndex;
        // Works on a private copy so padding never appends to the caller's list.
        this.gifts = new ArrayList<>();
        this.gifts.addAll(gifts);

        padGifts();
        setupDots();
        setupPager();
        scrollToSelected();
    }

    private void padGifts() {
        // e.g. 6 per page and 14 gifts: 14 % 6 = 2, so 4 blanks are added, giving 18 entries and 3
        // pages; with 12 gifts the pad equals 6, no blanks are added and there are 2 pages.
        int padCount = itemsPerPage - (gifts.size() % itemsPerPage);
        if (padCount == itemsPerPage) {
            pageCount = gifts.size() / itemsPerPage;
        }
        else {
            pageCount = gifts.size() / itemsPerPage + 1;
            for (int i = 0; i < padCount; i++) {
                // Blank beans have no id, so the grid draws them as placeholders.
                gifts.add(new VodGiftBean());
            }
        }
    }

    private void setupDots() {
        // Cleared first so a repeated initData does not stack extra dots.
        dotIndicator.removeAllViews();
        // A single page shows no indicator.
        if(pageCount == 1) {
            dotIndicator.setVisibility(GONE);
        } else {
            for (int index = 0; index < pageCount; index++) {
                final ImageView imageView = new ImageView(context);
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, DYDensityUtils.dip2px(5), 5, DYDensityUtils.dip2px(5));
                imageView.setBackgroundResource(R.drawable.face_dot_bg);
                dotIndicator.addView(imageView, params);
            }
            setCurrentDot(0);
        }
    }

    private void setCurrentDot(int page) {
        // Ignores out-of-range pages, the page already marked, and the single-page case where no
        // dots exist.
        if (page < 0 || page > pageCount - 1 || currentDot == page || pageCount == 1) {
            return;
        }
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            View dot = dotIndicator.getChildAt(i);
            if (dot != null) dot.setSelected(i == page);
        }

        currentDot = page;
    }

    private void setupPager() {
        pages = new ArrayList<>();
        adapters = new ArrayList<>();
        // Each page gets its own adapter; createPage also records it in adapters.
        for (int i = 0; i < pageCount; i++) {
            pages.add(createPage(i));
        }
        viewPager.setAdapter(new ViewPager_Adapter(pages));
    }

    private void scrollToSelected() {
        if (selectedIndex >= 0) {
            // Equivalent to selectedIndex / itemsPerPage, e.g. with 6 per page index 5 gives page
            // 0 and index 6 gives page 1.
            if((selectedIndex + 1) % itemsPerPage > 0){
                viewPager.setCurrentItem((selectedIndex + 1) / itemsPerPage);
            } else {
                viewPager.setCurrentItem((selectedIndex + 1) / itemsPerPage - 1);
            }
        }
    }

    private View createPage(int page) {
        // Vertical scrolling is turned off so each page shows only its fixed grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), isTablet ? LANDSCAPE_COLUMNS : PORTRAIT_COLUMNS) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        final View pageView = ((LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vod_gift_view_pager_item, null);
        RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(gridLayoutManager);
        // isTablet is passed as the compact flag, so tablet pages skip the row-height sizing.
        VodGiftRecyclerAdapter gridViewAdapter = new VodGiftRecyclerAdapter(context, gifts, isTablet, page, itemsPerPage, selectedIndex);
        gridViewAdapter.setOnGiftItemClickListener(this);
        // On phones the row height comes from the screen width minus 91 dp when there is more than
        // one page, or 76 dp otherwise, minus 2 px; the size checked here is the padded one.
        if (!isTablet) {
            if(gifts.size() > itemsPerPage) {
                gridViewAdapter.setGridWidth(DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(91) - 2);
            } else {
                gridViewAdapter.setGridWidth(DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(76) - 2);
            }
        }
        // Kept so onItemClick can update selection on every page, not just the visible one.
        adapters.add(gridViewAdapter);
        recyclerView.setAdapter(gridViewAdapter);
        return pageView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator in step with the page swiped to.
        setCurrentDot(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int delta) {

    }

    @Override
    public void onItemClick(int position) {
        // Clicking the already selected gift neither rebinds nor notifies the outer listener.
        if(selectedIndex != position) {
            selectedIndex = position;
            // Every page is updated so the previous selection's highlight is cleared even on
            // another page.
            for(VodGiftRecyclerAdapter adapter : adapters) {
                adapter.setSelectedPosition(position);
            }

            if(listener != null) {
                listener.onItemClick(position);
            }
        }
    }
}
