/*
 * Keeps its own copy of the subscribed authors and draws them with the followed-room row type from
 * LiveFollowManagerAdapter. setData replaces the copy and addData appends to it. Selection lives
 * in each bean's isCheck flag. selectAll and setEditMode set that flag, and callers can reach a
 * bean through getAuthor. getCheckedCount and the two id getters read the flag back. Every mutator
 * calls notifyDataSetChanged so the list redraws.
 */
package com.evmeto.module.follow.subscribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.module.follow.anim.PersonalLetterAnim;
import com.evmeto.module.follow.livefollow.LiveFollowManagerAdapter;
import com.evmeto.module.follow.model.bean.SubscribeAuthorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of subscribed video authors, with the same edit mode as the followed rooms: a checkbox per
 * row, and the checked authors read as comma-joined id strings.
 */
public class UpSubManagerAdapter extends BaseAdapter {

    private final Context context;
    private final PersonalLetterAnim anim;
    /**
     * The caller's list is copied on setData and addData, so later changes to that list are not
     * seen. The beans themselves are shared, so isCheck changes reach the caller's objects.
     */
    private final List<SubscribeAuthorBean> authors = new ArrayList<>();
    /**
     * Read in getView and passed to each row's bind.
     */
    private boolean editMode;

    public UpSubManagerAdapter(Context context, PersonalLetterAnim anim) {
        this.context = context;
        this.anim = anim;
    }

    public void setData(List<SubscribeAuthorBean> data) {
        // Clearing first makes this a replace. A null argument leaves the list empty but still
        // redraws.
        authors.clear();
        if (data != null) {
            authors.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<SubscribeAuthorBean> data) {
        // A null page adds nothing, but the list is still redrawn.
        if (data != null) {
            authors.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Leaving edit mode clears every selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (SubscribeAuthorBean bean : authors) {
                bean.setIsCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /** Checks every row; returns how many rows there are. */
    public int selectAll() {
        for (SubscribeAuthorBean bean : authors) {
            bean.setIsCheck(true);
        }
        notifyDataSetChanged();
        // Equals getCheckedCount right after this call; for example, 5 rows return 5.
        return authors.size();
    }

    public SubscribeAuthorBean getAuthor(int position) {
        // An out-of-range position gives null instead of throwing, and getItem passes this
        // through.
        return position >= 0 && position < authors.size() ? authors.get(position) : null;
    }

    public int getCheckedCount() {
        int sum = 0;
        for (SubscribeAuthorBean bean : authors) {
            if (bean.isCheck()) {
                sum++;
            }
        }
        return sum;
    }

    /** Author ids of the checked rows, joined with commas. */
    public String getSelectedAuthorIds() {
        List<String> ids = new ArrayList<>();
        for (SubscribeAuthorBean bean : authors) {
            if (bean.isCheck()) {
                ids.add(bean.getAuthorUid());
            }
        }
        // With nothing checked this gives an empty string; checked ids a and b give "a,b" in list
        // order.
        return TextUtils.join(",", ids);
    }

    /** Account uids of the checked rows, joined with commas. */
    public String getSelectedUserIds() {
        List<String> ids = new ArrayList<>();
        for (SubscribeAuthorBean bean : authors) {
            if (bean.isCheck()) {
                ids.add(bean.getUid());
            }
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public int getCount() {
        return authors.size();
    }

    @Override
    public SubscribeAuthorBean getItem(int position) {
        return getAuthor(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow an author when setData changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveFollowManagerAdapter.Row row;
        if (convertView == null) {
            // A new row builds its views once and is kept as the tag, so a recycled view skips
            // construction.
            row = new LiveFollowManagerAdapter.Row(context);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (LiveFollowManagerAdapter.Row) convertView.getTag();
        }
        // Indexes directly, unlike getItem; the list only asks for positions below getCount.
        SubscribeAuthorBean bean = authors.get(position);
        // Only the avatar, name and video count reach the row; fans count and ids are not shown.
        row.bind(context, editMode, bean.isCheck(), bean.getAvatar(), bean.getAuthorName(), bean.getVideoNum(), false);
        return convertView;
    }
}
