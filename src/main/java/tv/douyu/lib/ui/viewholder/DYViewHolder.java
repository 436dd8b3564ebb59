package tv.douyu.lib.ui.viewholder;

import android.util.SparseArray;
import android.view.View;

/**
 * List-item view holder: the first lookup of an id in an item view runs findViewById, later
 * lookups of the same id in the same item view come from a cache kept in the view's tag.
 */
public final class DYViewHolder {

    private DYViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        if (view == null) {
            return null;
        }
        SparseArray<View> holder;
        Object tag = view.getTag();
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            if (child != null) {
                holder.put(id, child);
            }
        }
        return (T) child;
    }
}
