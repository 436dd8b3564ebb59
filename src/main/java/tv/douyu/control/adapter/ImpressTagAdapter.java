package tv.douyu.control.adapter;


public class ImpressTagAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    public ImpressTagAdapter() {
    }

    public ImpressTagAdapter(android.app.Activity activity0, java.util.ArrayList<tv.douyu.nf.core.bean.Room> arrayList1) {
        this.context = activity0;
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

    public Object getData() {
        return null;
    }

    public void setOnItemClickListener(tv.douyu.nf.adapter.adapter.BaseAdapter.OnItemClickListener onItemClickListener0) {
    }

    public void addData(java.util.List<tv.douyu.nf.core.bean.Room> list0) {
    }
}
