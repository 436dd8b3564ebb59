/*
 * Renders video tasks as compact rows: a daily tag, a title with optional progress, and a reward
 * amount and unit. There is no description and no expansion. getView reuses convertView and
 * delegates all binding to bindView.
 */
package tv.douyu.vod.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.util.List;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.model.bean.VodTaskBean;

public class VodSimpleTaskAdapter extends BaseListAdapter<VodTaskBean> {

    private Context context;

    public VodSimpleTaskAdapter(Context context, List<VodTaskBean> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_video_task, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    public void bindView(View convertView, int position) {
        final VodTaskBean item = getItem(position);
        TextView dailyTaskTag = (TextView) DYViewHolder.get(convertView, R.id.daily_task_tag);
        TextView taskTitle = (TextView) DYViewHolder.get(convertView, R.id.task_title);
        TextView taskRewardNum = (TextView) DYViewHolder.get(convertView, R.id.task_reward);
        TextView taskRewardUnit = (TextView) DYViewHolder.get(convertView, R.id.task_reward_unit);
        View divider = DYViewHolder.get(convertView, com.evmeto.yuba.R.id.divider);

        // A sent reward colours the amount and unit fc_06 and wraps the amount in the done-reward
        // string. An unsent reward uses fc_10.
        final boolean isSend = item.getIsSend();

        taskRewardNum.setTextColor(ContextCompat.getColor(context, isSend ? R.color.fc_06 : R.color.fc_10));
        taskRewardUnit.setTextColor(ContextCompat.getColor(context, !isSend ? R.color.fc_10 : R.color.fc_06));

        // Checked on every bind so rows follow the current orientation.
        if (DYWindowUtils.isPortrait()) {
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.white2));
            dailyTaskTag.setBackgroundResource(R.drawable.shape_videotask_daily_white_bg);
            taskTitle.setTextColor(ContextCompat.getColor(context, R.color.fc_02));
        } else {
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.vod_task_divider_land));
            dailyTaskTag.setBackgroundResource(R.drawable.shape_videotask_daily_black_bg);
            taskTitle.setTextColor(ContextCompat.getColor(context, R.color.fc_08));
        }

        // Type "0" pairs the silver amount with the yuwan unit. Any other value, null included,
        // pairs the exp amount with the exp unit.
        boolean isTvRewardType = "0".equals(item.getType());
        taskRewardUnit.setText(isTvRewardType ? R.string.yuwan : R.string.exp);
        String rewardNum = isTvRewardType ? item.getSilver() : item.getExp();
        taskRewardNum.setText(isSend ? context.getString(R.string.video_task_done_reward, rewardNum) : rewardNum);

        // A task count of zero or less shows the bare title. Otherwise, for example, done "2" of
        // "5" with no reward sent uses the in-progress template, while done "0" or a sent reward
        // uses the complete template.
        if (DYNumberUtils.toInt(item.getTaskCount()) <= 0) {
            taskTitle.setText(item.getTaskTitle());
        } else {
            String format = String.format(context.getString(DYNumberUtils.toInt(item.getTaskDoneCount()) == 0 || isSend
                            ? R.string.video_task_complete_detail : R.string.video_task_ing_detail),
                    item.getTaskTitle(), item.getTaskDoneCount(), item.getTaskCount());
            // The formatted string is parsed as HTML before display.
            taskTitle.setText(Html.fromHtml(format));
        }
    }

}
