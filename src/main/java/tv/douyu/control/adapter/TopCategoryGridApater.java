/*
 * Backs a grid of top categories that marks as selected each one holding a picked second category.
 * Each cell is a bare TextView with the category name. Its selected state comes from a set of ids
 * that setSelectedCategories rebuilds and then redraws.
 */
package tv.douyu.control.adapter;


public class TopCategoryGridApater extends android.widget.BaseAdapter {
    /**
     * Raw list, but getView casts each element to TopCategory.
     */
    protected java.util.List data;

    protected android.content.Context context;

    /**
     * Leaves data null, which makes the grid empty.
     */
    public TopCategoryGridApater() {
    }

    /** Ids of the top categories that hold a picked second category; their cells show selected. */
    private final java.util.Set<String> selectedIds = new java.util.HashSet<>();

    /**
     * The list is kept, not copied.
     */
    public TopCategoryGridApater(java.util.List<tv.douyu.model.bean.TopCategory> list) {
        this.data = list;
    }

    /** The cells: the category name in a TextView, selected when picked (no cell layout exists). */
    public int getCount() {
        // A null list counts as 0 cells.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions and a null list both give null instead of throwing.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        // The position is the id, so ids are not stable across data changes.
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        // A recycled view is reused only if it is already a TextView; anything else is replaced by
        // a new one.
        android.widget.TextView view = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(parent.getContext());
        tv.douyu.model.bean.TopCategory category = (tv.douyu.model.bean.TopCategory) getItem(position);
        view.setText(category.getName());
        // Compares the category id with the set, so the cell's selected drawable state follows the
        // current pick.
        view.setSelected(selectedIds.contains(category.getId()));
        return view;
    }

    /**
     * Rebuilds the set from the second categories' cate1 ids. The HashSet merges several seconds
     * under one top into a single id.
     */
    public void setSelectedCategories(java.util.List<tv.douyu.model.bean.SecondCategory> categories) {
        // Cleared first, so a top whose seconds were all unpicked loses its mark.
        selectedIds.clear();
        for (tv.douyu.model.bean.SecondCategory category : categories) {
            selectedIds.add(category.getCate1Id());
        }
        // Redraws every cell so the new selected states show.
        notifyDataSetChanged();
    }
}
