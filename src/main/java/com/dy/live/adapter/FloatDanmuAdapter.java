/*
 * Feeds an adapter-backed list widget with text lines, inflating a row only when none is recycled.
 * It then puts the line into the first TextView it finds inside that row. The adapter keeps the
 * caller's list reference, so new lines appear only after notifyDataSetChanged.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lines of the floating danmu and gift lists. The list is the caller's: it adds lines and then
 * calls notifyDataSetChanged. Each row is the item layout, whose text view shows the line.
 */
public class FloatDanmuAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<CharSequence> data;

    public FloatDanmuAdapter(Context context, int layoutId, List<CharSequence> data) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CharSequence getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the line, when lines are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false keeps the parent's layout params without adding the
        // row; recycled rows are reused as they are.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        TextView textView = findText(convertView);
        // A layout with no TextView is returned without text instead of failing.
        if (textView != null) {
            textView.setText(getItem(position));
        }
        return convertView;
    }

    /**
     * Searches depth-first, children in order: the root wins if it is a TextView, otherwise the
     * first match in the earliest child subtree; for example, a LinearLayout holding an ImageView
     * then a TextView yields that TextView.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
