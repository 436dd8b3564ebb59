/*
 * Renders clip beans into item_preview_wonderful_times rows, each with an index, a duration
 * written in minutes and seconds, a formatted duration and a status button. Two adapter fields
 * shape every row. playingId marks the row now playing: its index is hidden, the playing indicator
 * is shown and its texts turn to the fc_09 colour. publishActive picks orange or grey styling for
 * the publish button. setPlayingId refreshes the list itself, while setPublishActive leaves the
 * refresh to the caller.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;

import tv.douyu.model.bean.PreWonderfulListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class PreviewWonderfulTimesAdapter extends BaseAdapter<PreWonderfulListBean> {

    private Context context;
    /**
     * Starts empty rather than null because convert calls equalsIgnoreCase on it directly, so it
     * must stay non-null.
     */
    private String playingId = "";
    private boolean publishActive = true;

    public PreviewWonderfulTimesAdapter(Context context, List<PreWonderfulListBean> beanList) {
        super(R.layout.item_preview_wonderful_times, beanList);
        this.context = context;
    }

    public void setPlayingId(String playingId) {
        this.playingId = playingId;
        this.notifyDataSetChanged();
    }

    public String getPlayingId() {
        return this.playingId;
    }

    /**
     * Does not call notifyDataSetChanged, so the button style changes only after the next refresh.
     */
    public void setPublishActive(boolean active) {
        this.publishActive = active;

    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
        // Routes clicks on the status button through the holder's listener; a handler can read the
        // Boolean tag that convert sets on that button.
        holder.addOnClickListener(R.id.item_pre_wonderful_times_status);
    }

    @Override
    protected int getItemType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, PreWonderfulListBean item) {
        TextView indexTxt = holder.getView(R.id.item_pre_wonderful_times_index);
        TextView durationTxt = holder.getView(R.id.item_pre_wonderful_times_duration);
        TextView focusTxt = holder.getView(R.id.item_pre_wonderful_times_durationFormat);
        final TextView statusBtn = holder.getView(R.id.item_pre_wonderful_times_status);

        indexTxt.setText(String.valueOf(item.getIndex()));

        // Durations under 60 seconds show seconds only, e.g. 45 gives "45秒". Whole minutes drop
        // the seconds, e.g. 120 gives "2分钟". Otherwise both parts show, e.g. 135 gives min 2 and
        // sec 15, so "2分15秒".
        int dur = item.getDuration();
        if (dur < 60) {
            durationTxt.setText(dur + "秒");
        } else {
            int min = dur / 60;
            int sec = dur % 60;
            if (sec == 0) {
                durationTxt.setText(min + "分钟");
            } else {
                durationTxt.setText(min + "分" + sec + "秒");
            }

        }
        focusTxt.setText(item.getDurationFormat());

        // A null id from the bean never matches, so such a row always shows as not playing.
        if (playingId.equalsIgnoreCase(item.getId())) {
            indexTxt.setVisibility(View.GONE);
            holder.setVisible(R.id.item_pre_wonderful_times_playing, true);
            durationTxt.setTextColor(context.getResources().getColor(R.color.fc_09));
            focusTxt.setTextColor(context.getResources().getColor(R.color.fc_09));
        } else {
            indexTxt.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.item_pre_wonderful_times_playing, false);
            durationTxt.setTextColor(context.getResources().getColor(R.color.fc_03));
            focusTxt.setTextColor(context.getResources().getColor(R.color.fc_03));
        }

        // An empty or null status means the clip can still be published: the button reads "发布"
        // with tag true, and publishActive only changes its look. A non-empty status is shown as
        // plain text with no background and tag false.
        if (TextUtils.isEmpty(item.getStatus())) {

            statusBtn.setText("发布");
            if (publishActive) {
                statusBtn.setBackgroundResource(R.drawable.bg_btn_publish_orange);
                statusBtn.setTextColor(context.getResources().getColor(R.color.fc_09));
                statusBtn.setTag(true);
            } else {
                statusBtn.setBackgroundResource(R.drawable.bg_btn_publish_grey);
                statusBtn.setTextColor(context.getResources().getColor(R.color.fc_05));
                statusBtn.setTag(true);
            }
        } else {
            statusBtn.setText(item.getStatus());
            statusBtn.setBackgroundResource(0);
            statusBtn.setTextColor(context.getResources().getColor(R.color.fc_05));
            statusBtn.setTag(false);
        }


    }
}
