/*
 * A ListView adapter over VideoInfoBean items. Recycled views are reused only when they are
 * TextViews, and getItem answers null instead of throwing for a null list or a position outside
 * 0..size-1. Row ids equal positions.
 */
package tv.douyu.control.adapter;


public class HotLiveAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public HotLiveAdapter() {
    }

    public HotLiveAdapter(java.util.List<tv.douyu.model.bean.VideoInfoBean> list) {
        // Only the list is stored; this constructor leaves context null.
        this.data = list;
    }

    /** The rows: the item text in a TextView (placeholder row view). */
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
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
