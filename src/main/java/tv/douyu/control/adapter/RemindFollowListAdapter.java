/*
 * Shows the user's followed rooms in a list, each with a switch that turns that room's live
 * reminder on or off. A shared remindStatus of "0" disables every switch and draws it gray, and
 * setRemindStatus redraws the list when that status changes. Flipping a switch updates the item's
 * launchRemind at once and sends the new state to the server. On success, the first tag in the
 * response is passed to the push manager with the new state. On failure, the item's old value is
 * put back and the list is redrawn.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.model.bean.RemindFollowListBean;
import tv.douyu.view.view.CustomImageView;

public class RemindFollowListAdapter extends BaseAdapter {
    List<RemindFollowListBean> items;
    Context context;
    /**
     * Shared by all rows: "0" disables every switch, and any other value enables them.
     */
    private String remindStatus;

    private static final String TAG = "RemindFollowListAdapter";

    public RemindFollowListAdapter(List<RemindFollowListBean> items, Context context, String
            remindStatus) {
        this.items = items;
        this.context = context;
        this.remindStatus = remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_follow_item,
                            null);
        }
        //init view
        TextView nicknameTv = (TextView) ViewHolder.get(convertView, R.id.nickname_txt);
        TextView cateTv = (TextView) ViewHolder.get(convertView, R.id.cate_txt);
        CustomImageView avatarIv = (CustomImageView) ViewHolder.get(convertView, R.id.avatar_iv);
        final DYSwitchButton button = (DYSwitchButton) ViewHolder.get(convertView, R.id.remind_room_tbtn);

        final RemindFollowListBean item = items.get(position);
        nicknameTv.setText(item.getNick());
        cateTv.setText(item.getGameName());

        if ("0".equals(remindStatus)) {
            //disable
            button.setEnabled(false);
            // A disabled switch uses the gray color when checked; an enabled one uses orange.
            button.setCheckdColor(context.getResources()
                    .getColor(R.color.button_gray));
        } else {
            button.setEnabled(true);
            button.setCheckdColor(context.getResources()
                    .getColor(R.color.orange_color));
        }

        // The switch is set without firing the listener, so binding sends no request. Values other
        // than "1" show the switch as off.
        button.setCheckedWithoutCallListener("1".equals(item.getLaunchRemind()));

        // A new listener is set on every bind, so a recycled switch always acts on the item now
        // shown in its row.
        button.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DYSwitchButton tButton, boolean isChecked) {
                // The request uses "1" for on and "2" for off, while the item stores "1" or "0".
                String status;
                if (isChecked) {
                    status = "1";
                    item.setLaunchRemind("1");
                } else {
                    status = "2";
                    item.setLaunchRemind("0");
                }

                //upload
                final boolean remindOn = isChecked;
                APIHelper.getInstance()
                        .setRoomRemind(context, item.getId(), status, new RoomRemindCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                onRemindTags((List<String>) o);
                            }

                            @Override
                            public void onRemindTags(List<String> o) {
                                super.onRemindTags(o);
                                // Only the first tag of a non-null response is used.
                                if (o != null) {
                                    MasterLog.verbose(TAG, "return tag is " + o.get(0));
                                    pushRemindTag(o.get(0), remindOn);
                                }
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                super.onFailure(code, error);
                                // The switch goes back to the value it had before the request.
                                item.setLaunchRemind(remindOn ? "0" : "1");
                                notifyDataSetChanged();
                            }
                        });

            }
        });
        ImageLoader.getInstance()
                .loadImage(avatarIv, item.getAvatar());
        return convertView;
    }

    /**
     * Passes one room's reminder tag and its new on or off state to the push manager.
     */
    private void pushRemindTag(String tag, boolean toggled) {
        DYPushManager.getInstance()
                .setRemindTags(context, tag, "", toggled);
    }
}
