/*
 * Two-level list of games and their score tasks. A group row shows a game's icon, name,
 * description and an arrow that tracks expansion. A child row shows one task with a button whose
 * label, background and enabled state follow the task's status string. A click on the button,
 * ignored when isFastClick reports a rapid repeat, either passes the task id to the
 * GameTaskCallback (status "1") or starts a game download (status "0" with a non-empty link).
 * setCallback must have been called with a non-null callback for claims to go anywhere.
 */
package tv.douyu.scoreconversion.task;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.scoreconversion.api.jsonbean.ScoreGameBean;
import tv.douyu.scoreconversion.api.jsonbean.ScoreGameTaskBean;
import tv.douyu.view.view.CustomImageView;

class ScoreGameAdapter extends BaseExpandableListAdapter{
    private Context context;
    private List<ScoreGameBean> groups;

    /**
     * When this is null, clicks on claimable tasks do nothing.
     */
    private GameTaskCallback callback;

    public void setCallback(GameTaskCallback callback) {
        this.callback = callback;
    }

    ScoreGameAdapter(Context context, List<ScoreGameBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list never asks the other methods, which index
        // the list directly, for a position.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null task list counts as zero children, so getChild and getChildView, which index it
        // directly, are never reached for that group.
        return groups.get(groupPosition).getGameTasks() == null ? 0 : groups.get(groupPosition).getGameTasks().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getGameTasks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            // The holder constructor stores itself as the view's tag, which is what the else
            // branch reads back when the view is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.game_task_group_item, null);
            holder = new GroupViewHolder(convertView);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ScoreGameBean gameBean = groups.get(groupPosition);
        ImageLoader.getInstance().loadImage(holder.iconIv, gameBean.getGamePic());
        holder.titleTv.setText(gameBean.getGameName());
        holder.contentTv.setText(gameBean.getGameContent());
        // Up arrow when expanded, down arrow when collapsed.
        if (isExpanded) {
            holder.arrowIv.setImageResource(R.drawable.icon_triangle_up);
        } else {
            holder.arrowIv.setImageResource(R.drawable.icon_triangle_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.game_task_child_item, null);
            holder = new ChildViewHolder(convertView);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        ScoreGameBean gameBean = groups.get(groupPosition);
        ScoreGameTaskBean taskBean = gameBean.getGameTasks().get(childPosition);
        holder.titleTv.setText(taskBean.getTaskName());
        // The add_score_tip format string receives the task content as its argument.
        holder.pointTv.setText(String.format(context.getString(R.string.add_score_tip), taskBean.getContent()));

        // The button is re-enabled first because a recycled row may have been disabled for another
        // task. Only the "undone" and "received" branches turn it off. Any other status keeps the
        // recycled row's label and background.
        holder.downloadBtn.setEnabled(true);
        // "1" means the score can be claimed. "0" means the task is not done: download is offered
        // if a link exists, otherwise the button is greyed out. "2" means the score was already
        // received.
        if ("1".equals(taskBean.getStatus())) {
            holder.downloadBtn.setText(R.string.receive);
            holder.downloadBtn.setBackgroundResource(R.drawable.bg_btn_clickable);
        } else if ("0".equals(taskBean.getStatus())) {
            if (!TextUtils.isEmpty(taskBean.getLink())) {
                holder.downloadBtn.setText(R.string.score_task_download);
                holder.downloadBtn.setBackgroundResource(R.drawable.bg_btn_clickable);
            } else {
                holder.downloadBtn.setText(R.string.undone);
                holder.downloadBtn.setBackgroundResource(R.drawable.bg_btn_unclick);
                holder.downloadBtn.setEnabled(false);
            }
        } else if ("2".equals(taskBean.getStatus())) {
            holder.downloadBtn.setText(R.string.already_received);
            holder.downloadBtn.setBackgroundResource(R.drawable.bg_btn_unclick);
            holder.downloadBtn.setEnabled(false);
        }
        // A new listener is attached on every bind and captures the current beans, so a recycled
        // button acts for the task it now shows.
        holder.downloadBtn.setOnClickListener(createClickListener(taskBean, gameBean));
        return convertView;
    }

    private View.OnClickListener createClickListener(final ScoreGameTaskBean taskBean, final ScoreGameBean gameBean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time from the captured bean, not taken from
                // the label shown on the button.
                if (!DYViewUtils.isFastClick()) {
                    if ("1".equals(taskBean.getStatus())) {
                        if (callback != null) {
                            callback.obtainScore(taskBean.getTaskId());
                        }
                    } else if ("0".equals(taskBean.getStatus())) {
                        if (!TextUtils.isEmpty(taskBean.getLink())) {
                            // Macros in the link are replaced using the clicked view's context
                            // before the download starts, and the game's id, package, name and
                            // picture go along with it.
                            HalleyDownloadManager.getInstance().startDownloadGame(v.getContext(), gameBean.getAppId(),
                                    AdMacroRpcConstants.replaceMacros(taskBean.getLink(), v.getContext()), gameBean.getPkgName(), gameBean.getGameName(), gameBean.getGamePic(), "");
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable, so tasks are acted on only through their button.
        return false;
    }

    private static class GroupViewHolder{
        CustomImageView iconIv;
        TextView titleTv;
        TextView contentTv;
        ImageView arrowIv;
        GroupViewHolder(View view) {
            iconIv = (CustomImageView) view.findViewById(R.id.game_civ);
            titleTv = (TextView) view.findViewById(R.id.game_title);
            contentTv = (TextView) view.findViewById(R.id.game_content);
            arrowIv = (ImageView) view.findViewById(R.id.arraw_iv);
            view.setTag(this);
        }
    }

    private static class ChildViewHolder {
        TextView titleTv;
        TextView pointTv;
        TextView downloadBtn;
        ChildViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.task_title_tv);
            pointTv = (TextView) view.findViewById(R.id.task_point_tv);
            downloadBtn = (TextView) view.findViewById(R.id.btn_download);
            view.setTag(this);
        }
    }

    /**
     * Implemented by the host so it can claim the score for the given task id.
     */
    interface GameTaskCallback{
        void obtainScore(String taskId);
    }
}
