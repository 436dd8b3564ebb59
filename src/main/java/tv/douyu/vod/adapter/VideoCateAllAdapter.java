/*
 * Lays out a list of first-level video categories where each row shows a title above a
 * horizontally paged grid of its second-level categories. convert hands each row's pager and
 * indicator to bindPager, which splits the children into pages of up to twelve, builds one grid
 * RecyclerView per page and caches those pages by category id. A page-change listener records the
 * selected page for each category, and the next bind restores it, so the position survives row
 * recycling. setSecondCateClickListener must be called before rows are bound, because each page
 * adapter receives the listener only when its pages are first built.
 */
package tv.douyu.vod.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.model.bean.VideoCate2Bean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.view.divider.DividerGridItemDecoration;
import tv.douyu.vod.widget.CirclePageIndicator;

public class VideoCateAllAdapter extends BaseAdapter<VideoCate1Bean> {

    public static final int SPAN_COUNT = 4;
    public static final int ROWS_PER_PAGE = 3;

    private Activity activity;
    private VideoCateItemAdapter.SecondCateClickListener secondCateClickListener;

    /**
     * Page views keyed by numeric category id. Once an entry exists it is reused as-is, so later
     * child data for the same id is not read again.
     */
    private SparseArray<List<View>> pagerViews;

    /**
     * Last selected pager page for each category id. A missing key reads as 0, so a category
     * starts on its first page.
     */
    private SparseIntArray pagePositions;
    /**
     * Height of one grid row in pixels, used to size the pager from the number of visible rows.
     */
    private final int itemHeight = DYDensityUtils.dip2px(105.0F);


    public VideoCateAllAdapter(Activity activity, List<VideoCate1Bean> data) {
        super(data);
        pagerViews = new SparseArray<>();
        pagePositions = new SparseIntArray();
        this.activity = activity;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_all_cate;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, VideoCate1Bean bean) {
        holder.setText(com.evmeto.bridge.R.id.tv_title, bean.getCateName());
        ViewPager viewPager = (ViewPager) holder.getView(R.id.vp);
        CirclePageIndicator indicator = (CirclePageIndicator) holder.getView(R.id.indicator);
        bindPager(viewPager, indicator, bean.getCateId(), bean.getChildCate2());
    }

    private void bindPager(final ViewPager viewPager, CirclePageIndicator indicator, String cateId, List<VideoCate2Bean> childData) {
        // A null or empty child list clears the pager and hides the indicator, leaving the cache untouched.
        if (childData == null || childData.size() == 0) {
            viewPager.setAdapter(new ViewPager_Adapter(new ArrayList<View>()));
            indicator.setVisibility(View.GONE);
            viewPager.getLayoutParams().height = 0;
            return;
        }
        int dataSize = childData.size();
        final int cid = DYNumberUtils.toInt(cateId);
        // Example: 13 children at 12 per page give ceil(13 / 12) = 2 pages, while 12 children give
        // exactly 1.
        int pageCount = (int) Math.ceil(dataSize * 1.0 / (ROWS_PER_PAGE * SPAN_COUNT));
        List<View> childViews = pagerViews.get(cid);
        if (childViews == null) {
            // one grid page per SPAN_COUNT * ROWS_PER_PAGE second-level categories, cached per first-level category
            childViews = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                RecyclerView rv = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.item_all_cate_viewpager, null);
                int fromIndex = i * SPAN_COUNT * ROWS_PER_PAGE;
                int toIndex = (i + 1) * SPAN_COUNT * ROWS_PER_PAGE;
                // For 13 children, page 1 runs from fromIndex 12 to toIndex 24, which this cap
                // cuts to 13, leaving one item on that page.
                toIndex = toIndex < dataSize ? toIndex : dataSize;
                // subList is a view backed by childData, not a copy, so the page adapter reads
                // through to the original list.
                List<VideoCate2Bean> currentPageData = childData.subList(fromIndex, toIndex);
                VideoCateItemAdapter itemAdapter = new VideoCateItemAdapter(activity, currentPageData);
                // The listener is read at this point, so a listener set after this category's
                // pages are cached never reaches them.
                itemAdapter.setSecondCateClickListener(secondCateClickListener);
                rv.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
                rv.addItemDecoration(new DividerGridItemDecoration(activity, R.drawable.divider_bg));
                rv.setAdapter(itemAdapter);
                childViews.add(rv);
                pagerViews.put(cid, childViews);
            }
        }

        viewPager.setAdapter(new ViewPager_Adapter(childViews));
        // The ViewPager is recycled across rows, so the previous row's listener must be removed.
        // Otherwise page changes here would be stored under another category's key.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new MyPageChangeListener(cid));
        // Restores the remembered page without animation. A category never seen before gets page
        // 0.
        viewPager.setCurrentItem(pagePositions.get(cid), false);

        // With several pages the pager is always three rows tall. A single page shrinks to its own
        // rows: for example, 6 children give ceil(6 / 4) = 2 rows, so the height is 2 *
        // itemHeight.
        int vpHeight;
        if (pageCount > 1) {
            vpHeight = itemHeight * ROWS_PER_PAGE;
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        } else {
            vpHeight = itemHeight * (int) Math.ceil(dataSize * 1.0 / SPAN_COUNT);
            indicator.setVisibility(View.GONE);
        }
        viewPager.getLayoutParams().height = vpHeight;
    }

    /**
     * Stores each selected page under the category it was created for, which feeds pagePositions
     * for the next bind.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int cateKey;

        public MyPageChangeListener(int cateKey) {
            this.cateKey = cateKey;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pagePositions.put(cateKey, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setSecondCateClickListener(VideoCateItemAdapter.SecondCateClickListener listener) {
        this.secondCateClickListener = listener;
    }

}
