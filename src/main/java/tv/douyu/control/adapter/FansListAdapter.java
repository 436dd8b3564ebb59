/*
 * Binds a room's fans rank into rows inflated from lp_fans_list_item_normal. Each row's look is
 * chosen by its position, the inLiveRoom flag and the shared roomId and fansRankBean. The setters
 * only store values and none of them notifies the RecyclerView, so rows change only after the
 * caller calls a notify method. Taps are sent out by adapter position from a listener set once
 * when each row is created.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.live.common.manager.AvatarUrlManager;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.view.view.CustomImageView;

/**
 * The room's fans rank (FansListView): one row per FansBean with its rank (icon for the first three, "No.n"
 * after), avatar, name and fans badge of the room's badge name at the fan's badge level. A tap goes to the
 * item listener with the row's position. In a live room the text is white on the dark panel; the anchor flag
 * is kept for the panel (FansListView hides the own-rank line for the anchor).
 */
public class FansListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<FansBean> data;

    protected Context context;

    private FansRankBean fansRankBean;
    private String roomId;
    private boolean inLiveRoom;
    private boolean anchor;
    private MyItemClickListener itemClickListener;

    public FansListAdapter() {
    }

    /**
     * roomId and the rank bean's badge name are used by every row's fans medal, so they must be
     * set before binding.
     */
    public FansListAdapter(Context context, FansRankBean fansRankBean, Object danmuManager, String roomId) {
        this.context = context;
        this.fansRankBean = fansRankBean;
        // Both the bean and its fans list may be null; the empty-list fallback keeps getItemCount
        // and onBindViewHolder working.
        this.data = fansRankBean != null && fansRankBean.getFansList() != null ? fansRankBean.getFansList() : new ArrayList<FansBean>();
        this.roomId = roomId;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_fans_list_item_normal, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        // The listener is attached once per created row and reads the holder's position at tap
        // time, so a recycled row reports its current slot; NO_POSITION, for a row not in the
        // adapter, is dropped.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is no range check; bind positions come from getItemCount, so they stay within the
        // list.
        FansBean fans = data.get(position);
        View row = holder.itemView;
        TextView name = (TextView) row.findViewById(R.id.name_txt);
        TextView rank = (TextView) row.findViewById(R.id.rank_txt);
        ImageView rankIcon = (ImageView) row.findViewById(com.evmeto.yuba.R.id.rank_icon);
        name.setText(fans.getNn());
        // White text on the live-room panel, dark grey #333333 elsewhere; the name and the rank
        // text share the colour.
        int color = inLiveRoom ? Color.WHITE : Color.parseColor("#333333");
        name.setTextColor(color);
        rank.setTextColor(color);
        // The rank comes from the position: 0, 1 and 2 get the first, second and third icons;
        // position 7 shows the text "No.8".
        if (position < 3) {
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(position == 0 ? R.drawable.icon_rank_first
                    : position == 1 ? R.drawable.icon_rank_second : R.drawable.icon_rank_third);
            // Both views have their visibility set on every bind, because a recycled row may hold
            // the state of the other branch.
            rank.setVisibility(View.GONE);
        } else {
            rankIcon.setVisibility(View.GONE);
            rank.setVisibility(View.VISIBLE);
            rank.setText("No." + (position + 1));
        }
        // The avatar URL comes from AvatarUrlManager using the fan's ic and uid. The level medal
        // below uses an empty badge name when no rank bean is set.
        ImageLoader.getInstance().loadImage((CustomImageView) row.findViewById(R.id.live_rank_avatar_iv),
                AvatarUrlManager.getInstance().getAvatarUrl(fans.getIc(), fans.getUid()));
        ((ImageView) row.findViewById(com.evmeto.bridge.R.id.iv_level)).setImageDrawable(FansMetalManager.getInstance()
                .getFansMetal(context, roomId, fansRankBean != null ? fansRankBean.getBnn() : "", fans.getBl()));
    }

    public void setInLiveRoom(boolean isInLiveRoom) {
        inLiveRoom = isInLiveRoom;
    }

    public void setAnchor(boolean isAnchor) {
        anchor = isAnchor;
    }

    /**
     * This only returns the stored flag; binding ignores it.
     */
    public boolean isAnchor() {
        return anchor;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRoomId(String id) {
        roomId = id;
    }

    public void setData(ArrayList<FansBean> fansList) {
        // This replaces the list without notifying, and a null list shows as zero rows.
        data = fansList;
    }

    public void setFansRankBean(FansRankBean bean) {
        fansRankBean = bean;
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
