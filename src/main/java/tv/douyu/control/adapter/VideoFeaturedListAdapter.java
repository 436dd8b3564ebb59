package tv.douyu.control.adapter;


public class VideoFeaturedListAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    public VideoFeaturedListAdapter() {
    }

    public VideoFeaturedListAdapter(android.support.v4.app.FragmentActivity fragmentActivity0, java.util.List<tv.douyu.control.adapter.VideoFeaturedListAdapter.UIModelBean> list1) {
        this.context = fragmentActivity0;
        this.data = list1;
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

    public void setData(java.util.List<tv.douyu.control.adapter.VideoFeaturedListAdapter.UIModelBean> list0) {
        this.data = new java.util.ArrayList<>(list0);
        notifyDataSetChanged();
    }

    public void addData(java.util.List<tv.douyu.control.adapter.VideoFeaturedListAdapter.UIModelBean> list0) {
        if (data == null) {
            data = new java.util.ArrayList<>();
        }
        data.addAll(list0);
        notifyDataSetChanged();
    }

    /** A featured collection as the list shows it (its title is the row text). */
    public static class UIModelBean {
        private tv.douyu.model.bean.CollectedOmnibusVideo.VideoFeaturedListItemBean item;

        public UIModelBean(tv.douyu.model.bean.CollectedOmnibusVideo.VideoFeaturedListItemBean videoFeaturedListItemBean0) {
            this.item = videoFeaturedListItemBean0;
        }

        public String getOmnibusId() {
            return item.getOmnibus_id();
        }

        @Override
        public String toString() {
            return item.getOmnibus_title();
        }
    }
}
