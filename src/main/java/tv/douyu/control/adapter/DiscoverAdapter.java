/*
 * A ListView adapter that shows each data item as its String.valueOf text in a TextView. getItem
 * answers null for a null list or an out-of-range position. The activity constructor stores only
 * the context.
 */
package tv.douyu.control.adapter;


public class DiscoverAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public DiscoverAdapter() {
    }

    public DiscoverAdapter(android.support.v4.app.FragmentActivity activity) {
        this.context = activity;
    }

    /** The rows: the item text in a TextView (placeholder row view). */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        // The ids equal the positions, so an id follows the row slot rather than the item.
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; instanceof is false for null, so the
        // first call creates one.
        android.widget.TextView view = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(parent.getContext());
        view.setText(String.valueOf(getItem(position)));
        return view;
    }

    public void setVideoPassNum(String num) {
    }

    public void setHotGames(java.util.List<tv.douyu.model.bean.HotMobileGameBean> games, boolean isGameCenterOpen) {
    }

    public void setTopics(java.util.List<tv.douyu.model.bean.FishPubTopicBean> topics) {
    }
}
