/*
 * Backs a ListView of followed rooms and keeps the edit-mode selection on the beans themselves, so
 * counts and id strings are recomputed by walking the list on each call. setData replaces the rows
 * and addData appends to them. setEditMode, selectAll and removeRoom change the list or the flags
 * and then notify the view. getView binds each bean through the shared Row holder, which builds
 * the row layout in code and shows the checkbox only in edit mode.
 */
package com.evmeto.module.follow.livefollow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.module.follow.R;
import com.evmeto.module.follow.anim.PersonalLetterAnim;
import com.evmeto.module.follow.model.bean.FollowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of followed rooms. In edit mode each row shows a checkbox (id checkBox_follow) whose state
 * is the bean's isCheck; the checked rooms and owners are read as comma-joined id strings.
 */
public class LiveFollowManagerAdapter extends BaseAdapter {

    private final Context context;
    private final PersonalLetterAnim anim;
    /**
     * This is the adapter's own list. setData and addData copy references into it, so later
     * changes to the caller's list are not seen, though the bean objects are shared.
     */
    private final List<FollowBean> follows = new ArrayList<>();
    private boolean editMode;

    public LiveFollowManagerAdapter(Context context, PersonalLetterAnim anim) {
        this.context = context;
        this.anim = anim;
    }

    public void setData(List<FollowBean> data) {
        follows.clear();
        if (data != null) {
            follows.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<FollowBean> data) {
        if (data != null) {
            follows.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Leaving edit mode clears every selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Only leaving edit mode clears the flags; entering it keeps any existing checks.
        if (!editMode) {
            for (FollowBean bean : follows) {
                bean.setIsCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /** Checks every row; returns how many rows there are. */
    public int selectAll() {
        for (FollowBean bean : follows) {
            bean.setIsCheck(true);
        }
        notifyDataSetChanged();
        // Returns the full row count, which equals getCheckedSum right after this call.
        return follows.size();
    }

    public FollowBean getFollowItem(int position) {
        // Out-of-range positions give null instead of throwing, and getItem relies on this.
        return position >= 0 && position < follows.size() ? follows.get(position) : null;
    }

    public int getCheckedSum() {
        int sum = 0;
        for (FollowBean bean : follows) {
            if (bean.isCheck()) {
                sum++;
            }
        }
        return sum;
    }

    /** Room ids of the checked rows, joined with commas. */
    public String getCheckedRoomIds() {
        List<String> ids = new ArrayList<>();
        for (FollowBean bean : follows) {
            if (bean.isCheck()) {
                ids.add(bean.getRoomId());
            }
        }
        // Ids keep list order. For example, checked rooms 12 and 34 give "12,34".
        return TextUtils.join(",", ids);
    }

    /** Owner uids of the checked rows, joined with commas. */
    public String getCheckedUids() {
        List<String> ids = new ArrayList<>();
        for (FollowBean bean : follows) {
            if (bean.isCheck()) {
                ids.add(bean.getOwnerUid());
            }
        }
        // This is the same walk as getCheckedRoomIds, so for one selection the two strings line up
        // entry by entry.
        return TextUtils.join(",", ids);
    }

    /** Drops the row of a room, as after its follow was cancelled. */
    public void removeRoom(String roomId) {
        // Walking backwards means removing at i does not shift rows not yet checked. Every row
        // with that room id is removed, duplicates included.
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(follows.get(i).getRoomId(), roomId)) {
                follows.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return follows.size();
    }

    @Override
    public FollowBean getItem(int position) {
        return getFollowItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        // A new Row is built only when no view is recycled. Its holder is stored in the tag and
        // fetched back from reused views.
        if (convertView == null) {
            row = new Row(context);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        FollowBean bean = follows.get(position);
        row.bind(context, editMode, bean.isCheck(), bean.getAvatar(), bean.getNickname(),
                bean.getRoomName(), "1".equals(bean.getShowStatus()));
        return convertView;
    }

    /** One row: checkbox, avatar, name and subtitle. Shared with UpSubManagerAdapter. */
    public static class Row {
        public final LinearLayout root;
        final CheckBox checkBox;
        final ImageView avatar;
        final TextView name;
        final TextView subtitle;

        public Row(Context context) {
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            checkBox = new CheckBox(context);
            checkBox.setId(R.id.checkBox_follow);
            // The checkbox takes neither clicks nor focus, so taps reach the list row and the
            // box's state comes only from bind.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            root.addView(checkBox);
            avatar = new DYImageView(context, null);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            name = new TextView(context);
            name.setSingleLine(true);
            subtitle = new TextView(context);
            subtitle.setSingleLine(true);
            texts.addView(name);
            texts.addView(subtitle);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        public void bind(Context context, boolean editMode, boolean checked, String avatarUrl, String title, String sub, boolean live) {
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(checked);
            DYImageLoader.getInstance().displayImageUrl(context, avatar, avatarUrl);
            name.setText(title);
            // When the room is live, a live marker follows the subtitle after a middle dot. A null
            // subtitle stays null even when live.
            subtitle.setText(live && sub != null ? sub + " · 直播中" : sub);
        }
    }
}
