/*
 * Draws one player seat from a RoleUserViewModel: avatar, charm badge, seat number, sheriff badge,
 * role or check icon, speaking or chip-in animation, own-or-other frame, death or offline mark,
 * vote or kill mark, the wolf-kill target label and a saved per-seat mark. The constructor looks
 * up the views and sets the drawables that never change. bindData then applies the model in a
 * fixed order, and later steps can override earlier ones; for example, the op status hides the
 * death icon. Taps on the avatar report the position with HEAD_TYPE or HEAD_OP_TYPE, depending on
 * the avatar status. Two settings are read from shared preferences: whether role icons are hidden,
 * and the per-seat marks.
 */
package com.evmeto.game.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.adapter.BaseAdater;
import com.evmeto.game.bean.RoleUserViewModel;
import com.evmeto.game.consts.ImageConst;
import com.evmeto.game.consts.SoundConst;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.module.DrawableCacheHelper;
import com.evmeto.game.module.sound.SoundPlayerManager;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.Util;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.localbridge.DyInfoBridge;
import com.facebook.drawee.view.SimpleDraweeView;

public class RoleUserLeftViewHolder extends BaseViewHolder<RoleUserViewModel> {
    // 选择 ViewTYPE
    public static final int HEAD_TYPE = 1;
    // 操作 ViewTYPE
    public static final int HEAD_OP_TYPE = 2;

    /**
     * Built lazily by getAvatarBackground and reused for the life of this holder.
     */
    private StateListDrawable avatarBackground;

    private ImageView mIvCharm;
    private RelativeLayout mLlRight;
    private TextView mTvWolfKill;
    private RelativeLayout mFlUserHead;
    private SimpleDraweeView mSdVoteOutIcon;
    private TextView mTvPosition;
    private ImageView mIvUpperPolice;
    private ImageView mIvRole;
    private ImageView mIvDeath;
    private ImageView mIvAvatarFrame;
    private ImageView mIvOp;
    private ImageView mIvSpeak;

    /**
     * Receives avatar taps, keyed by adapter position and one of the two event types above; null
     * means taps only play the sound.
     */
    private BaseAdater.OnItemEventListener onItemEventListener;
    private TextView mTvMark;

