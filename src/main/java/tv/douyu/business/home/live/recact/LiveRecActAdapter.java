/*
 * Reuses LiveRecAdapter for every row except the header. For view type 6 it builds a vertical
 * container with an inflated ad row and category row, each wrapped in the parent's own holder, and
 * binds them itself at position 0. The ad is fixed through the constructor, while the category
 * list and its click listener can change later and are read on each header bind. Other positions
 * and view types go to the parent unchanged.
 */
package tv.douyu.business.home.live.recact;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evmeto.module.base.model.AdvertiseBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.live.rec.LiveRecAdapter;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecCateBeanList;
import tv.douyu.business.home.live.rec.vh.RecAdViewHolder;
import tv.douyu.business.home.live.rec.vh.RecBaseViewHolder;
import tv.douyu.business.home.live.rec.vh.RecCateViewHolder;
import tv.douyu.control.adapter.HomeRecomCateGridAdapter;
import tv.douyu.model.bean.SecondCategory;

/**
 * The recommend list of the page with a head activity ad: as LiveRecAdapter, but the header row
 * (position 0) shows the activity ad and the category strip.
 */
public class LiveRecActAdapter extends LiveRecAdapter {
    private final AdvertiseBean actAdvertise;
    /**
     * An adapter-owned copy, so later changes to the caller's list do not reach the header.
     */
    private final List<SecondCategory> categories = new ArrayList<>();
    private HomeRecomCateGridAdapter.OnItemClickListener cateListener;

    public LiveRecActAdapter(Context context, List<LiveRecWrapperModel> models, AdvertiseBean actAdvertise) {
        super(context, models);
        this.actAdvertise = actAdvertise;
    }

    public void setOnItemClickListener(HomeRecomCateGridAdapter.OnItemClickListener listener) {
        this.cateListener = listener;
        // Also handed to the parent, and kept here because the header binds its category holder
        // directly.
        setCateClickListener(listener);
    }

    /**
     * Copies the list; the header shows it on its next bind.
     */
    public void setCategories(List<SecondCategory> list) {
        categories.clear();
        // A null list clears the categories and leaves an empty strip.
        if (list != null) {
            categories.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 6 gets the combined header; every other type uses the parent's holders.
        if (viewType != 6) {
            return super.onCreateViewHolder(parent, viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        LinearLayout header = new LinearLayout(parent.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated against the header for layout params but not attached, then added in order with
        // the ad above the categories.
        View adView = inflater.inflate(R.layout.item_live_rec_ad, header, false);
        View cateView = inflater.inflate(R.layout.item_live_rec_cate, header, false);
        header.addView(adView);
        header.addView(cateView);
        // The child holders exist only to bind their views; the RecyclerView sees just the outer
        // holder.
        return new ActHeaderViewHolder(header, new RecAdViewHolder(adView), new RecCateViewHolder(cateView));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both checks are needed, because a parent holder at position 0, or this holder at any
        // other position, goes to the parent's binding.
        if (position == 0 && holder instanceof ActHeaderViewHolder) {
            ((ActHeaderViewHolder) holder).bind();
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * An inner, non-static class, so bind reads the adapter's current ad, categories and listener.
     */
    private class ActHeaderViewHolder extends RecBaseViewHolder {
        private final RecAdViewHolder adHolder;
        private final RecCateViewHolder cateHolder;

        ActHeaderViewHolder(View itemView, RecAdViewHolder adHolder, RecCateViewHolder cateHolder) {
            super(itemView);
            this.adHolder = adHolder;
            this.cateHolder = cateHolder;
        }

        void bind() {
            // Without an ad the ad row is hidden; the category strip always shows.
            adHolder.itemView.setVisibility(actAdvertise == null ? View.GONE : View.VISIBLE);
            if (actAdvertise != null) {
                // Wrapped as a type 5 row, the ad type, so RecAdViewHolder binds it like a list
                // ad.
                adHolder.bindData(new LiveRecWrapperModel(5, actAdvertise));
            }
            // Each bind makes a fresh type 3 wrapper over the copied list and uses the listener
            // current at that moment, so a listener set later takes effect at the next bind.
            cateHolder.bindCategories(new LiveRecWrapperModel(3, new RecCateBeanList(categories)), cateListener);
        }

        @Override
        public void bindData(LiveRecWrapperModel wrapperModel) {
            // If the parent's generic bind path reaches this holder, it shows the same content.
            bind();
        }
    }
}
