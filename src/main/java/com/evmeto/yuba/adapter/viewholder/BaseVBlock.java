/*
 * A multi-type list item that renders a fixed empty square as spacing; the bound string is
 * ignored.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

/**
 * An empty gap between rows (12 dp).
 */
public class BaseVBlock extends MultiItemView<String> {

    @Override
    public int getLayoutId() {
        // No layout resource is used; the view is built in onCreateView.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = new View(parent.getContext());
        // 12 dp in pixels, used for both width and height; at density 2 that is 24 px.
        int size = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return view;
    }

    /**
     * There is nothing to bind, because every gap looks the same.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item, int position) {
    }
}
