package tv.douyu.control.adapter;


public class BlockDanmuListAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    public BlockDanmuListAdapter() {
    }

    public BlockDanmuListAdapter(android.content.Context context0, java.util.ArrayList<tv.douyu.model.bean.BlockDanmuBean> arrayList1, boolean b2) {
        this.context = context0;
        this.data = arrayList1;
    }

    /** The rows: the item text in a TextView (placeholder row view). */
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        return new android.support.v7.widget.RecyclerView.ViewHolder(new android.widget.TextView(parent.getContext())) {
        };
    }

    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        ((android.widget.TextView) holder.itemView).setText(String.valueOf(getItem(position)));
    }

    public void setOnDataChangeListener(tv.douyu.control.adapter.BlockDanmuListAdapter.OnDataChangeListener onDataChangeListener0) {
    }

    public void setData(java.util.List list0) {
    }

    public boolean getData() {
        return false;
    }

    public void addItem(tv.douyu.model.bean.BlockDanmuBean blockDanmuBean0) {
    }

    public interface OnDataChangeListener {
        void onDataChanged(int i0);
    }
}