    public RoleUserLeftViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.onItemEventListener = onItemEventListener;
        initView();
    }

    /**
     * Runs once per holder, so the backgrounds set here stay the same across binds, while
     * everything in bindData is reapplied on each bind.
     */
    private void initView() {
        mIvCharm = (ImageView) itemView.findViewById(R.id.iv_charm);
        mFlUserHead = (RelativeLayout) itemView.findViewById(R.id.fl_user_head);
        mSdVoteOutIcon = (SimpleDraweeView) itemView.findViewById(R.id.sd_role_icon);
        mTvPosition = (TextView) itemView.findViewById(R.id.tv_position);
        mIvUpperPolice = (ImageView) itemView.findViewById(R.id.iv_upper_police);
        mIvRole = (ImageView) itemView.findViewById(R.id.iv_role);
        mIvDeath = (ImageView) itemView.findViewById(R.id.iv_death);
        mIvAvatarFrame = (ImageView) itemView.findViewById(R.id.iv_avatar_frame);
        mIvOp = (ImageView) itemView.findViewById(R.id.iv_op);
        mIvSpeak = (ImageView) itemView.findViewById(R.id.iv_speak);
        mTvWolfKill = (TextView) itemView.findViewById(R.id.tv_wolf_kill);
        mLlRight = (RelativeLayout) itemView.findViewById(R.id.ll_right);
        mTvMark = (TextView) itemView.findViewById(R.id.tv_mark);

        setViewDrawable(mIvSpeak, ImageConst.PATH_ROLE_SPEAK_RIGHT_BG);
        setViewDrawable(mTvWolfKill, ImageConst.PATH_AVATAR_WOLF_KILL_BG_LEFT);
        setViewDrawable(mTvMark, ImageConst.PATH_GAME_ROLE_MARK_BG);
        setViewDrawable(mFlUserHead, getAvatarBackground());
    }

    /**
     * Holders are recycled, so each branch here must set its view explicitly. A switch case that
     * does nothing, such as a default, leaves the value from the previous binding in place.
     */
    @Override
    public void bindData(RoleUserViewModel model, final int position) {
        // setAvatar
        if (!TextUtils.isEmpty(model.getmUser().getInfo().getAvatar())) {
            Util.setAvatar(mSdVoteOutIcon, model.getmUser().getInfo().getAvatar());
        } else {
            mSdVoteOutIcon.setTag(null);
            Uri uri = Uri.parse("res:///" + R.drawable.game_center_head);
            mSdVoteOutIcon.setImageURI(uri);
        }
        // setCharm
        mIvCharm.setVisibility(View.GONE);
        String roleCharmPic = GameUtil.getRoleCharmPic(model.getmUser().getPlayertitle().getCharmweekrank());
        if (!TextUtils.isEmpty(roleCharmPic)) {
            mIvCharm.setVisibility(View.VISIBLE);
            mIvCharm.setBackground(DrawableCacheHelper.getInstance().getDrawable(roleCharmPic));
        }
        // The day rank is checked after the week rank, so when both give a picture, the day
        // picture becomes the background.
        String roleCharmDayPic = GameUtil.getRoleCharmPic(model.getmUser().getPlayertitle().getCharmdayrank());
        if (!TextUtils.isEmpty(roleCharmDayPic)) {
            mIvCharm.setVisibility(View.VISIBLE);
            mIvCharm.setBackground(DrawableCacheHelper.getInstance().getDrawable(roleCharmDayPic));
        }
        mTvPosition.setText(model.getRole().getPos() + "");
        // 警长:PATH_AVATAR_SHERIFF  ,  参选:PATH_AVATAR_HAND_UP
        switch (model.getPoliceType()) {
            case UPPERPOLICE:
                mIvUpperPolice.setVisibility(View.VISIBLE);
                setViewDrawable(mIvUpperPolice, ImageConst.PATH_AVATAR_HAND_UP);
                break;
            case GIVEUPPOLICE:
                mIvUpperPolice.setVisibility(View.INVISIBLE);
                break;
            case DOWNPOLICE:
                mIvUpperPolice.setVisibility(View.INVISIBLE);
                break;
            case POLICE:
                mIvUpperPolice.setVisibility(View.VISIBLE);
                setViewDrawable(mIvUpperPolice, ImageConst.PATH_AVATAR_SHERIFF);
                break;
            default:
                break;
        }
        switch (model.getmRoleType()) {
            // 狼人
            case RoleType_Werewolf:
                setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_WOLF);
                break;
            case RoleType_Guard:
                setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_GUARD);
                break;
            case RoleType_Hunter:
                setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_HUNTER);
                break;
            // 预言家
            case RoleType_Prophet:
                setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_PROPHET);
                break;
            case RoleType_Villager:
                setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_VILLAGER);
                break;
            case RoleType_Witch:
                setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_WITCH);
                break;
            // Only the invalid role clears the icon; values not listed keep whatever drawable was
            // there before.
            case RoleType_Invalid:
                mIvRole.setBackground(null);
                break;
            default:
                break;
        }
        // When the "game_role_switch" preference is true, the role icon is hidden. Otherwise a
        // GOOD or WOLF check result replaces the role-type drawable chosen just above.
        if (GameDataManager.getSharePrefreshHelper().getBoolean("game_role_switch")) {
            mIvRole.setVisibility(View.INVISIBLE);
        } else {
            mIvRole.setVisibility(View.VISIBLE);
            switch (model.getmCheckRoleType()) {
                case GOOD:
                    setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_GOOD);
                    break;
                case WOLF:
                    setViewDrawable(mIvRole, ImageConst.PATH_AVATAR_ROLE_WOLF);
                    break;
                default:
                    break;
            }
        }

        // Applied after the preference check, so the model's hide flag wins even when the switch
        // is off.
        if (model.ismHideRole()) {
            mIvRole.setVisibility(View.INVISIBLE);
        }
        // SetSpeakStatus
        if (model.getSpeak()) {
            GlideApp.with(GameApplication.context).asGif().load(ImageConst.PATH_ROLE_SPEAKING_RIGHT)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvSpeak);
        } else if (model.isChipIn()) {
            GlideApp.with(GameApplication.context).asGif().load(ImageConst.PATH_GAME_ROLE_CHIPIN_RIGHT)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(mIvSpeak);
        }

        // setOwn
        if (model.getOwn()) {
            setViewDrawable(mIvAvatarFrame, ImageConst.PATH_AVATAR_SELF_BG);
            setViewDrawable(mTvPosition, ImageConst.PATH_GAME_SELF_POSITION_BG);
        } else {
            setViewDrawable(mIvAvatarFrame, ImageConst.PATH_AVATAR_OTHERS_BG);
            setViewDrawable(mTvPosition, ImageConst.PATH_GAME_OTHERS_POSITION_BG);
        }
        // DeathStatus
        switch (model.getmDeathType()) {
            case BLEWDEATH:
            case NORMADEATH:
                mIvDeath.setVisibility(View.VISIBLE);
                setViewDrawable(mIvDeath, ImageConst.PATH_AVATAR_DEAD);
                break;
            // An offline mark is shown only for players who are alive; an alive player with a
            // connection shows no overlay.
            case NODEATH:
                if (!model.getHasWifi()) {
                    mIvDeath.setVisibility(View.VISIBLE);
                    setViewDrawable(mIvDeath, ImageConst.PATH_AVATAR_OFFLINE);
                } else {
                    mIvDeath.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // AvatarStatus
        switch (model.getmAvatarStatus()) {
            case ENABLE:
                mFlUserHead.setAlpha(1F);
                mFlUserHead.setEnabled(true);
                mFlUserHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayerManager.getInstance().startSound(SoundConst.PATH_GAME_TAP);
                        if (onItemEventListener != null) {
                            onItemEventListener.onItemEvent(position, HEAD_OP_TYPE);
                        }
                    }
                });
                break;
            // Dims the avatar to 60% opacity and disables it, so it does not respond to clicks; no
            // listener is set in this branch.
            case DISABLE:
                mFlUserHead.setAlpha(0.6F);
                mFlUserHead.setEnabled(false);
                break;
            case NORMAL:
                mFlUserHead.setAlpha(1F);
                mFlUserHead.setEnabled(true);
                mFlUserHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPlayerManager.getInstance().startSound(SoundConst.PATH_GAME_TAP);
                        if (onItemEventListener != null) {
                            onItemEventListener.onItemEvent(position, HEAD_TYPE);
                        }
                    }
                });
                break;
            default:
                break;
        }
        // OpStatus
        switch (model.getmOpStatus()) {
            case VOTED:
                mIvDeath.setVisibility(View.GONE);
                mIvOp.setVisibility(View.VISIBLE);
                setViewDrawable(mIvOp, ImageConst.PATH_AVATAR_VOTE_BG);
                mFlUserHead.setSelected(true);
                break;
            case KILLED:
                mIvDeath.setVisibility(View.GONE);
                mIvOp.setVisibility(View.VISIBLE);
                setViewDrawable(mIvOp, ImageConst.PATH_AVATAR_WOLF_KILL);
                mFlUserHead.setSelected(true);
                break;
            case SELECTED:
                mIvDeath.setVisibility(View.GONE);
                mIvOp.setVisibility(View.GONE);
                break;
            case NONE:
                mIvOp.setVisibility(View.GONE);
                mFlUserHead.setSelected(false);
                break;
            default:
                break;
        }
        // setWolfKillStatus
        if (model.getmOpedPos() != 0) {
            mTvWolfKill.setText(model.getmOpedPos() + "号");
            mTvWolfKill.setVisibility(View.VISIBLE);
            mIvSpeak.setVisibility(View.INVISIBLE);
            mLlRight.setVisibility(View.VISIBLE);
        } else {
            mTvWolfKill.setVisibility(View.INVISIBLE);
        }
        // setSpeakStatus
        if (model.getSpeak() || model.isChipIn()) {
            mLlRight.setVisibility(View.VISIBLE);
            mTvWolfKill.setVisibility(View.INVISIBLE);
            mIvSpeak.setVisibility(View.VISIBLE);
        } else {
            mIvSpeak.setVisibility(View.INVISIBLE);
        }
        String roomId = GameDataManager.getSharePrefreshHelper().getString("game_voice_id");
        // 获取身份对应选择的mark
        int anInt = GameDataManager.getSharePrefreshHelper().getInt(roomId + DyInfoBridge.getUid() + model.getRole().getPos(), 0);
        // 对应mark
        switch (anInt) {
            // 0 means no mark and hides the label; any other value is shown as the text
            // GameUtil.getRoleMark returns for it.
            case 0:
                mTvMark.setVisibility(View.GONE);
                break;
            default:
                mTvMark.setVisibility(View.VISIBLE);
                // 设置对应mark
                mTvMark.setText(GameUtil.getRoleMark(anInt));
                break;
        }

    }

    /**
     * Creates the drawable on first use and returns the same instance after that. The pressed
     * state shows PATH_AVATAR_PRESSED_BG.
     */
    public StateListDrawable getAvatarBackground() {
        if (avatarBackground != null) {
            return avatarBackground;
        } else {
            avatarBackground = new StateListDrawable();
            avatarBackground.addState(new int[]{android.R.attr.state_pressed}, getDrawable(ImageConst.PATH_AVATAR_PRESSED_BG));
            avatarBackground.addState(new int[]{}, null);
            avatarBackground.addState(new int[]{android.R.attr.state_selected}, getDrawable(ImageConst.PATH_AVATAR_PRESSED_BG));
            return avatarBackground;
        }
    }
}
