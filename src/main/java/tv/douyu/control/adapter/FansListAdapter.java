package tv.douyu.control.adapter;


public class FansListAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    public FansListAdapter() {
    }

    public FansListAdapter(android.content.Context context0, com.evmeto.lib.xdanmuku.bean.FansRankBean fansRankBean1, Object o2, String s3) {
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

    public void setInLiveRoom(boolean b0) {
    }

    public void setAnchor(boolean b0) {
    }

    public boolean isAnchor() {
        return false;
    }

    public void setOnItemClickListener(tv.douyu.control.adapter.FansListAdapter.MyItemClickListener myItemClickListener0) {
    }

    public void setRoomId(String s0) {
    }

    public void setData(java.util.ArrayList<com.evmeto.lib.xdanmuku.bean.FansBean> arrayList0) {
    }

    public void setFansRankBean(com.evmeto.lib.xdanmuku.bean.FansRankBean fansRankBean0) {
    }

    public interface MyItemClickListener {
        void onItemClick(android.view.View view0, int i1);
    }
}
