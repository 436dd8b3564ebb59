/*
 * Fills a RecyclerView with a fan ranking. Positions 0 to 2 use a top-three layout with a medal
 * icon and a coloured avatar border; later positions use a normal row numbered "No.N". Before a
 * row is bound, an entry flagged as noble is passed through the injected NobleDecoder. The decoded
 * copy replaces the raw entry only when hideNobleState is set, when the viewer's identity is in
 * hide mode, or when the decoded uid is the current user's. updateTopHolder and updateNormalHolder
 * then apply noble styling from the hd and ri fields on top of the highlighted flag. No setter
 * calls a notify method, so callers must refresh the list themselves.
 */
package tv.douyu.liveplayer.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.dy.live.utils.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.outlayer.LPRankLayer;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.view.view.CustomImageView;

public class LPFansListLayerAdapter extends RecyclerView.Adapter {

    /**
     * Compared with TextUtils.equals, so a null hd never counts as noble.
     */
    private static final String HD_FLAG = "1";  //贵族房间标识
    /**
     * getItemViewType returns this for positions 0 to 2 and TYPE_NORMAL for every later position.
     */
    private static final int TYPE_TOP = 100;   //前三名
    private static final int TYPE_NORMAL = 101;    //普通用户
    private Context context;
    private LayoutInflater inflater;
    /**
     * If this is null, getItemCount reports zero, so no row is ever bound.
     */
    private ArrayList<FansBean> fansList;
    /**
     * When true, rank and name text turn white and noble rows become activated; otherwise the text
     * is dark grey.
     */
    private boolean highlighted = false;//是否高亮显示
    private MyItemClickListener itemClickListener;
    private FansRankBean rankBean;
    /**
     * When true, noble rows always show decoded data, and the avatar cover's selected and
     * activated states are cleared last.
     */
    private boolean hideNobleState = false;//是否需要由外部控制贵族状态

    /**
     * With a null decoder no decoding is attempted, and noble rows keep their raw data.
     */
    private NobleDecoder nobleDecoder;//贵族解密，在显示数据前，由解密后再显示
    private String roomId;
    private UserIdentity mUserIdentity;


