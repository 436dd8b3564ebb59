package com.evmeto.module.rn.nativeviews.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.module.rn.nativeviews.recyclerview.RCTRecyclerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the React child views of the list in React's order. The item count is set by JS and may
 * exceed the number of children; a position is bound to the child whose item index equals it.
 */
public class RCTRecyclerViewAdapter extends RecyclerView.Adapter<RCTRecyclerViewAdapter.Holder> {
    private final List<RCTRecyclerItemView> views = new ArrayList<>();
    private int itemCount;

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(FrameLayout itemView) {
            super(itemView);
        }
    }

    public void addView(RCTRecyclerItemView view, int index) {
        views.add(index, view);
    }

    public void removeViewAt(int index) {
        views.remove(index);
    }

    public int getViewCount() {
        return views.size();
    }

    public View getViewByIndex(int index) {
        return views.get(index);
    }

    /** The child that shows the item at this position, or null when none does. */
    public View getViewByPosition(int position) {
        for (RCTRecyclerItemView view : views) {
            if (view.getItemIndex() == position) {
                return view;
            }
        }
        return null;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(frame);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        View child = getViewByPosition(position);
        if (child != null && child.getParent() != frame) {
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            frame.removeAllViews();
            frame.addView(child);
            frame.setMinimumHeight(child.getHeight());
        }
    }

    @Override
    public void onViewRecycled(Holder holder) {
        ((FrameLayout) holder.itemView).removeAllViews();
    }
}
