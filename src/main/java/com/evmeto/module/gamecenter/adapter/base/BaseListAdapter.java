/*
 * Base for ListView adapters that read a caller-owned list by reference. Count, bounds-checked
 * item lookup and position ids are done here; subclasses supply getView and can use the cached
 * inflater.
 */
package com.evmeto.module.gamecenter.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * A ListView adapter over the caller's list (mBaseList); subclasses make the rows.
 */
public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> mBaseList;
    private LayoutInflater inflater;

    public BaseListAdapter(List<T> list) {
        this.mBaseList = list;
    }

    /**
     * Made from the first context passed and reused after that; later contexts are ignored.
     */
    protected LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mBaseList == null ? 0 : mBaseList.size();
    }

    @Override
    public T getItem(int position) {
        // Null for a null list or an out-of-range position.
        return mBaseList != null && position >= 0 && position < mBaseList.size() ? mBaseList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
