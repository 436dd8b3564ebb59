/*
 * Builds each author row in code instead of inflating a layout: a vertical LinearLayout holds a
 * name TextView above a horizontal strip of three equal-width video TextViews, whose ids come from
 * VIDEO_IDS. onCreateViewHolder builds that tree and passes the holder to onHolderCreated, which
 * registers the name and the three videos as child-click targets. convert then fills the views for
 * each author and hides any slot the author has no video for. Header and footer holders still come
 * from BaseAdapter.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodFollowUserBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * The followed video authors: a row an author, the name (user_layout) over the author's first
 * three videos (video_layout1..3). Taps on these parts go to the list's onItemChildClick.
 */
public class VodFollowListAdapter extends BaseAdapter<VodFollowUserBean> {
    /**
     * The array order is the slot order: index i of an author's video list goes to VIDEO_IDS[i],
     * and the array length caps how many videos show.
     */
    private static final int[] VIDEO_IDS = {R.id.video_layout1, R.id.video_layout2, R.id.video_layout3};
    private final Activity activity;

    public VodFollowListAdapter(Activity activity, List<VodFollowUserBean> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and footers keep the base class's views; only data rows get the built tree.
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return super.onCreateViewHolder(parent, viewType);
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView user = new TextView(activity);
        user.setId(R.id.user_layout);
        row.addView(user);
        LinearLayout videos = new LinearLayout(activity);
        for (int id : VIDEO_IDS) {
            TextView video = new TextView(activity);
            video.setId(id);
            // Width 0 with weight 1 splits the strip's width evenly among the three videos.
            videos.addView(video, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        row.addView(videos);
        BaseViewHolder holder = new BaseViewHolder(row);
        // Data rows do not go through super here, so the child-click registration is made by this
        // call; without it, taps on the name and videos would reach onItemClick instead of
        // onItemChildClick.
        onHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        holder.addOnClickListener(R.id.user_layout);
        for (int id : VIDEO_IDS) {
            holder.addOnClickListener(id);
        }
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, VodFollowUserBean item) {
        holder.setText(R.id.user_layout, item.getNickname());
        List<VodDetailBean> videos = item.getVideoList();
        for (int i = 0; i < VIDEO_IDS.length; i++) {
            // A null or short list leaves the remaining slots empty and GONE. Example: two videos
            // fill slots 0 and 1 and hide slot 2.
            boolean has = videos != null && i < videos.size();
            // The text is cleared as well as hidden, so a recycled row keeps no title from the
            // previous author.
            holder.setText(VIDEO_IDS[i], has ? videos.get(i).getVideoTitle() : "");
            holder.setVisible(VIDEO_IDS[i], has);
        }
    }
}
