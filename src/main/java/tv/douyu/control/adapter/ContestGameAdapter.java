/*
 * Lists GameCateBean items in a RecyclerView, each row showing its String.valueOf text in a bare
 * TextView. The list starts as an empty ArrayList and grows only through addData. getData returns
 * that same list, not a copy, so a caller that edits it changes what appears at the next refresh.
 */
package tv.douyu.control.adapter;


public class ContestGameAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data = new java.util.ArrayList();

    protected android.content.Context context;

    public ContestGameAdapter() {
    }

    public ContestGameAdapter(android.app.Activity activity) {
        this.context = activity;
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

    public java.util.List<tv.douyu.model.bean.GameCateBean> getData() {
        return data;
    }

    public void addData(java.util.List<tv.douyu.model.bean.GameCateBean> newData) {
        // The batch is appended in order after the existing items; ArrayList.addAll throws
        // NullPointerException for a null batch.
        data.addAll(newData);
        // This rebinds every row, not only the appended range.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(tv.douyu.nf.adapter.adapter.BaseAdapter.OnItemClickListener listener) {
    }
}
