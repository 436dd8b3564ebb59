/*
 * Lists hot topics with one row for each topic. A row is built in code: a title view above a
 * horizontal strip of three equal-width video views. Click listeners for those four views are
 * registered once, when the holder is created. Each bind sets the title and fills the three video
 * slots from the topic's video list, blanking and hiding any slot that has no video.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * The hot topics: a row a topic, its title (topic_layout) over its first three videos
 * (video_layout1..3). Taps on these parts go to the list's onItemChildClick.
 */
public class HotTopicAdapter extends BaseAdapter<TopicBean> {
    /**
     * The three video slot ids, in display order. The same order is used to build, register and
     * fill the slots.
     */
    private static final int[] VIDEO_IDS = {R.id.video_layout1, R.id.video_layout2, R.id.video_layout3};
    /**
     * This adapter's own context, used to build rows. It hides the base class field that has the
     * same name.
     */
    private final Context context;

    public HotTopicAdapter(Context context, List<TopicBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(R.id.topic_layout);
        row.addView(title);
        LinearLayout videos = new LinearLayout(context);
        for (int id : VIDEO_IDS) {
            TextView video = new TextView(context);
            video.setId(id);
            // Zero width with a weight of 1 gives the three slots equal thirds of the strip.
            videos.addView(video, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        row.addView(videos);
        BaseViewHolder holder = new BaseViewHolder(row);
        onHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        // Registered once per holder, not on every bind, so a recycled row keeps its listeners.
        holder.addOnClickListener(R.id.topic_layout);
        for (int id : VIDEO_IDS) {
            holder.addOnClickListener(id);
        }
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, TopicBean item) {
        holder.setText(R.id.topic_layout, item.getTopicTitle());
        List<VodDetailBean> videos = item.getVideoList();
        for (int i = 0; i < VIDEO_IDS.length; i++) {
            // A slot has a video only if the list exists and is long enough. With two videos,
            // slots 0 and 1 show titles and slot 2 gets blank text and is hidden.
            boolean has = videos != null && i < videos.size();
            // The empty text clears any title left over from the row's previous topic when the
            // view is recycled.
            holder.setText(VIDEO_IDS[i], has ? videos.get(i).getVideoTitle() : "");
            holder.setVisible(VIDEO_IDS[i], has);
        }
    }
}
