/*
 * Renders a list of video tasks, each with a daily tag, a title with optional progress, a reward
 * amount and unit, and an expandable description. getView reuses convertView and delegates to
 * bindView, which recolours the row for portrait or landscape on every bind. selectedPosition
 * holds the single expanded row. A tap on a row that has a description toggles its expansion and
 * rebinds the whole list.
 */
package tv.douyu.vod.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.util.List;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.model.bean.VodTaskBean;

public class VodDetailTaskAdapter extends BaseListAdapter<VodTaskBean> {

    private Context context;
    /**
     * -1 means no row is expanded.
     */
    private int selectedPosition = -1;

    public VodDetailTaskAdapter(Context context, List<VodTaskBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_video_task, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    public void bindView(View convertView, final int position) {
        final VodTaskBean item = getItem(position);
        TextView dailyTaskTag = (TextView) DYViewHolder.get(convertView, R.id.daily_task_tag);
        TextView taskTitle = (TextView) DYViewHolder.get(convertView, R.id.task_title);
        TextView taskRewardNum = (TextView) DYViewHolder.get(convertView, R.id.task_reward);
        TextView taskRewardUnit = (TextView) DYViewHolder.get(convertView, R.id.task_reward_unit);
        final View divider = DYViewHolder.get(convertView, com.evmeto.yuba.R.id.divider);
        TextView taskDetail = (TextView) DYViewHolder.get(convertView, R.id.task_detail);
        ImageView arrow = (ImageView) DYViewHolder.get(convertView, R.id.arrow);

        // When the reward has already been sent, the amount and unit use the fc_06 colour and the
        // amount is wrapped in the done-reward string.
        final boolean isSend = item.getIsSend();

        taskRewardNum.setTextColor(ContextCompat.getColor(context, isSend ? R.color.fc_06 : R.color.fc_10));
        taskRewardUnit.setTextColor(ContextCompat.getColor(context, isSend ? R.color.fc_06 : R.color.fc_10));
        // Orientation is read on each bind, so rows rebound after a rotation pick up the matching
        // colours and tag background.
        if (DYWindowUtils.isPortrait()) {
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.white2));
            dailyTaskTag.setBackgroundResource(R.drawable.shape_videotask_daily_white_bg);
            taskTitle.setTextColor(ContextCompat.getColor(context, R.color.fc_02));
        } else {
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.vod_task_divider_land));
            dailyTaskTag.setBackgroundResource(R.drawable.shape_videotask_daily_black_bg);
            taskTitle.setTextColor(ContextCompat.getColor(context, R.color.fc_08));
        }

        // Type "0" shows the silver amount with the yuwan unit. Any other type, including null,
        // shows the exp amount with the exp unit.
        boolean isTvRewardType = "0".equals(item.getType());
        taskRewardUnit.setText(isTvRewardType ? R.string.yuwan : R.string.exp);
        String rewardNum = isTvRewardType ? item.getSilver() : item.getExp();
        taskRewardNum.setText(isSend ? context.getString(R.string.video_task_done_reward, rewardNum) : rewardNum);

        // Progress appears only when the task count parses above zero. For example, count "3" with
        // done "1" and no reward sent uses the in-progress template with (title, "1", "3"). Done
        // "0", or a sent reward, picks the complete template instead.
        if (DYNumberUtils.toInt(item.getTaskCount()) <= 0) {
            taskTitle.setText(item.getTaskTitle());
        } else {
            String format = String.format(context.getString(DYNumberUtils.toInt(item.getTaskDoneCount()) == 0
                            || isSend ? R.string.video_task_complete_detail : R.string.video_task_ing_detail),
                    item.getTaskTitle(), item.getTaskDoneCount(), item.getTaskCount());
            // The template output is parsed as HTML, so markup in it or in the task title is
            // rendered.
            taskTitle.setText(Html.fromHtml(format));
        }
        taskDetail.setText(item.getTaskContent());

        // An expanded row shows its description and hides its bottom divider.
        final boolean showDetail = selectedPosition == position;

        taskDetail.setVisibility(showDetail ? View.VISIBLE : View.GONE);
        divider.setVisibility(showDetail ? View.GONE : View.VISIBLE);
        arrow.setImageResource(showDetail ? R.drawable.icon_vod_task_down_arrow : R.drawable.icon_vod_task_detail_arrow);

        // Rows without a description show no arrow, and their taps are ignored.
        final boolean hideArrow = TextUtils.isEmpty(item.getTaskContent());
        arrow.setVisibility(hideArrow ? View.GONE : View.VISIBLE);

        // The listener is set again on each bind, so the captured position and hideArrow belong to
        // the row's current data. Tapping the expanded row collapses it; tapping another row moves
        // the expansion there.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hideArrow) {
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }
}
