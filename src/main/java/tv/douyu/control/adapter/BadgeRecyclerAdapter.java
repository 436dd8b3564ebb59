package tv.douyu.control.adapter;


public class BadgeRecyclerAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    protected java.util.List data;

    protected android.content.Context context;

    private final java.util.Map<Integer, Boolean> checked = new java.util.HashMap<>();

    public BadgeRecyclerAdapter() {
    }

    public BadgeRecyclerAdapter(android.content.Context context, java.util.List<com.evmeto.lib.xdanmuku.bean.BadgeBean> badges, int page, int pageSize, int style, tv.douyu.view.view.BadgeGridViewGallery badgeGridViewGallery) {
        this.context = context;
        this.data = badges;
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

    public void a(Object o0) {
    }

    /** Whether an item of this page is checked. */
    public boolean hasChecked() {
        return checked.containsValue(true);
    }

    /** Clears this page's checks. */
    public void clearChecked() {
        checked.clear();
        notifyDataSetChanged();
    }

    /** The checked state, keyed by global position. */
    public java.util.Map<Integer, Boolean> getCheckedMap() {
        return checked;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }
}
