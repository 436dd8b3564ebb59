package tv.douyu.control.adapter;


public class RankingInvisibilityAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public RankingInvisibilityAdapter() {
    }

    public RankingInvisibilityAdapter(tv.douyu.view.activity.RankingInvisibilityActivity rankingInvisibilityActivity0, java.util.List<tv.douyu.model.bean.RoomBean2> list1) {
        this.context = rankingInvisibilityActivity0;
        this.data = list1;
    }

    /** The rows: the item text in a TextView (placeholder row view). */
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
        view.setText(String.valueOf(getItem(position)));
        return view;
    }

    public boolean isEditMode() {
        return false;
    }

    public void clearSelection() {
    }

    public boolean isAllSelected() {
        return false;
    }

    public void selectAll() {
    }

    public java.util.List<tv.douyu.model.bean.RoomBean2> getSelectedRooms() {
        return null;
    }

    public int getSelectedCount() {
        return 0;
    }

    public void setEditMode(boolean b0) {
    }
}
