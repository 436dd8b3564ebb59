/*
 * Shows SecondCategory names in cells, one TextView per item, reusing a recycled view only when it
 * is a TextView. setData swaps in a new list and redraws; the old list is left as it was.
 */
package tv.douyu.control.adapter;


/**
 * The categories the user picked for the home page, one name a cell (no cell layout exists).
 */
public class SelectedCatrgoryAdapter extends android.widget.BaseAdapter {
    private java.util.List<tv.douyu.model.bean.SecondCategory> data;

    public SelectedCatrgoryAdapter(java.util.List<tv.douyu.model.bean.SecondCategory> list) {
        this.data = list;
    }

    @Override
    public int getCount() {
        // A null list, e.g. after setData(null), shows no cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Precondition: position is below getCount; there is no null or range check here.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView view = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(parent.getContext());
        view.setText(data.get(position).getName());
        return view;
    }

    public void setData(java.util.List<tv.douyu.model.bean.SecondCategory> list) {
        this.data = list;
        notifyDataSetChanged();
    }
}
