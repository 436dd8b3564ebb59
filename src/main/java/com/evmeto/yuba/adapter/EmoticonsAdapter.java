/*
 * Backs one page of the emoticon grid. Each key becomes a square ImageView showing that key's
 * bitmap, and one extra cell after the keys shows the platform delete icon. Taps go to the
 * KeyClickListener, with the key string for an emoticon or keyDeleteContent for the delete cell.
 * The BaseAdapter extended here is the imported android.widget one, because a single-type import
 * takes precedence over the same-package class.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;

import java.util.List;

/**
 * One page of the emoticon keyboard: the page's emoticons, then the delete key as the last cell.
 */
public class EmoticonsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mKeys;
    private final KeyClickListener mListener;
    private final int mCellSize;

    public EmoticonsAdapter(Context context, List<String> keys, int cellSize, KeyClickListener listener) {
        mContext = context;
        mKeys = keys;
        mCellSize = cellSize;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // The extra cell is the delete key, so an empty key list still gives one cell.
        return mKeys.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The delete cell has no key, so it gives null.
        return position < mKeys.size() ? mKeys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused, but its layout params, image and click listener are all
        // set again below, so nothing from its earlier position carries over.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        view.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The delete cell is the one just past the last key: with 20 keys it is position 20.
        final boolean delete = position == mKeys.size();
        if (delete) {
            view.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            view.setImageBitmap(EmoticonMappingHelper.getInstance().getEmoticonBitmap(mContext, mKeys.get(position)));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mListener == null) {
                    return;
                }
                if (delete) {
                    mListener.keyDeleteContent();
                } else {
                    mListener.keyClickedIndex(mKeys.get(position));
                }
            }
        });
        return view;
    }

    public interface KeyClickListener {
        void keyClickedIndex(String index);

        void keyDeleteContent();
    }
}
