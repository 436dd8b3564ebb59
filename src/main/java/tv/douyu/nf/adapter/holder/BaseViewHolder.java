/*
 * Wraps one row view and looks up its children lazily. getView finds a view by id the first time
 * and serves it from a SparseArray afterwards, so repeated binds of a recycled row skip
 * findViewById. Every setter goes through getView and returns the holder so calls can be chained.
 * The child-click id set is filled when the holder is set up and read by OnItemClickListener on
 * each tap.
 */
package tv.douyu.nf.adapter.holder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holder of a BaseAdapter row: finds and caches the row's child views by id, and remembers the
 * children whose taps go to OnItemClickListener.onItemChildClick.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache keyed by view id, filled on first lookup and never cleared; the holder keeps the same
     * row view for its whole life.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Insertion order is kept, so where registered children overlap, the one registered first
     * takes the tap. A repeated id is stored once.
     */
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id absent from the row stores null, so each later call misses the cache and searches
        // again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // Throws NullPointerException when the id is not in the row, as do the other setters.
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextRes(int viewId, int strId) {
        TextView view = getView(viewId);
        // Takes a string resource id and resolves it through the TextView's resources; setText
        // takes the text itself.
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /** visible: VISIBLE, else GONE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Taps on this child go to onItemChildClick instead of onItemClick. */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
