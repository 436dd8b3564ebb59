/*
 * Feeds a grid of one category's videos. Each cell inflates the shared video row layout once, then
 * refills it on reuse with cover, title, duration, formatted play count and author from a
 * VideoInfoBean.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VideoInfoBean;

/** The video grid of a game category (VideoListActivity): each video's cover, title, duration, play count and author. */
public class VideoGridAdapter extends BaseAdapter {
    /**
     * The list is kept, not copied; a null list shows no cells.
     */
    protected List<VideoInfoBean> data;

    /**
     * Leaves data null, which gives an empty grid.
     */
    public VideoGridAdapter() {
    }

    public VideoGridAdapter(List<VideoInfoBean> list) {
        this.data = list;
    }

    @Override
    public int getCount() {
        // Returns 0 when there is no list.
        return data == null ? 0 : data.size();
    }

    @Override
    public VideoInfoBean getItem(int position) {
        // Returns null outside the list bounds.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates once per cell. Reused cells already hold the row layout, so every findViewById
        // below finds its view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_recom_vod, null);
        }
        VideoInfoBean video = getItem(position);
        // Loads the cover, then sets the text fields. The play count passes through the
        // video_play_time string resource as its format argument rather than being shown raw.
        ImageLoader.getInstance().loadImage((android.widget.ImageView) convertView.findViewById(R.id.preview_iv), video.getCover_src());
        ((TextView) convertView.findViewById(R.id.recom_title)).setText(video.getTitle());
        ((TextView) convertView.findViewById(R.id.recom_video_duration)).setText(video.getDurationStr());
        ((TextView) convertView.findViewById(R.id.recom_playtimes)).setText(convertView.getResources().getString(R.string.video_play_time, video.getPlayTimesStr()));
        ((TextView) convertView.findViewById(R.id.recom_author)).setText(video.getAuthor());
        // The same view is returned whether it was reused or new.
        return convertView;
    }
}
