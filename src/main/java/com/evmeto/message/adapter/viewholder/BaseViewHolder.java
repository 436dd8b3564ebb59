/*
 * A RecyclerView holder that inflates its item layout and keeps the context and item-event
 * listener for subclasses, which fill the view in bindData.
 */
package com.evmeto.message.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evmeto.message.adapter.wrapper.OnItemEventListener;

/**
 * 列表条目：把layoutId填充到parent（不附加），子类绑定数据
 */
public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder {

    protected final Context mContext;
    protected final OnItemEventListener mOnItemEventListener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, OnItemEventListener listener) {
        // Inflating with attachToRoot false keeps the parent's layout params, and lets
        // RecyclerView attach the view itself.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.mContext = context;
        this.mOnItemEventListener = listener;
    }

    public abstract void bindData(V item, int position);

}