    /**
     * The room id is taken from RoomInfoManager and the viewer identity from lpRankLayer, which
     * must not be null; a null rankBean starts with an empty list.
     */
    public LPFansListLayerAdapter(Context context, FansRankBean rankBean, NobleDecoder nobleDecoder, LPRankLayer lpRankLayer) {
        this.context = context;
        this.roomId = RoomInfoManager.getInstance().getRoomId();
        this.mUserIdentity = lpRankLayer.getUserIdentity();
        this.nobleDecoder = nobleDecoder;
        this.rankBean = rankBean;
        if (this.rankBean != null) {
            this.fansList = rankBean.getFansList();
        } else {
            this.fansList = new ArrayList<>();
        }
        this.inflater = LayoutInflater.from(context);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Only replaces the bean used for getBnn(); the rows shown stay the same until setFansList is
     * called.
     */
    public void setRankBean(FansRankBean rankBean) {
        this.rankBean = rankBean;
    }

    public void setFansList(ArrayList<FansBean> fansList) {
        this.fansList = fansList;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: TYPE_TOP inflates the top-three layout, and
        // any other type inflates the normal row.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_TOP) {
            viewHolder = new TopViewHolder(inflater.inflate(R.layout.lp_fans_list_item_top3, parent, false), itemClickListener);
        } else {
            viewHolder = new NorMalViewHolder(inflater.inflate(R.layout.lp_fans_list_item_normal, parent, false), itemClickListener);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Starts from the raw entry, which may be replaced by its decoded form before any view is
        // filled.
        FansBean fansBean = fansList.get(position);
        // Decoding is tried only for entries whose hd equals HD_FLAG, and only when a decoder was
        // supplied.
        if (TextUtils.equals(fansBean.getHd(), HD_FLAG)
                && !TextUtils.isEmpty(fansBean.getHd())
                && nobleDecoder != null) {
            //如果是贵族房间，首先确认贵族房是否加密，还是解密format

            MasterLog.debug("devuser before decode", fansBean.toString());

            // decode runs twice, once to test for a non-empty result and again to parse it; an
            // empty or null result leaves the raw entry in place.
            if (!TextUtils.isEmpty(nobleDecoder.decode(fansBean))) {
                //认为是加密的贵族房，直接处理加密的数据
                FansBean fansBeanNoble = decodeFans(nobleDecoder.decode(fansBean));

                MasterLog.debug("devuser after decode", fansBeanNoble.toString());

                // Decoded data wins outright under hideNobleState; otherwise only a viewer in hide
                // mode, or the ranked user themself, sees the decoded name and avatar.
                if (hideNobleState) {
                    fansBean = fansBeanNoble;
                } else {
                    //满足身份条件时显示解密后的头像与名字
                    boolean isHideModel = mUserIdentity != null && mUserIdentity.isHideModel();
                    if (isHideModel) {
                        fansBean = fansBeanNoble;
                    } else {
                        //利用 fansBean.getUid() 和自己的 uid 比较，相同的话显示解密后的
                        if (TextUtils.equals(fansBeanNoble.getUid(), UserInfoManger.getInstance().getUid())) {
                            fansBean = fansBeanNoble;
                        }

                    }
                }

            }

        }


        // The branch is chosen by holder class; this matches position, because the view type is
        // derived from position.
        if (holder instanceof TopViewHolder) {
            //显示当前用户的昵称与头像与等级
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            topViewHolder.tvName.setText(fansBean.getNn());
            ImageLoader.getInstance().loadImage(topViewHolder.ivAvatar, AvatarUrlManager.getInstance().getAvatarUrl(fansBean.getIc(), fansBean.getUid()));
            // This colour is set before updateTopHolder, which changes it to purple for noble
            // rows.
            if (highlighted) {
                topViewHolder.tvName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                topViewHolder.tvName.setTextColor(Color.parseColor("#333333"));
            }
            updateTopHolder((TopViewHolder) holder, fansBean);
            RoundingParams roundingParams = RoundingParams.asCircle();
            // Positions 0, 1 and 2 get the first, second and third medal and a 1.5dp border in the
            // matching crown colour; top holders exist only for these three positions.
            switch (position) {
                case 0:
                    topViewHolder.ivRank.setImageResource(R.drawable.icon_rank_first);
                    roundingParams.setBorder(context.getResources().getColor(R.color.bg_color_crown1), UIUtils.dip2px(context, 1.5f));
                    break;

                case 1:
                    topViewHolder.ivRank.setImageResource(R.drawable.icon_rank_second);
                    roundingParams.setBorder(context.getResources().getColor(R.color.bg_color_crown2), UIUtils.dip2px(context, 1.5f));
                    break;

                case 2:
                    topViewHolder.ivRank.setImageResource(R.drawable.icon_rank_third);
                    roundingParams.setBorder(context.getResources().getColor(R.color.bg_color_crown3), UIUtils.dip2px(context, 1.5f));
                    break;
            }
            // The same circular params go on the cover so its outline matches the avatar.
            topViewHolder.ivAvatar.getHierarchy().setRoundingParams(roundingParams);
            topViewHolder.ivInvisibleAvatarBg.getHierarchy().setRoundingParams(roundingParams);
            // The medal drawable is built from the room id, the ranking's getBnn() and the entry's
            // getBl(), so rankBean must not be null once rows exist.
            topViewHolder.ivLevel.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, roomId,
                    rankBean.getBnn(), fansBean.getBl()));
        } else if (holder instanceof NorMalViewHolder) {
            //显示当前用户的昵称与头像与等级
            NorMalViewHolder normalViewHolder = (NorMalViewHolder) holder;
            normalViewHolder.tvName.setText(fansBean.getNn());
            ImageLoader.getInstance().loadImage(normalViewHolder.ivAvatar, AvatarUrlManager.getInstance().getAvatarUrl(fansBean.getIc(), fansBean.getUid()));
            if (highlighted) {
                normalViewHolder.tvRank.setTextColor(Color.parseColor("#ffffff"));
                normalViewHolder.tvName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                normalViewHolder.tvRank.setTextColor(Color.parseColor("#333333"));
                normalViewHolder.tvName.setTextColor(Color.parseColor("#333333"));
            }
            updateNormalHolder((NorMalViewHolder) holder, fansBean);
            // Ranks are shown 1-based: position 3 reads "No.4".
            normalViewHolder.tvRank.setText("No." + String.valueOf(position + 1));
            normalViewHolder.ivLevel.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, roomId,
                    rankBean.getBnn(), fansBean.getBl()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 1 and 2 give TYPE_TOP, and position 3 onward gives
        // TYPE_NORMAL.
        int type = 0;
        if (position < 3) {
            type = TYPE_TOP;
        } else {
            type = TYPE_NORMAL;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return fansList == null ? 0 : fansList.size();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHideNobleState() {
        return hideNobleState;
    }

    public void setHideNobleState(boolean hideNobleState) {
        this.hideNobleState = hideNobleState;
    }

    /**
     * 在 updateTopHolder 里面来确认
     * <p>
     * 1、贵族状态的光效是高亮才显示
     * 2、贵族显等级，贵族隐藏则不显示等级
     */
    void updateTopHolder(TopViewHolder holder, FansBean fansBean) {
        //先根据隐身hd来判断是否是普通用户还是贵族用户
        if (TextUtils.equals(fansBean.getHd(), HD_FLAG)) {
            //贵族用户
            holder.tvName.setTextColor(Color.parseColor("#ab62ff"));
            // A noble row shows the cover and invisible icon and marks the name background
            // selected; the activated state follows highlighted.
            holder.ivInvisibleAvatarBg.setVisibility(View.VISIBLE);
            holder.ivInvisibleIcon.setVisibility(View.VISIBLE);
            holder.llBackground.setSelected(true);
            if (highlighted) {
                holder.ivInvisibleAvatarBg.setActivated(true);
                holder.llBackground.setActivated(true);
            } else {
                holder.ivInvisibleAvatarBg.setActivated(false);
                holder.llBackground.setActivated(false);
            }

            //确认隐身还是显等级，否则是显示隐身还看不到等级的状态
            if (TextUtils.isEmpty(fansBean.getRi())) {
                //显等级，不隐身
                holder.ivLevel.setVisibility(View.VISIBLE);
                // An empty ri keeps the level visible and the cover unselected, while a non-empty
                // ri hides the level and selects the cover; both branches clear the cover's
                // activated state set just above.
                holder.ivInvisibleAvatarBg.setSelected(false);
                holder.ivInvisibleAvatarBg.setActivated(false);
            } else {
                //不显等级，隐身
                holder.ivLevel.setVisibility(View.GONE);
                holder.ivInvisibleAvatarBg.setSelected(true);
                holder.ivInvisibleAvatarBg.setActivated(false);
            }

        } else {
            //普通用户
            holder.ivInvisibleAvatarBg.setVisibility(View.GONE);
            // A plain row hides the noble views and resets both states, because a recycled holder
            // may still carry noble styling from an earlier bind.
            holder.llBackground.setSelected(false);
            holder.llBackground.setActivated(false);
            holder.ivInvisibleIcon.setVisibility(View.GONE);
            holder.ivLevel.setVisibility(View.VISIBLE);
        }

        // Runs last, so it overrides the cover states set above for any entry type.
        if (hideNobleState) {
            holder.ivInvisibleAvatarBg.setActivated(false);
            holder.ivInvisibleAvatarBg.setSelected(false);
        }
    }

    /**
     * Applies the same rules as updateTopHolder to a normal-row holder; change both together to
     * keep the row kinds consistent.
     */
    void updateNormalHolder(NorMalViewHolder holder, FansBean fansBean) {
        //先根据隐身hd来判断是否是普通用户还是贵族用户
        if (TextUtils.equals(fansBean.getHd(), HD_FLAG)) {
            //贵族用户
            holder.tvName.setTextColor(Color.parseColor("#ab62ff"));
            holder.ivInvisibleAvatarBg.setVisibility(View.VISIBLE);
            holder.ivInvisibleIcon.setVisibility(View.VISIBLE);
            holder.llBackground.setSelected(true);
            if (highlighted) {
                holder.ivInvisibleAvatarBg.setActivated(true);
                holder.llBackground.setActivated(true);
            } else {
                holder.ivInvisibleAvatarBg.setActivated(false);
                holder.llBackground.setActivated(false);
            }

            //确认隐身还是显等级，否则是显示隐身还看不到等级的状态
            if (TextUtils.isEmpty(fansBean.getRi())) {
                //显等级，不隐身
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.ivInvisibleAvatarBg.setSelected(false);
                holder.ivInvisibleAvatarBg.setActivated(false);
            } else {
                //不显等级，隐身
                holder.ivLevel.setVisibility(View.GONE);
                holder.ivInvisibleAvatarBg.setSelected(true);
                holder.ivInvisibleAvatarBg.setActivated(false);
            }

        } else {
            //普通用户
            holder.ivInvisibleAvatarBg.setVisibility(View.GONE);
            holder.llBackground.setSelected(false);
            holder.llBackground.setActivated(false);
            holder.ivInvisibleIcon.setVisibility(View.GONE);
            holder.ivLevel.setVisibility(View.VISIBLE);
        }

        // As in updateTopHolder, this runs last and clears the cover's states whatever was set
        // above.
        if (hideNobleState) {
            holder.ivInvisibleAvatarBg.setActivated(false);
            holder.ivInvisibleAvatarBg.setSelected(false);
        }
    }

    /**
     * Returns null for null or empty input, and otherwise parses the text with
     * MessagePack.parseFans; onBindViewHolder only calls it after checking that the text is not
     * empty.
     */
    private FansBean decodeFans(String decodeString) {
        if (!TextUtils.isEmpty(decodeString)) {
            return MessagePack.parseFans(decodeString);
        }
        return null;
    }

    /**
     * 贵族解密的接口
     */
    public interface NobleDecoder {
        /**
         * An empty or null return makes the adapter keep the raw entry; any other text is parsed
         * as the decoded entry.
         */
        String decode(FansBean fansBean);
    }


    /**
     * Top-three row with a medal icon in place of rank text; its fields are null until
     * ButterKnife.inject runs in the constructor.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(com.evmeto.yuba.R.id.rank_icon)
        ImageView ivRank;

        @InjectView(R.id.live_rank_avatar_iv)
        CustomImageView ivAvatar;

        @InjectView(R.id.img_noble_cover)
        CustomImageView ivInvisibleAvatarBg;

        @InjectView(R.id.name_txt)
        TextView tvName;

        @InjectView(com.evmeto.bridge.R.id.iv_level)
        ImageView ivLevel;

        @InjectView(R.id.lin_name)
        LinearLayout llBackground;

        @InjectView(R.id.img_invisible)
        ImageView ivInvisibleIcon;

        private MyItemClickListener listener;

        TopViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listener is fixed when the holder is created, so a later setItemClickListener
            // call does not reach existing holders.
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Reports the holder's position to the listener; clicks are ignored when no listener was
         * set.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Row for positions 3 onward, shown with numbered rank text in place of a medal.
     */
    public static class NorMalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.rank_txt)
        TextView tvRank;

        @InjectView(R.id.live_rank_avatar_iv)
        CustomImageView ivAvatar;

        @InjectView(R.id.img_noble_cover)
        CustomImageView ivInvisibleAvatarBg;

        @InjectView(R.id.name_txt)
        TextView tvName;

        @InjectView(com.evmeto.bridge.R.id.iv_level)
        ImageView ivLevel;

        @InjectView(R.id.lin_name)
        LinearLayout llBackground;

        @InjectView(R.id.img_invisible)
        ImageView ivInvisibleIcon;

        private MyItemClickListener listener;

        NorMalViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // As with the top holder, the listener is captured once at creation.
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Reports the holder's position to the listener; clicks are ignored when no listener was
         * set.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
