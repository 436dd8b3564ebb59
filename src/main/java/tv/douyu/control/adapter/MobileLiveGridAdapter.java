/*
 * Fills grid cells with a LiveBean's name and online count joined by two spaces, e.g. a room named
 * "abc" with online "120" reads "abc  120". A recycled view is reused when it is a TextView, and
 * items must be LiveBean, since getView casts each one.
 */
package tv.douyu.control.adapter;


public class MobileLiveGridAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public MobileLiveGridAdapter() {
    }

    public MobileLiveGridAdapter(java.util.List<tv.douyu.model.bean.LiveBean> list, android.app.Activity activity) {
        this.data = list;
        this.context = activity;
    }

    /** The cells: room name and online count in a TextView (no cell layout exists). */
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
        // Relies on the grid asking only for positions below getCount, where getItem returns a
        // bean.
        tv.douyu.model.bean.LiveBean live = (tv.douyu.model.bean.LiveBean) getItem(position);
        view.setText(live.getName() + "  " + live.getOnline());
        return view;
    }
}
