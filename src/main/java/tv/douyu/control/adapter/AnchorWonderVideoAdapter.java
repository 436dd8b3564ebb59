/*
 * List adapter for AnchorWonderVideoBean items. Each row shows the duration, title, count text and
 * a state label, which turns into a "new" background image when the bean reports the new state.
 * setVideos replaces the list and refreshes the view, and a null list yields zero rows. The first
 * row shows a top spacer, and every row except the last shows a bottom spacer.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.AnchorWonderVideoBean;

public class AnchorWonderVideoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setVideos is called; getCount and getVideo treat null as an empty list.
     */
    private List<AnchorWonderVideoBean> videos = null;

    public AnchorWonderVideoAdapter(Context context) {
        this.context = context;
    }

    public void setVideos(List<AnchorWonderVideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item's root view are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_anchor_video_layout, null);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.titleText = (TextView) convertView.findViewById(com.evmeto.bridge.R.id.tv_title);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count_content);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_duration_format);
            holder.bottomBlank=convertView.findViewById(R.id.view_bottom_blank);
            holder.topBlank=convertView.findViewById(R.id.view_top_blank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AnchorWonderVideoBean entity = getVideo(position);
        holder.durationText.setText(entity.getDurationFormat());
        holder.titleText.setText(entity.getTitle());
        holder.countText.setText(entity.getVideoCountText());
        // The new state clears the text and uses the drawable; otherwise, background 0 removes any
        // drawable left by a recycled row.
        if (entity.getIsNewSate()) {
            holder.stateText.setText("");
            holder.stateText.setBackgroundResource(R.drawable.ic_center_new);
        } else {
            holder.stateText.setText(entity.getSateText());
            holder.stateText.setBackgroundResource(0);
        }
        // Spacers depend on position, so both branches are needed for recycled rows. With 3 items,
        // row 0 gets top and bottom spacers, row 1 only the bottom one, and row 2 neither.
        if(position == 0){
            holder.topBlank.setVisibility(View.VISIBLE);
        }else{
            holder.topBlank.setVisibility(View.GONE);
        }
        if(position == getCount()-1){
            holder.bottomBlank.setVisibility(View.GONE);
        }else{
            holder.bottomBlank.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public AnchorWonderVideoBean getVideo(int position) {
        // Returns null only when no list is set; with a list, an out-of-range position throws from
        // List.get.
        return videos != null ? videos.get(position) : null;
    }

    private class ViewHolder {
        private TextView stateText;
        private TextView titleText;
        private TextView countText;
        private View bottomBlank;
        private View topBlank;
        private TextView durationText;
    }
}
