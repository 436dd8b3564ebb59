/*
 * Feeds a RecyclerView a flat list in which title rows and category cells are mixed.
 * getItemViewType returns 4 for a title and 1 for a category, onCreateViewHolder builds a bare
 * TextView or inflates the cell layout to match, and onBindViewHolder fills it and sends taps on
 * cells to the listener. setData only swaps the list without notifying, so the caller must trigger
 * a refresh afterwards.
 */
package com.dy.live.activity.modifycategory.screenlive.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.MobileGameCateWrapper;

import java.util.List;

/**
 * The category grid of the screen-live category page: rows of MobileGameCateWrapper, a group title
 * over the whole row and one cell per category. The view type is the span size in the page's
 * 4-column grid.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private static final int SPAN_TITLE = 4;
    private static final int SPAN_CATE = 1;

    public interface ClickListener {
        void onItemClick(MobileGameCateSecondBean data);
    }

    private final Context context;
    private List<MobileGameCateWrapper> data;
    private ClickListener clickListener;

    public CategoryAdapter(Context context, List<MobileGameCateWrapper> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<MobileGameCateWrapper> data) {
        this.data = data;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [title, cate, cate] gives types 4, 1, 1: the title fills a row, and the two
        // cells sit side by side in it.
        return data.get(position).isTitle() ? SPAN_TITLE : SPAN_CATE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SPAN_TITLE) {
            // A title row gets a plain TextView and a null name; name is never read for it,
            // because binding returns early for titles.
            return new Holder(new TextView(context), null);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.category_choose_item, parent, false);
        return new Holder(view, (TextView) view.findViewById(R.id.item_text));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MobileGameCateWrapper item = data.get(position);
        if (item.isTitle()) {
            ((TextView) holder.itemView).setText(item.getTitle());
            return;
        }
        // This requires getCate() to be non-null for every row that is not a title.
        holder.name.setText(item.getCate().getCname2());
        // A fresh listener is set on each bind, so a recycled view reports the item it shows now;
        // clickListener is read at tap time, so a listener set later still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item.getCate());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list, so nothing is bound until setData supplies one.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView, TextView name) {
            super(itemView);
            this.name = name;
        }
    }
}
