package com.evmeto.module.gamecenter.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from getLayoutId(viewType) and filled
 * by convert. The list is the caller's; it shows its changes after notifyDataSetChanged.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;

    public BaseAdapter(List<T> data) {
        this.mData = data;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(int position, BaseViewHolder holder, T item);

    /** Runs once for each new holder, after it is made. */
    protected void onCreateViewHolderAfter(BaseViewHolder holder, int viewType) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        onCreateViewHolderAfter(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(position, holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }
}
