/*
 * Builds each tab as a plain TextView in code and labels it with the name of the
 * GameAnchorClassifyBean inside each WrapperModel. selected holds the highlighted position. A tap
 * updates it, redraws all tabs, then passes the tapped position to the listener. The list is the
 * caller's and is read live.
 */
package com.evmeto.module.gamecenter.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.gamecenter.adapter.base.WrapperModel;
import com.evmeto.module.gamecenter.bean.GameAnchorClassifyBean;

import java.util.List;

/**
 * The tabs above the anchor-recommended games (all, liked, expected, praised). The tapped tab is
 * highlighted and reported to the ClassifyClickListenter.
 */
public class GameAnchorClassifyAdapter extends RecyclerView.Adapter<GameAnchorClassifyAdapter.Holder> {

    public interface ClassifyClickListenter {
        void onClassifyItemClick(View view, int position);
    }

    private final List<WrapperModel> list;
    /**
     * May stay null; taps then only move the highlight.
     */
    private ClassifyClickListenter listener;
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private int selected;

    public GameAnchorClassifyAdapter(List<WrapperModel> list) {
        this.list = list;
    }

    public void setClassifyClickListener(ClassifyClickListenter listener) {
        this.listener = listener;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 12dp in pixels; at density 2.0 this gives 24px left and right and 12px top and bottom.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Object obj = list.get(position).getObject();
        TextView text = (TextView) holder.itemView;
        // Any other object gets an empty label instead of a failed cast.
        text.setText(obj instanceof GameAnchorClassifyBean ? ((GameAnchorClassifyBean) obj).getName() : "");
        // Orange for the selected tab, grey for all others.
        text.setTextColor(position == selected ? Color.parseColor("#ff7700") : Color.parseColor("#666666"));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the bound position can be stale
                // after the list changes. NO_POSITION means the holder is leaving the list, so the
                // tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = pos;
                // Every tab is redrawn because both the old and the new selected tab change
                // colour.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClassifyItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
