/*
 * Lays out a list of gifts as swipeable pages of a 4-column grid, one RecyclerView per page inside
 * a ViewPager. initData stores the list and calls setupPages, which builds one adapter per eight
 * items through createPageAdapter, a hook subclasses override. Each page adapter reads the shared
 * gifts list at its page offset. The selection is kept in selectedIndex as an index into the whole
 * list, shared by every page, and refresh rebinds all pages so only the matching item is drawn
 * selected. Taps go through onItemClick, which toggles the selection before calling the listener.
 */
package tv.douyu.liveplayer.giftpanel.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;
import com.evmeto.live.common.beans.GiftBean;

import java.util.ArrayList;
import java.util.List;

import air.tv.douyu.comics.R;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.view.view.CustomImageView;

/**
 * Paged grid of the gift panel (4 columns, 2 rows a page). A tap selects the gift (a second tap
 * on it clears the selection) and reports it to the listener with the gift's payload:
 * [0] icon drawable, [1] icon view, [2] icon url, [3] name, [4] id, [5] price, [6] type,
 * [7] name, [8] exp, [9] id, [10] icon location on screen.
 */
public class LPGridViewGallery extends LinearLayout {

    /**
     * The position passed is the index in the whole gift list, not the position inside the tapped
     * page.
     */
    public interface onGiftImageClickListener {
        void onGiftImageClick(int position, Object[] giftInfo);
    }

    /**
     * COLUMNS and ITEMS_PER_PAGE together give two rows a page; changing one without the other
     * changes the row count.
     */
    protected static final int COLUMNS = 4;
    protected static final int ITEMS_PER_PAGE = 8;

    protected Context mContext;
    protected ViewPager viewPager;
    protected onGiftImageClickListener clickListener;
    protected int screenType;
    protected boolean hasGiftRankAction;
    /** Index of the selected item in the whole list, -1 when none. */
    public int selectedIndex = -1;
    /**
     * Page adapters read this field when they bind, so they see a new list right away, but their
     * item counts only match it after setupPages runs again.
     */
    private List<GiftBean> gifts = new ArrayList<>();
    /**
     * Holds one adapter per page, in page order; setupPages clears and refills it, and refresh and
     * subclasses walk it.
     */
    private final List<RecyclerView.Adapter> pageAdapters = new ArrayList<>();

    public LPGridViewGallery(Context context) {
        this(context, null);
    }

    /**
     * The ViewPager is the only child and fills the view; it has no pages until setupPages runs.
     */
    public LPGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGiftImageClickListener(onGiftImageClickListener listener) {
        this.clickListener = listener;
    }

    public void initData(Context context, List<GiftBean> giftList, int screenType) {
        this.mContext = context;
        this.screenType = screenType;
        // A null list becomes an empty one, so later size checks and binding never see null.
        this.gifts = giftList != null ? giftList : new ArrayList<GiftBean>();
        // A selection past the new end is dropped; one still in range is kept even if another gift
        // now sits at that index.
        if (selectedIndex >= gifts.size()) {
            selectedIndex = -1;
        }
        setupPages(gifts.size());
    }

    protected void setupPages(int itemCount) {
        pageAdapters.clear();
        final List<View> pages = new ArrayList<>();
        // Ceiling division with at least one page: 0 items give 1 empty page, 8 give 1, 9 give 2,
        // 17 give 3.
        int pageCount = Math.max(1, (itemCount + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
        for (int page = 0; page < pageCount; page++) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
            // The page index lets the adapter compute its own offset into the list.
            RecyclerView.Adapter adapter = createPageAdapter(page, ITEMS_PER_PAGE);
            pageAdapters.add(adapter);
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
        }
        // Every page view is built up front and held in the captured list; instantiateItem and
        // destroyItem only attach and detach them, so each RecyclerView and its adapter survive
        // swiping.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page views themselves serve as the pager's item keys.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The adapter of one page: the gifts [page * pageSize, page * pageSize + pageSize).
     */
    protected RecyclerView.Adapter createPageAdapter(final int page, final int pageSize) {
        return new RecyclerView.Adapter<GiftHolder>() {
            @Override
            public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GiftHolder(parent.getContext());
            }

            @Override
            public void onBindViewHolder(final GiftHolder holder, int position) {
                // Turns a page position into a list index, e.g. page 1, position 3 gives 1 * 8 + 3
                // = 11.
                final int index = page * pageSize + position;
                final GiftBean gift = gifts.get(index);
                holder.name.setText(gift.getName());
                // a yuchi gift's price comes in hundredths of a yuchi, a fish-ball gift's in yuwan
                holder.price.setText(gift.isYUCHI()
                        ? LPGiftManager.formatGiftAmount(gift.getPc(), 2, false) + " " + getContext().getString(R.string.yuchi)
                        : gift.getPc() + " " + getContext().getString(R.string.yuwan));
                ImageLoader.getInstance().loadImage(holder.icon, gift.getMimg());
                // The selection is read at bind time, so a change only shows after a rebind such
                // as refresh.
                holder.itemView.setSelected(index == selectedIndex);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payload is built at tap time so the icon's screen location is
                        // current.
                        onItemClick(index, buildGiftInfo(gift, holder.icon));
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Items left from this page's offset, capped at a page: with 11 gifts page 1 gets
                // min(8, 3) = 3; a negative remainder, or the single page for an empty list, gives
                // 0.
                return Math.max(0, Math.min(pageSize, gifts.size() - page * pageSize));
            }
        };
    }

    protected Object[] buildGiftInfo(GiftBean gift, ImageView icon) {
        int[] location = new int[2];
        // Fills location with the icon's x and y on screen.
        icon.getLocationOnScreen(location);
        return new Object[]{icon.getDrawable(), icon, gift.getMimg(), gift.getName(), gift.getId(), gift.getPc(),
                gift.getType(), gift.getName(), gift.getGx(), gift.getId(), location};
    }

    /**
     * Toggles the selection of the item and reports the tap.
     */
    protected void onItemClick(int index, Object[] info) {
        // Tapping the selected item clears the selection; the listener still gets that index, so
        // it must use isChecked to tell a select from a clear.
        selectedIndex = selectedIndex == index ? -1 : index;
        // Pages are rebound before the listener runs, so the grid already shows the new state when
        // it is called.
        refresh();
        if (clickListener != null) {
            clickListener.onGiftImageClick(index, info);
        }
    }

    public boolean isChecked() {
        return selectedIndex >= 0;
    }

    /**
     * Clears the selection and goes back to the first page.
     */
    public void setCurrentPage() {
        // Clearing and rebinding before the page jump leaves no page showing a stale selection.
        selectedIndex = -1;
        refresh();
        viewPager.setCurrentItem(0);
    }

    public void refresh() {
        // Rebinds every page, not only the one on screen, since the old and new selection may sit
        // on different pages.
        for (RecyclerView.Adapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setHasGiftRankAction(boolean hasGiftRankAction) {
        this.hasGiftRankAction = hasGiftRankAction;
        refresh();
    }

    public boolean hasGiftRankAction() {
        return hasGiftRankAction;
    }

    public List<RecyclerView.Adapter> getPageAdapters() {
        return pageAdapters;
    }

    /**
     * The item view is built in code: a vertical column with a square icon over the name and
     * price.
     */
    static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView price;

        GiftHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new CustomImageView(context);
            name = new TextView(context);
            price = new TextView(context);
            // Converts 32 dp to pixels, e.g. 64 px at density 2.0.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            root.addView(icon, new LayoutParams(size, size));
            root.addView(name);
            root.addView(price);
        }
    }
}
