/*
 * Shows a vertical list of video rows in which a null entry in the data list stands for a single
 * horizontal row of recommendations. The view type is read from whether the entry is null, and
 * that type picks both the layout and the bind path. Video rows have their cover and player area
 * sized to 16:9 and their clickable parts wired to one item listener. The recommendation row
 * builds an inner horizontal RecyclerView once, then fills it from recomList on each bind.
 * setRecommendList must be called before that row binds, or the inner list stays empty.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;

import java.util.List;

import tv.douyu.model.bean.FeatureRecommendListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.vod.mini.view.VodItemView;

public class FeatureVideoAdapter extends AutoPlayAdapter {

    /**
     * View type for an ordinary video row, used when the data entry is not null.
     */
    public static final int TYPE_VIDEO = 0;

    /**
     * View type for the recommendation row, used when the data entry is null.
     */
    public static final int TYPE_RECOM = 1;

    private Context context;

    /**
     * Recommendations shown in the inner list; clicks are looked up in it by index, and release
     * sets it back to null.
     */
    private List<FeatureRecommendListBean> recomList;

    private OnClickRecomListener onClickRecomListener;

    /**
     * The inner list from the recommendation row that was set up most recently; refresh scrolls it
     * back to the start.
     */
    private RecyclerView recyclerView;

    public FeatureVideoAdapter(Context context, List<VodDetailBean> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int viewType) {
        // Per-type setup: video rows get their sizes and managers, and the recommendation row gets
        // its inner list. Types other than these two are left untouched.
        switch (viewType) {
            case TYPE_VIDEO:
                resizeCover(holder);
                break;
            case TYPE_RECOM:
                setupRecomList(holder);
                break;
        }
    }

    @Override
    protected int getLayoutRes(int i) {
        switch (i) {
            case TYPE_VIDEO:
                return R.layout.item_common_play_list;
            case TYPE_RECOM:
                return R.layout.layout_feature_recom;
        }
        return R.layout.item_common_play_list;
    }

    // A null entry in the data list marks the recommendation row
    @Override
    protected int getDataItemViewType(int i) {
        return getData() != null && getData().get(i) == null ? TYPE_RECOM : TYPE_VIDEO;
    }

    @Override
    protected void bindItem(int i, BaseViewHolder holder, Object o) {
        // A null entry casts without error and takes the recommendation branch.
        VodDetailBean bean = (VodDetailBean) o;
        if (bean != null) {
            bindVideoItem(i, holder, bean);
        } else {
            refreshRecomList(holder);
        }
    }

    private void resizeCover(BaseViewHolder holder) {
        VodItemView vodItemView = holder.getView(R.id.vod_item_view);
        vodItemView.setVodStatusManager(vodStatusManager);
        vodItemView.setPageCode(pageCode);

        DYImageView coverView = holder.getView(R.id.iv_cover);
        int width = itemWidth;
        // Integer division runs before the multiply, so a width of 1080 gives 1080 / 16 = 67, then
        // 67 * 9 = 603, slightly under a true 16:9.
        int height = width / 16 * 9;

        RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        coverLayoutParams.width = width;
        coverLayoutParams.height = height;

        RelativeLayout itemPlayerLayout = holder.getView(R.id.item_player_layout);
        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) itemPlayerLayout.getLayoutParams();
        playerLayoutParams.width = width;
        playerLayoutParams.height = height;
    }

    private void bindVideoItem(int i, BaseViewHolder holder, VodDetailBean bean) {
        VodItemView vodItemView = holder.getView(R.id.vod_item_view);
        vodItemView.bindView(i, bean);
        vodItemView.setPageCode(pageCode);
        vodItemView.setEventTag(eventTag);

        AdapterItemClickListener itemClickListener = new AdapterItemClickListener(i, holder);
        holder.getView(R.id.click_view).setOnClickListener(itemClickListener);
        holder.getView(R.id.btn_play).setOnClickListener(itemClickListener);
        holder.getView(R.id.btn_danmu).setOnClickListener(itemClickListener);
        holder.getView(R.id.bottom_layout).setOnClickListener(itemClickListener);
        holder.getView(com.evmeto.bridge.R.id.tv_title).setOnClickListener(itemClickListener);
    }

    private void setupRecomList(BaseViewHolder holder) {
        RecyclerView rv = holder.getView(R.id.rv);
        // Kept so that refresh can reset this inner list's scroll position later.
        recyclerView = rv;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        // Starts with no data; refreshRecomList fills it when the row is bound.
        FeatureRecomAdapter adapter = new FeatureRecomAdapter(context, null);
        rv.addItemDecoration(new HorizontalItemDecoration());
        rv.setAdapter(adapter);
        rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rv.addOnItemTouchListener(new tv.douyu.nf.adapter.listener.OnItemClickListener() {

            @Override
            public void onItemClick(BaseAdapter adapter, View view, int i) {
                if (onClickRecomListener != null) {
                    // The index comes from the inner adapter, whose data was set to recomList, so
                    // index i in one is index i in the other.
                    onClickRecomListener.onRecomClick(recomList.get(i));
                }
            }
        });
    }

    private void refreshRecomList(BaseViewHolder holder) {
        RecyclerView rv = holder.getView(R.id.rv);
        FeatureRecomAdapter adapter = (FeatureRecomAdapter) rv.getAdapter();
        // When no recommendations have been set yet, the inner list keeps whatever it showed
        // before.
        if (adapter != null && recomList != null) {
            adapter.setData(recomList);
        }
    }

    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = DYDensityUtils.dip2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets 10 dp on its left, and the last item also gets 10 dp on its right.
            // With three items, positions 0 and 1 get left spacing only and position 2 gets both.
            int itemCount = parent.getAdapter().getItemCount();
            int childsition = parent.getLayoutManager().getPosition(view);
            if (childsition == (itemCount - 1)) {
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(spacing, 0, 0, 0);
            }
        }
    }

    @Override
    public VodDetailBean getVodDetail(int i) {
        // Turns an adapter position into a data index by removing the header rows. It returns null
        // past the end of the data and also for the recommendation row, whose entry is null.
        int position = i - getHeaderLayoutCount();
        return position >= getData().size() ? null : (VodDetailBean) getData().get(position);
    }

    public void refresh(int position) {
        // A null payload asks for a full rebind of the row. The inner recommendation list is then
        // scrolled back to its first item.
        notifyItemChanged(position, null);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void addVideos(List<VodDetailBean> videos) {
        if (videos != null && !videos.isEmpty()) {
            // A null or empty batch changes nothing and sends no notification.
            getData().addAll(videos);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    /** Puts the recommendation row (a null entry) at data index position. */
    public void insertRecommend(int position) {
        getData().add(position, null);
        // The adapter position is offset by the header count, because headers come before the data
        // rows.
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    /** Drops the rows and the recommendations, for a fresh load of another list. */
    public void release() {
        // recomList is cleared first, so a recommendation row added after the reload shows nothing
        // new until setRecommendList is called again.
        recomList = null;
        clearData();
    }

    public interface OnClickRecomListener {
        void onRecomClick(FeatureRecommendListBean bean);
    }

    /**
     * Only stores the list and sends no notification; the inner list shows it the next time the
     * recommendation row is bound.
     */
    public void setRecommendList(List<FeatureRecommendListBean> recomList) {
        this.recomList = recomList;
    }

    public void setOnClickRecomListener(OnClickRecomListener onClickRecomListener) {
        this.onClickRecomListener = onClickRecomListener;
    }
}
