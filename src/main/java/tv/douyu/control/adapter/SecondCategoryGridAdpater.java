/*
 * Shows category names in grid cells and marks a cell selected when its category id is in
 * selectedIds. The id list starts empty. The second constructor or setSelectedIds replaces it
 * rather than merging into it, and setSelectedIds also redraws the grid. Items must be
 * SecondCategory, since getView casts each one.
 */
package tv.douyu.control.adapter;


public class SecondCategoryGridAdpater extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public SecondCategoryGridAdpater() {
    }

    /** Ids of the categories the user picked; their cells show selected. */
    private java.util.List<String> selectedIds = new java.util.ArrayList<>();

    public SecondCategoryGridAdpater(java.util.List<tv.douyu.model.bean.SecondCategory> list) {
        this.data = list;
    }

    /**
     * Keeps the caller's id list by reference, so later changes to it show on the next redraw.
     */
    public SecondCategoryGridAdpater(java.util.List<tv.douyu.model.bean.SecondCategory> list, java.util.List<String> selectedIds) {
        this.data = list;
        this.selectedIds = selectedIds;
    }

    /** The cells: the category name in a TextView, selected when picked (no cell layout exists). */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView view = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(parent.getContext());
        tv.douyu.model.bean.SecondCategory category = (tv.douyu.model.bean.SecondCategory) getItem(position);
        view.setText(category.getName());
        // List.contains compares with equals, so ids match by string value; e.g. ids ["3"] selects
        // the cell whose category id is "3".
        view.setSelected(selectedIds.contains(category.getId()));
        return view;
    }

    public void setSelectedIds(java.util.List<java.lang.String> ids) {
        selectedIds = ids;
        // Redraws at once so every visible cell's selected state follows the new ids.
        notifyDataSetChanged();
    }
}
