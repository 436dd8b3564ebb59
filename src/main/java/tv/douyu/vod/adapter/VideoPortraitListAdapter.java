/*
 * Pages through a list of video entries, one full-size page per entry, each with a cover image, a
 * player container and an item view bound to the entry and a shared listener. Detached pages are
 * kept in a queue and rebound in instantiateItem instead of being inflated again. itemViews maps
 * each attached position to its page, so callers can reach a live page through getItemView.
 * addItems and clearItems change the list passed to the constructor, because it is stored without
 * copying.
 */
package tv.douyu.vod.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.listener.VodMiniViewListener;
import tv.douyu.vod.mini.view.VodPortraitItemView;

public class VideoPortraitListAdapter extends PagerAdapter {

    private Context context;
    private List<VodDetailBean> items;
    /**
     * Holds only pages currently in the pager: entries are added in instantiateItem and removed in
     * destroyItem.
     */
    private SparseArray<View> itemViews;
    /**
     * Pages removed by destroyItem, reused oldest first.
     */
    private LinkedList<View> recycledViews;
    private VodMiniViewListener miniViewListener;

    /**
     * Stored in the page view's tag so a recycled page skips the findViewById lookups.
     */
    private static class PagerViewHolder {
        View itemView;

        FrameLayout playerContainer;
        SimpleDraweeView coverView;
        VodPortraitItemView portraitItemView;
    }

    public VideoPortraitListAdapter(Context context, List<VodDetailBean> items, VodMiniViewListener miniViewListener) {
        this.itemViews = new SparseArray<>();
        this.context = context;
        recycledViews = new LinkedList<>();
        this.items = items;
        this.miniViewListener = miniViewListener;
    }

    public List<VodDetailBean> getItems() {
        return items;
    }

    /**
     * Appends to the stored list, creating a new one only when none was given.
     */
    public void addItems(List<VodDetailBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Drops the cached and recycled pages along with the data, so no stale view is reused for a
     * new entry.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        if (itemViews != null) {
            itemViews.clear();
        }
        if (recycledViews != null) {
            recycledViews.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null only for a null or empty list. An out-of-range position on a non-empty list
     * still throws.
     */
    public VodDetailBean getItem(int position) {
        return (items == null || items.isEmpty()) ? null : items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerViewHolder holder;
        View v;
        if (recycledViews.size() == 0) {
            holder = new PagerViewHolder();
            // Inflated without a parent, so the root's XML layout params are dropped. The addView
            // call below supplies MATCH_PARENT in both directions.
            v = LayoutInflater.from(context).inflate(R.layout.item_video_portrait_list, null);
            holder.playerContainer = (FrameLayout) v.findViewById(R.id.player_container);
            holder.coverView = (SimpleDraweeView) v.findViewById(R.id.iv_video_picture);
            holder.portraitItemView = (VodPortraitItemView) v.findViewById(R.id.vod_item_view);
            holder.itemView = v;
            v.setTag(holder);
        } else {
            v = recycledViews.removeFirst();
            holder = (PagerViewHolder) v.getTag();
        }
        VodDetailBean data = items.get(position);
        // A new hierarchy is built on every bind because a recycled page may have held the other
        // kind of video. Vertical videos crop to fill with the full cover placeholder; other
        // videos fit inside with the half cover placeholder. Fading is off so the cover appears at
        // once.
        if (data.isVertical()) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(R.drawable.dy_vod_player_default_full_cover, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(R.drawable.dy_vod_player_default_full_cover, ScalingUtils.ScaleType.CENTER_CROP)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setFadeDuration(0).build();
            holder.coverView.setHierarchy(hierarchy);
            holder.coverView.setImageURI(data.getVideoVeticalThumb());
        } else {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(R.drawable.dy_vod_player_defalut_half_cover, ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(R.drawable.dy_vod_player_defalut_half_cover, ScalingUtils.ScaleType.FIT_CENTER)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setFadeDuration(0).build();
            holder.coverView.setHierarchy(hierarchy);
            holder.coverView.setImageURI(data.getVideoCover());
        }
        holder.portraitItemView.bindData(position, data, miniViewListener);
        container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registered after the view is added, so getItemView returns only pages that are attached.
        itemViews.put(position, v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is queued rather than discarded, and its old image and data remain until it is
        // rebound.
        recycledViews.add(view);
        itemViews.remove(position);
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }
}
