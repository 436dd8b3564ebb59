package com.evmeto.yuba.widget.wheelview.adapter;

import android.content.Context;

/**
 * The items of a wheel from an array; each is shown by its toString().
 */
public class ArrayWheelAdapter<T> {
    public static final int DEFAULT_TEXT_SIZE = 18;
    private final Context mContext;
    private final T[] mItems;
    private int mTextSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    /**
     * The text of item index, or null outside the array.
     */
    public CharSequence getItemText(int index) {
        if (mItems == null || index < 0 || index >= mItems.length || mItems[index] == null) {
            return null;
        }
        return mItems[index].toString();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public Context getContext() {
        return mContext;
    }
}
