package tv.douyu.nf.adapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;

/**
 * RecyclerView adapter over a list, with optional header views above the data rows.
 * A row is inflated from getLayoutId(viewType) (by default the layout given to the constructor),
 * handed once to onHolderCreated, and filled by convert on each bind.
 * Positions given to getItemType, convert and getItem are adapter positions (headers included);
 * positions given to the click listeners are data indices.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int HEADER_VIEW = 0x111;
    public static final int FOOTER_VIEW = 0x333;

    protected String TAG = getClass().getSimpleName();
    protected Context context;
    protected List<T> data;
    protected int layoutResId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(List<T> data) {
        this(0, data);
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** The layout of rows of this view type; by default the one given to the constructor. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    /** The view type of a data row: a WrapperModel's own type, else 0. */
    protected int getItemType(int position) {
        T item = getItem(position);
        return item instanceof WrapperModel ? ((WrapperModel) item).getType() : 0;
    }

    /** Called once for each new holder, with its view type. */
    protected abstract void onHolderCreated(BaseViewHolder holder, int viewType);

    /** Fills a data row. */
    protected abstract void convert(int position, BaseViewHolder holder, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout layout = viewType == HEADER_VIEW ? headerLayout : footerLayout;
            ViewGroup layoutParent = (ViewGroup) layout.getParent();
            if (layoutParent != null) {
                layoutParent.removeView(layout);
            }
            fitToList(layout, parent);
            return new BaseViewHolder(layout);
        }
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        onHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW || holder.getItemViewType() == FOOTER_VIEW) {
            return;
        }
        convert(position, holder, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        if (position >= getHeaderLayoutCount() + data.size()) {
            return FOOTER_VIEW;
        }
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    /** The item at an adapter position (headers counted), or null where there is none. */
    public T getItem(int position) {
        int index = position - getHeaderLayoutCount();
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    public List<T> getData() {
        return data;
    }

    /** Shows this list from now on. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends rows at the end. */
    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = getHeaderLayoutCount() + data.size();
        data.addAll(newData);
        // after getData().clear() the list still holds the old rows: then every row is new
        if (data.size() == newData.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        boolean added = headerLayout.getChildCount() == 0;
        headerLayout.addView(header);
        if (added) {
            notifyItemInserted(0);
        }
    }

    public void addHeaderView(View header, ViewGroup.LayoutParams params) {
        header.setLayoutParams(params);
        addHeaderView(header);
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        boolean added = footerLayout.getChildCount() == 0;
        footerLayout.addView(footer);
        if (added) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addFooterView(View footer, ViewGroup.LayoutParams params) {
        footer.setLayoutParams(params);
        addFooterView(footer);
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        int position = getItemCount() - 1;
        footerLayout.removeAllViews();
        notifyItemRemoved(position);
    }

    /** A header or footer runs along the list: across a vertical list, along a horizontal one. */
    private static void fitToList(LinearLayout layout, ViewGroup parent) {
        boolean horizontal = parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof android.support.v7.widget.LinearLayoutManager
                && ((android.support.v7.widget.LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation() == LinearLayout.HORIZONTAL;
        layout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        layout.setLayoutParams(horizontal
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeAllHeaderViews() {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Receives clicks that rows hand on through AdapterItemClickListener. */
    public interface OnItemClickListener {
        /** position is the data index; view the clicked view. */
        void onItemClick(int position, View view, BaseViewHolder holder);
    }

    /** A click listener for a row's views that hands the click to the adapter's OnItemClickListener. */
    public class AdapterItemClickListener implements View.OnClickListener {

        private final int position;
        private final BaseViewHolder holder;

        public AdapterItemClickListener(int position, BaseViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position - getHeaderLayoutCount(), v, holder);
            }
        }
    }
}
