package tv.douyu.control.adapter;


public class FeatureRecomAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    public FeatureRecomAdapter() {
    }

    public FeatureRecomAdapter(android.content.Context context0, Object o1) {
        this.context = context0;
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

    public void setData(java.util.List<tv.douyu.model.bean.FeatureRecommendListBean> list0) {
        this.data = list0;
        notifyDataSetChanged();
    }
}
