/*
 * Base row holder that inflates its layout from a layout id. It offers an opt-in whole-row click
 * with a ripple background and a time-based repeat-click check, and it routes setData to the
 * subclass's bindData.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.BaseAdapter;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final static int CLICK_TYPE_ITEM = 1;
    public final static int CLICK_TYPE_FOOTER = 100;
    /**
     * Time in milliseconds of the last click accepted by isRepeatClick; it is 0 before any click.
     */
    private long mLastOnClickTime;  //上次点击时间

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, BaseAdapter.OnItemEventListener mOnItemEventListener) {
        super(LayoutInflater.from(context).inflate(layoutId, parent,
                false));
    }

    /**
     * For a row view built in code.
     */
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses call this to make the whole row clickable; clicks then reach onClick, which does
     * nothing here unless overridden.
     */
    public void setItemClick() {
        itemView.setBackgroundResource(R.drawable.ripple_view_bg);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 是否重复点击
     */
    public boolean isRepeatClick() {
        long curClickTime = System.currentTimeMillis();

        // A click 1 to 799 ms after the last accepted one counts as repeated and does not move the
        // stamp. With a stamp at 1000, a click at 1500 is rejected and one at 1900 is accepted
        // (900 ms). A zero or negative gap counts as a new click.
        if ((curClickTime - mLastOnClickTime) > 0 && (curClickTime - mLastOnClickTime) < 800) {
            return true;
        }

        mLastOnClickTime = curClickTime;
        return false;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    //子类具体实现绑定逻辑
    public abstract void bindData(V item, int position);

    public void setData(V item, int position) {
        bindData(item, position);
    }
}
