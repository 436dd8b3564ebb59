/*
 * Renders a list of items as full-width, centered text rows 44 dp high and keeps a single-choice
 * selection inside the items themselves. Subclasses supply each item's label and its checked flag
 * through the abstract hooks. Binding reads the flag to pick the highlight colour. A tap writes
 * the flag for every item, redraws, and only then reports the tap. The list reference is held, not
 * rebuilt, so flags set here show in the caller's list.
 */
package com.dy.live.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.List;

/**
 * One line per category, the checked one highlighted. A tap checks the item alone and hands it to
 * onItemClick. Base of the live category adapters.
 */
abstract class CategoryTextAdapter<T> extends RecyclerView.Adapter<CategoryTextAdapter.Holder> {

    protected List<T> data;

    CategoryTextAdapter(List<T> data) {
        this.data = data;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no rows, because
     * getItemCount counts it as empty.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    abstract String getName(T item);

    abstract boolean isChecked(T item);

    abstract void setChecked(T item, boolean checked);

    abstract void onItemClick(T item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(44)));
        text.setGravity(Gravity.CENTER);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final T item = data.get(position);
        holder.text.setText(getName(item));
        holder.text.setTextColor(isChecked(item) ? Color.parseColor("#ff7700") : Color.parseColor("#333333"));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity, so only the tapped object ends up checked, even if another
                // item equals it; every other item is unchecked.
                for (T other : data) {
                    setChecked(other, other == item);
                }
                // Redraws all rows so the old highlight is cleared before the listener sees the
                // new choice.
                notifyDataSetChanged();
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
