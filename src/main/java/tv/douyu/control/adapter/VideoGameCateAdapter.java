/*
 * Lists the video section's game categories by name. Rows use the platform one-line list layout
 * and are recycled through convertView.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.VideoGameBean;

/** The game categories of the video section (VideoGameCateActivity): each category's name. */
public class VideoGameCateAdapter extends BaseAdapter {
    /**
     * May be null; the adapter then shows no rows.
     */
    protected List<VideoGameBean> data;

    /**
     * Leaves data null, which gives an empty list.
     */
    public VideoGameCateAdapter() {
    }

    public VideoGameCateAdapter(List<VideoGameBean> list) {
        this.data = list;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public VideoGameBean getItem(int position) {
        // Out-of-range or null-list lookups give null; getView handles that.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled. A reused row keeps the platform layout, so text1
        // is always present.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
        }
        VideoGameBean game = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(game == null ? "" : game.getCateName());
        return convertView;
    }
}
