/*
 * Fills contribution-rank rows inflated from lp_rank_list_item. For each position getView finds
 * the row's views by id and colors the name, rank and contribution text by the rank-list mode. It
 * shows a medal icon for the first three places and a "No.n" label after them. It then loads the
 * avatar from the URL that AvatarUrlManager builds and the level icon from the URL that
 * RankInfoManager gives. setRankListMode only stores the flag, so the new color appears when rows
 * are next bound.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.manager.AvatarUrlManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.view.view.CustomImageView;

/**
 * The room's contribution rank (WeekRankView): one row per RankBean with its rank (icon for the first three,
 * "No.n" after), avatar, name, level icon and contribution. In rank-list mode (the player's dark panel) the
 * text is white. The own-room flag (the viewer is the room's anchor) is kept with the list.
 */
public class RankAdapter extends BaseAdapter {
    protected List<RankBean> data;

    protected Context context;

    private boolean rankListMode;
    private boolean ownRoom;

    public RankAdapter() {
    }

    public RankAdapter(List<RankBean> list, Context context, DanmuManager danmuManager) {
        this.data = list;
        this.context = context;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null convertView is taken as an lp_rank_list_item row; views are looked up by id
        // on every bind rather than kept in a holder.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_rank_list_item, parent, false);
        // Reads data directly, without the range and null checks getItem has; the list asks only
        // for positions below getCount.
        RankBean rank = data.get(position);
        TextView name = (TextView) row.findViewById(R.id.name_txt);
        TextView number = (TextView) row.findViewById(R.id.rank_txt);
        TextView devote = (TextView) row.findViewById(R.id.user_devote);
        ImageView rankIcon = (ImageView) row.findViewById(com.evmeto.yuba.R.id.rank_icon);
        // All three colors are reset on every bind, so a recycled row cannot keep the other mode's
        // color.
        int color = rankListMode ? Color.WHITE : Color.parseColor("#333333");
        name.setTextColor(color);
        number.setTextColor(color);
        devote.setTextColor(color);
        name.setText(rank.getNickName());
        // The count falls back to "0" when the contribution is null or empty.
        devote.setText("\u8d21\u732e  " + (TextUtils.isEmpty(rank.getContribution()) ? "0" : rank.getContribution()));
        // Positions 0 to 2 get the first, second and third medal icons and hide the number;
        // position 3 shows "No.4" and position 9 shows "No.10".
        if (position < 3) {
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(position == 0 ? R.drawable.icon_rank_first
                    : position == 1 ? R.drawable.icon_rank_second : R.drawable.icon_rank_third);
            number.setVisibility(View.GONE);
        } else {
            rankIcon.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
            number.setText("No." + (position + 1));
        }
        ImageLoader.getInstance().loadImage((CustomImageView) row.findViewById(R.id.live_rank_avatar_iv),
                AvatarUrlManager.getInstance().getAvatarUrl(rank.getAvatar(), rank.getUid()));
        // A null or empty URL hides the level icon with INVISIBLE, which keeps its space in the
        // row.
        String level = RankInfoManager.getInstance(context).getLevelIconUrl(rank.getLevel());
        ImageView levelIcon = (ImageView) row.findViewById(R.id.lever_icon);
        if (!TextUtils.isEmpty(level)) {
            levelIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(levelIcon, level);
        } else {
            levelIcon.setVisibility(View.INVISIBLE);
        }
        return row;
    }

    public void setRankListMode(boolean isRankListMode) {
        // Does not call notifyDataSetChanged; the color changes only when the list rebinds its
        // rows.
        rankListMode = isRankListMode;
    }

    public void setOwnRoom(boolean isOwnRoom) {
        ownRoom = isOwnRoom;
    }
}
