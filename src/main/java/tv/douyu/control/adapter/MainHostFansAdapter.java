package tv.douyu.control.adapter;


public class MainHostFansAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public MainHostFansAdapter() {
    }

    public MainHostFansAdapter(java.util.List list, android.support.v4.app.FragmentActivity fragmentActivity1) {
        this.data = list;
        this.context = fragmentActivity1;
    }

    /** The rows: the name in a TextView (no row layout exists). */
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
        view.setText(((tv.douyu.model.bean.HostFansBean) getItem(position)).getAnickname());
        return view;
    }

    public void setTrendMode(boolean b0) {
    }
}
