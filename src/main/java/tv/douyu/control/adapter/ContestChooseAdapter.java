/*
 * A RecyclerView adapter that shows each item of the protected data list as its String.valueOf
 * text in a bare TextView. The activity constructor stores only the context. getItemCount and
 * getItem both treat a null list as empty.
 */
package tv.douyu.control.adapter;


public class ContestChooseAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    public ContestChooseAdapter() {
    }

    public ContestChooseAdapter(android.support.v4.app.FragmentActivity activity) {
        this.context = activity;
    }

    /** The rows: the item text in a TextView (placeholder row view). */
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        // This returns null instead of throwing for a null list or a position outside 0..size-1;
        // String.valueOf then writes "null" into the row.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new android.support.v7.widget.RecyclerView.ViewHolder(new android.widget.TextView(parent.getContext())) {
        };
    }

    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        ((android.widget.TextView) holder.itemView).setText(String.valueOf(getItem(position)));
    }

    public void h(int position) {
    }

    public Object getData() {
        return null;
    }

    public void addData(java.util.List<tv.douyu.model.bean.GameScheduleBean> newData) {
    }

    public void setOnItemClickListener(tv.douyu.nf.adapter.adapter.BaseAdapter.OnItemClickListener listener) {
    }
}
