/*
 * Puts an ExpressionGridView with four columns into the panel and feeds it an ExpressionAdapter
 * whose last item is always an entry with addTag set. Item events from the adapter go to the send
 * listener. Long-press touches from the grid are passed back to the adapter, which shows and hides
 * the preview. The theme is kept in a field so that every new adapter built by setData gets it
 * too.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmeto.message.bean.ExpressionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏表情面板：表格末尾是"添加"按钮；点击表情发送，长按预览
 */
public class ExpressionKeyboard extends RelativeLayout implements ExpressionAdapter.OnItemListener,
        ExpressionGridView.OnItemTouchListener {

    public interface OnSendExpressionListener {
        void onSendExpression(ExpressionDetail detail);
    }

    private final ExpressionGridView mGridView;
    private ExpressionAdapter mAdapter;
    private OnSendExpressionListener mListener;
    private String mTheme;
    private int mCurrentPosition;

    public ExpressionKeyboard(Context context) {
        super(context);
        mGridView = new ExpressionGridView(context);
        mGridView.setNumColumns(4);
        mGridView.setOnItemTouchListener(this);
        addView(mGridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Because setData runs here, mAdapter is never null afterwards, which setTheme and the
        // touch callbacks rely on.
        setData(null);
    }

    public void setData(List<ExpressionDetail> list) {
        // The items are copied into a new list, so appending the add entry never changes the
        // caller's list. Three expressions give four grid items.
        List<ExpressionDetail> data = new ArrayList<>();
        if (list != null) {
            data.addAll(list);
        }
        ExpressionDetail add = new ExpressionDetail();
        add.addTag = true;
        data.add(add);
        // Each call makes a new adapter, so the theme and item listener have to be set on it
        // again.
        mAdapter = new ExpressionAdapter(getContext(), data);
        mAdapter.setTheme(mTheme);
        mAdapter.setOnItemEventListener(this);
        mGridView.setAdapter(mAdapter);
    }

    public void setOnSendExpressionListener(OnSendExpressionListener listener) {
        this.mListener = listener;
    }

    public void setTheme(String theme) {
        this.mTheme = theme;
        mAdapter.setTheme(theme);
    }

    public void scrollToPosition(int position) {
        mGridView.setSelection(position);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void onItemEvent(ExpressionDetail config) {
        if (mListener != null) {
            mListener.onSendExpression(config);
        }
    }

    @Override
    public void onItemDisTouch() {
    }

    @Override
    public void onItemTouch(View view, int position) {
        mAdapter.onItemTouch(view, position);
    }

    @Override
    public void onItemDisTouch(View view) {
        mAdapter.onItemDisTouch(mGridView, view);
    }
}
