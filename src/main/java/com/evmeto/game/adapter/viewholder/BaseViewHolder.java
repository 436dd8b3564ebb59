/*
 * Inflates a list item from a layout id and keeps the event listener that subclasses call when
 * their item is tapped.
 */
package com.evmeto.game.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evmeto.game.adapter.BaseAdater;

/**
 * A list item inflated from layoutId into parent; bindData shows one item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected final BaseAdater.OnItemEventListener mListener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, BaseAdater.OnItemEventListener listener) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed so the
        // layout's params are applied.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        mListener = listener;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bindData(T item, int position);
}
