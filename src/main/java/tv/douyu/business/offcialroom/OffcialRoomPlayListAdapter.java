/*
 * Binds a list of rotation programs to a RecyclerView. Each program becomes either a current row,
 * with avatar and nickname, when it belongs to this room and is airing now, or an other row that
 * also shows its start time. getItemViewType picks the type and onCreateViewHolder inflates the
 * matching layout. A click passes the program stored in the row's tag to the registered listener.
 */
package tv.douyu.business.offcialroom;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.sdk.net.DYNetTime;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;
import tv.douyu.view.view.CustomImageView;

public class OffcialRoomPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any view type other than TYPE_CURRENT, including the base class's default, gets the
     * other-row layout in onCreateViewHolder.
     */
    private static int TYPE_CURRENT = 1;
    private static int TYPE_OTHER = 2;
    private List<OffcialRoomProgramBean> programs;
    private Context context;
    private OnItemClickListener itemClickListener = null;

    public OffcialRoomPlayListAdapter(List<OffcialRoomProgramBean> programs, Context context) {
        this.programs = programs;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CURRENT)
            return new CurViewHolder(LayoutInflater.from(context).inflate(R.layout.view_offcial_room_program_item_cur, parent, false));
        else
            return new OthViewHolder(LayoutInflater.from(context).inflate(R.layout.view_offcial_room_program_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows map one to one onto list positions; programs must be non-null whenever getItemCount
        // reports items.
        final OffcialRoomProgramBean program = programs.get(position);
        // The program is kept in the view's tag, so the click handler reads the bound program
        // rather than a captured position.
        holder.itemView.setTag(program);
        if (holder instanceof CurViewHolder) {
            ImageLoader.getInstance().loadImage(((CurViewHolder) holder).avatarView, program.getAvatarUrl());
            ((CurViewHolder) holder).nicknameView.setText(program.getNickname());
        } else if (holder instanceof OthViewHolder) {
            ImageLoader.getInstance().loadImage(((OthViewHolder) holder).avatarView, program.getAvatarUrl());
            ((OthViewHolder) holder).nicknameView.setText(program.getNickname());
            ((OthViewHolder) holder).liveTimeView.setText(Html.fromHtml(context.getString(R.string.offcial_room_program_time, program.getStartTimeStr())));
        }

        //节目切换回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks, and clicks are ignored while it is null.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, (OffcialRoomProgramBean) v.getTag());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions or a null list fall back to the base view type, which leads to
        // the other-row layout.
        if (programs != null && position > -1 && position < programs.size()) {
            if (isCurrentProgram(programs.get(position)))
                return TYPE_CURRENT;
            else
                return TYPE_OTHER;
        } else
            return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    /**
     * The list is swapped without any notify call, so the caller must notify the adapter before
     * the RecyclerView shows the change.
     */
    public void setPrograms(List<OffcialRoomProgramBean> programs) {
        this.programs = programs;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * 判断传入的节目流是否是当前房间正在播的节目
     */
    private boolean isCurrentProgram(OffcialRoomProgramBean program) {
        // Current means the same room id as RoomInfoManager and a server time in the half-open
        // range from start to end, in seconds. For example, with start 100 and end 200, time 200
        // is no longer current.
        return program != null
                && TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), program.getRoomId())
                && DYNetTime.getServerTimeSeconds() >= DYNumberUtils.parseLong(program.getStartTime())
                && DYNetTime.getServerTimeSeconds() < DYNumberUtils.parseLong(program.getEndTime());
    }


    public interface OnItemClickListener {
        void onItemClick(View view, OffcialRoomProgramBean program);
    }


    /**
     * Has no start-time view, since current rows show only the avatar and nickname.
     */
    class CurViewHolder extends RecyclerView.ViewHolder {
        private CustomImageView avatarView;
        private TextView nicknameView;
        private RelativeLayout rootView;

        public CurViewHolder(View itemView) {
            super(itemView);
            avatarView = (CustomImageView) itemView.findViewById(R.id.avatar_civ);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname_tv);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    class OthViewHolder extends RecyclerView.ViewHolder {
        private CustomImageView avatarView;
        private TextView nicknameView;
        private TextView liveTimeView;
        private RelativeLayout rootView;

        public OthViewHolder(View itemView) {
            super(itemView);
            avatarView = (CustomImageView) itemView.findViewById(R.id.avatar_civ);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname_tv);
            liveTimeView = (TextView) itemView.findViewById(R.id.live_time_tv);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }
}
