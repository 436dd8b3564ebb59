/*
 * Fills the screen with a dimmed frame that holds a white ListView at its top. Taps on list rows
 * go to the listener, which decides whether to close the popup. A tap on the dimmed part around
 * the list dismisses it.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * The folder list of the image picker, dropped below the title bar over a dimmed screen; a tap
 * outside the list closes it.
 */
public class PopupWindowFolder extends PopupWindow implements AdapterView.OnItemClickListener {
    private final ListView mListView;
    private final FrameLayout mRoot;
    private OnItemClickListener mOnItemClickListener;

    public PopupWindowFolder(Context context, BaseAdapter adapter) {
        super(context);
        mRoot = new FrameLayout(context);
        // Translucent black, the dim shown around the list.
        mRoot.setBackgroundColor(0x99000000);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // A wrap-content height leaves the rest of the frame below the list free to take the
        // dismissing tap.
        mRoot.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list takes taps on its own rows, so only taps on the bare frame reach this listener.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mRoot);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable, with a background set, lets a touch outside the
        // popup window or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelection(int selection) {
        // Brings the given row into view, for example the folder chosen now.
        mListView.setSelection(selection);
    }

    /**
     * Leaves room for the bar the list hangs from.
     */
    public void setMargin(int marginPx) {
        // The padding sits at the frame's bottom, so a long list stops marginPx above the popup's
        // lower edge. That strip stays dimmed and closes the popup on a tap.
        mRoot.setPadding(0, 0, 0, marginPx);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
