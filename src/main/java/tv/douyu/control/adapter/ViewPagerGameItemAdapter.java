/*
 * Splits one shared game list into fixed-size pages for a pager. Each page adapter sees only its
 * slice from start to start plus pageSize. Cells are bare TextViews with the tag name, and a tap
 * reports its index within the page, not within the whole list.
 */
package tv.douyu.control.adapter;


/**
 * One page of the game grid: the games from page * pageSize on, at most pageSize of them, one tag
 * name a cell (no cell layout exists). A tap reports the position within the page.
 */
public class ViewPagerGameItemAdapter extends android.widget.BaseAdapter {
    /**
     * The whole list shared by all pages; this page reads only its slice.
     */
    private final java.util.List<tv.douyu.model.bean.GameBean> data;
    /**
     * Index of this page's first game in the full list.
     */
    private final int start;
    private final int pageSize;
    /**
     * Set after construction; taps before that are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ViewPagerGameItemAdapter(android.content.Context context, java.util.List<tv.douyu.model.bean.GameBean> list, int page, int pageSize) {
        this.data = list;
        // For example, page 2 with pageSize 8 starts at index 16.
        this.start = page * pageSize;
        this.pageSize = pageSize;
    }

    public int getCount() {
        // With 20 games and pageSize 8: page 2 shows min(8, 20-16) = 4 cells. Page 3 gives 20-24 =
        // -4, which max clamps to 0.
        return Math.max(0, Math.min(pageSize, data.size() - start));
    }

    public Object getItem(int position) {
        // Shifts the page position to the full list, e.g. position 1 on page 2 of size 8 is index
        // 17.
        return data.get(start + position);
    }

    public long getItemId(int position) {
        // The id is the position within the page.
        return position;
    }

    public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
        // Reuses a recycled view only when it is a TextView.
        android.widget.TextView view = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(parent.getContext());
        view.setText(((tv.douyu.model.bean.GameBean) getItem(position)).getTagName());
        // A new listener on every bind captures this cell's page position, so a reused view
        // reports its current position.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Null-checked at tap time, so a listener set later still gets taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Replaces any earlier listener; null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the position within the page, which a caller adds to page * pageSize to find the
     * game.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
