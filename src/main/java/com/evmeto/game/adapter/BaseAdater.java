package com.evmeto.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evmeto.game.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: subclasses make the view holder, which binds one item and
 * reports taps to the OnItemEventListener.
 */
public abstract class BaseAdater<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final List<T> mList = new ArrayList<>();
    private OnItemEventListener mOnItemEventListener;

    public interface OnItemEventListener {
        void onItemEvent(int position, int eventType);
    }

    public abstract BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, OnItemEventListener onItemEventListener);

    public void setOnItemEventListener(OnItemEventListener listener) {
        mOnItemEventListener = listener;
    }

    /** Replaces the items and redraws the list. */
    public void refreshData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read through a forwarding listener, so one set after the holders were
        // made still hears their taps.
        return createViewHolder(parent.getContext(), parent, viewType, new OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int eventType) {
                if (mOnItemEventListener != null) {
                    mOnItemEventListener.onItemEvent(position, eventType);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
