package tv.douyu.control.adapter;


public class CrashReviewAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public CrashReviewAdapter() {
    }

    public CrashReviewAdapter(tv.douyu.view.activity.CrashReviewActivity activity, java.util.List<java.lang.String[]> list) {
        this.context = activity;
        this.data = list;
    }

    /**
     * The rows, one per crash report as CrashReviewActivity.getCrashContent builds it: {file name, contents, version,
     * date}; a row shows the date and version, then the report's file name.
     */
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
        String[] crash = (String[]) getItem(position);
        view.setText(crash[3] + "  " + crash[2] + "\n" + crash[0]);
        return view;
    }
}
