/*
 * Base for one-line text rows of a BaseAdapter. Subclasses supply only text(item), which bindData
 * puts into the row. The constructor makes the holder its own click handler, so taps reach the
 * adapter's item-event listener.
 */
package com.evmeto.yuba.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;

/**
 * A one-line text row of a BaseAdapter; a tap reports CLICK_TYPE_ITEM to the adapter's listener.
 */
abstract class TextHolder<T> extends BaseViewHolder<T> {
    private final BaseAdapter.OnItemEventListener mListener;

    TextHolder(ViewGroup parent, BaseAdapter.OnItemEventListener listener) {
        super(RowViews.textRow(parent.getContext()));
        mListener = listener;
        itemView.setOnClickListener(this);
    }

    abstract CharSequence text(T item);

    @Override
    public void bindData(T item, int position) {
        ((TextView) itemView).setText(text(item));
    }

    @Override
    public void onClick(View v) {
        // Taps that isRepeatClick reports as repeats are ignored.
        if (mListener != null && !isRepeatClick()) {
            mListener.onItemEvent(getAdapterPosition(), CLICK_TYPE_ITEM);
        }
    }
}
