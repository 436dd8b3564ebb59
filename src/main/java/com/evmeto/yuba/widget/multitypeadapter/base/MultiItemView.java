package com.evmeto.yuba.widget.multitypeadapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * How one kind of item is shown in a MultiTypeAdapter: its layout and how it is bound. Several
 * views may be registered for one class; isForViewType picks among them.
 */
public abstract class MultiItemView<T> {

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item, int position);

    public boolean isForViewType(T item, int position) {
        return true;
    }

    /**
     * The view that shows an item; getLayoutId inflated by default.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    /**
     * The view that shows this item: this one, or for a view standing for several, the one that
     * fits the item.
     */
    public MultiItemView<T> resolve(T item, int position) {
        return this;
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }
}
