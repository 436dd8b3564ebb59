package com.evmeto.yuba.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.adapter.viewholder.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with an optional load-more footer. The footer follows FooterViewHolder's states
 * (0 loading, 1 end, 2 failed, 4 nothing more and hidden); LoadMoreRecyclerView stops asking for
 * more in states 1 and 4. Row and footer clicks go to the OnItemEventListener.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    protected final List<T> mData;
    protected OnItemEventListener mOnItemEventListener;
    private boolean mLoadMoreEnable;
    private int mLoadState = FooterViewHolder.IM_FOOTER_SHOW;

    protected BaseAdapter() {
        this(new ArrayList<T>());
    }

    /**
     * Shows the given list itself, so changes the owner makes show after notifyDataSetChanged.
     */
    protected BaseAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * The holder of one row, built with the adapter's listener.
     */
    protected abstract BaseViewHolder<T> onCreateItemViewHolder(ViewGroup parent, int viewType);

    public void setOnItemEventListener(OnItemEventListener listener) {
        mOnItemEventListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public void setLoadState(int loadState) {
        mLoadState = loadState;
        if (mLoadMoreEnable) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Shows the given items: they replace the adapter's own, unless data is that same list.
     */
    public void refreshData(List<T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mLoadMoreEnable ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mLoadMoreEnable && position == mData.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(parent.getContext(), createFooterView(parent.getContext()), mOnItemEventListener);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).setLoadState(mLoadState);
        } else if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).setData(mData.get(position), position);
        }
    }

    /**
     * The footer row: a loading animation and a text, with the ids FooterViewHolder looks for.
     */
    private static View createFooterView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setId(R.id.ll_list_footer);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        ImageView loading = new ImageView(context);
        loading.setId(R.id.iv_loading_more);
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(0x00000000), 100);
        animation.setOneShot(false);
        loading.setBackground(animation);
        int size = (int) (16 * density);
        footer.addView(loading, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setId(R.id.tv_load_more);
        text.setTextColor(0xff999999);
        text.setPadding((int) (6 * density), 0, 0, 0);
        footer.addView(text);
        return footer;
    }

    public interface OnItemEventListener {
        /**
         * eventType: BaseViewHolder.CLICK_TYPE_ITEM for a row, CLICK_TYPE_FOOTER to retry after a
         * failed load.
         */
        void onItemEvent(int position, int eventType);
    }
}
