/*
 * Maps each item to a view type by scanning registrations in order. The first class that matches
 * the item and whose view accepts it decides the type, and resolve may swap in a more specific
 * view. View types are indexes into mTypeViews, assigned the first time each view is seen, so a
 * type keeps its view for the adapter's life. Creating, binding and attach callbacks are routed by
 * that index to the same MultiItemView. Row clicks and long clicks go to the listener with the
 * item at the holder's current position.
 */
package com.evmeto.yuba.widget.multitypeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.OnItemClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter for mixed items: each item class is registered with the MultiItemView
 * that shows it (several for one class, told apart by isForViewType, first match wins).
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * mClasses and mViews are parallel lists: index i pairs a class with its view, and
     * registration order is match priority.
     */
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<MultiItemView<?>> mViews = new ArrayList<>();
    /**
     * The concrete views by view type, in the order first met.
     */
    private final List<MultiItemView<?>> mTypeViews = new ArrayList<>();
    /**
     * Never null, since setItems replaces a null list with an empty one; the caller's list is held
     * as given.
     */
    private List<?> mItems = Collections.emptyList();
    private OnItemClickListener mOnItemClickListener;

    public <T> void register(Class<? extends T> clazz, MultiItemView<T> view) {
        mClasses.add(clazz);
        mViews.add(view);
    }

    public void setItems(List<?> items) {
        // No change is signalled here; the caller must notify the RecyclerView after setting
        // items.
        mItems = items == null ? Collections.emptyList() : items;
    }

    public List<?> getItems() {
        return mItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        // For example, with two views registered for one class, an item the first view's
        // isForViewType rejects falls through to the second.
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).isInstance(item)
                    && ((MultiItemView<Object>) mViews.get(i)).isForViewType(item, position)) {
                MultiItemView<?> view = ((MultiItemView<Object>) mViews.get(i)).resolve(item, position);
                // indexOf uses equals, so the same view instance always gives the same type; a new
                // view gets the next index, so the third distinct view seen gets type 2.
                int type = mTypeViews.indexOf(view);
                if (type < 0) {
                    mTypeViews.add(view);
                    type = mTypeViews.size() - 1;
                }
                return type;
            }
        }
        // An item that matches no registration fails here; a null item matches no class and then
        // throws NullPointerException at getClass.
        throw new IllegalStateException("no view registered for " + item.getClass().getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it indexes an entry that view added to
        // mTypeViews.
        View itemView = mTypeViews.get(viewType).onCreateView(LayoutInflater.from(parent.getContext()), parent);
        return new ViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Object item = mItems.get(position);
        ((MultiItemView<Object>) mTypeViews.get(holder.getItemViewType())).onBindViewHolder(holder, item, position);
        // The position is read at click time because the one passed to this bind can go stale
        // after inserts or moves; NO_POSITION means the holder is no longer in the adapter's data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, mItems.get(pos), pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // A long click is consumed only when a listener exists and returns true.
                return mOnItemClickListener != null && pos != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder, mItems.get(pos), pos);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Only types present in mTypeViews are forwarded.
        if (type >= 0 && type < mTypeViews.size()) {
            mTypeViews.get(type).onViewAttachedToWindow(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
