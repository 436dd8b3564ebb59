/*
 * Shows a banner at the top of the live room that invites the viewer to follow the anchor, and
 * opens an anchor info dialog from the banner's avatar. Player and layer events arrive through
 * onEvent, which stores stream, member, keep-alive, level, page-state, identity and rank data in
 * fields. The views are inflated lazily the first time the banner is shown, so view updates either
 * check inflated or run only after initViews. showBannerIfEligible and hideBannerIfIneligible
 * decide visibility from the shared RoomInfoManager room and the UserInfoManger login state, and
 * showFollowBanner slides the layer in or out. Follow and unfollow requests are sent out as player
 * events rather than being carried out here.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;
import tv.douyu.enjoyplay.girl.utils.GirlApi;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.dialog.LPAnchorInfoDialog;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.LPActPageStateChangeEvent;
import tv.douyu.liveplayer.event.LPKeepLiveEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPShowFansGroupTipsEvent;
import tv.douyu.liveplayer.event.LpSyncExpUpdateEvent;
import tv.douyu.liveplayer.event.MemberRankInfoEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.helper.LiveDotHelper;
import tv.douyu.view.view.CustomImageView;

/**
 *  关注横幅
 */
public class LPFollowBannerLayer extends DYRtmpAbsLayer {

    /**
     * The child views are looked up in initViews, so they stay null until the banner is first
     * shown; any code that touches them must check inflated first.
     */
    private CustomImageView avatarView;
    private TextView usernameView;
    private CustomImageView levelView;

    private TextView onlineNumView;
    private TextView followNumView;

    private ImageView followButton;

    /**
     * true 表示之前已经生成了View
     */
    private boolean inflated;

    /**
     * 流信息
     */
    private RoomRtmpInfo roomRtmpInfo;

    /**
     * 关注房间信息
     */
    private MemberInfoResBean memberInfo;

    /**
     * 保活信息
     */
    private KeepLiveBean keepLiveBean;

    /**
     * 主播等级更新
     */
    private SynexpUpdateBean synexpUpdate;

    /**
     * 关注数量
     */
    private int followCount;

    /**
     * 表示之前关注过该主播
     */
    private boolean followed;

    /**
     * Kept so that showDelFollowDialog can tell whether a confirmation is already on screen; a new
     * dialog is built whenever the previous one is not showing.
     */
    private MyAlertDialog delFollowDialog;

    // 2 表示页面处于正常状态
    private int pageState = 2;

    /**
     * Holds the intended state rather than the current visibility: it flips when an animation
     * starts, which lets showFollowBanner ignore repeated show or hide requests.
     */
    private boolean bannerShown;

    private View bannerView;

    private UserIdentity userIdentity;

    private RoomExtraInfoBean roomExtraInfo;
    /**
     * Cleared on room change. showAnchorDialog queries privilege status only when this is present
     * and the anchor's online value is not above 0.
     */
    private MemberRankInfoBean memberRankInfo;

    /**
     * Callbacks from the anchor dialog. Report and follow both require a nickname; without one, a
     * login event tagged with the click source goes to the player instead.
     */
    private LPAnchorInfoDialog.AnchorFollowBackcall followBackcall = new LPAnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReportClick() {
            // The report screen is opened only when room info is loaded, because it needs the room
            // id.
            RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfo != null) {
                if (UserInfoManger.getInstance().hasNickname()) {
                    Intent intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("room_id", roomInfo.getRoomId());
                    intent.putExtra("dot_type", 1);
                    getContext().startActivity(intent);
                } else {
                    sendPlayerEvent(new DYRtmpLoginEvent("click_pavatar_report"));
                }
            }
        }

        @Override
        public void onFollowClick() {
            RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
            if (UserInfoManger.getInstance().hasNickname()) {//登录
                sendPlayerEvent(new DYRtmpBaseEvent(0));
            } else {
                // This dot is logged only for clicks made while logged out, before the login
                // request. Its stat is 1 when the anchor is not yet followed and 0 when it already
                // is.
                if (roomInfo != null)
                    PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(), DotUtil.toJsonPairs(new String[]{"stat", followed ? "0" : "1"}));
                sendPlayerEvent(new DYRtmpLoginEvent("click_pavatar_follow"));
            }
        }
    };
    private LPAnchorInfoDialog anchorInfoDialog;

    public LPFollowBannerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is inflated here; initViews runs the first time the banner is shown.
     */
    @Override
    public void onCreate() {

    }

    /**
     * Resets the banner text to placeholders and drops the level and rank data of the previous
     * room. pageState returns to 2 so the next room can show the banner. memberInfo, keepLiveBean
     * and followed are kept until new events replace them.
     */
    @Override
    public void onRoomChange() {
        showLoadingState();
        memberRankInfo = null;
        synexpUpdate = null;
        pageState = 2;
    }

    /**
     * Does nothing before inflation because the views do not exist yet; the first real show fills
     * them from the cached data instead.
     */
    private void showLoadingState() {
        if (inflated) {
            usernameView.setText(getContext().getString(R.string.txt_loading));
            onlineNumView.setText(Html.fromHtml(getContext().getString(R.string.popularity, String.valueOf(0))));
            followNumView.setText(Html.fromHtml(getContext().getString(R.string.follow_num2, String.valueOf(0))));
            levelView.setImageResource(R.drawable.icon_default_level);
            avatarView.setImageResource(com.evmeto.bridge.R.drawable.im_avatar_default);
        }
    }
    @Override
    public void onRoomConnect() {
        // Only hides the banner. Showing it is left to the follow-state event, because followed is
        // known only then.
        hideBannerIfIneligible();
    }
    @Override
    public void onRoomConnectFailed(String code, String msg) {
        // Hiding is a no-op when no banner is shown.
        showFollowBanner(false);
    }
    @Override
    public void onRoomRtmpConnect(RoomRtmpInfo roomRtmpInfo) {
        this.roomRtmpInfo = roomRtmpInfo;
    }

    /**
     * Each branch stores its data first and touches views only when inflated. Data that arrives
     * before the first show is applied later by refreshBannerContent.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYRtmpFollowStateEvent) {//直播间关注状态
            DYRtmpFollowStateEvent followStateEvent = (DYRtmpFollowStateEvent) event;
            this.followed = followStateEvent.getFollowed();
            // followCount takes the event's state value, and that value is what the banner
            // displays as the follow number.
            this.followCount = followStateEvent.getState();
            if (inflated) {
                followButton.setSelected(followed);
                if (followed) {
                    showFollowBanner(false);
                } else {
                    showBannerIfEligible();
                }
            } else {
                // Before inflation nothing is on screen, so a followed state needs no hide; only
                // an unfollowed state can trigger the first show.
                if (!followed) {
                    showBannerIfEligible();
                }
            }
            // The dialog's follow state is synced even while the banner is hidden, because the
            // dialog can be open on its own.
            updateAnchorDialogFollow();
        } else if (event instanceof LPMemberInfoUpdateEvent) {//关注房间信息
            LPMemberInfoUpdateEvent ev = (LPMemberInfoUpdateEvent) event;
            memberInfo = ev.getMemberInfo();
            if (inflated) {
                refreshMemberInfo();
            }
            updateAnchorDialogFollow();
        } else if (event instanceof LPKeepLiveEvent) {//保活信息
            keepLiveBean = ((LPKeepLiveEvent) event).getKeepLive();
            if (inflated) {
                refreshHotCount();
            }
        } else if (event instanceof LpSyncExpUpdateEvent) {//主播等级信息
            synexpUpdate = ((LpSyncExpUpdateEvent) event).getExpUpdate();
            if (inflated)
                refreshAnchorLevel(synexpUpdate);

            if (inflated) {//更新主播等级
                // An anchor dialog that is already open gets the new level in place.
                if (anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
                    anchorInfoDialog.showLevel(synexpUpdate);
                }
            }

        } else if (event instanceof LPActPageStateChangeEvent) {//页面状态
            LPActPageStateChangeEvent changeEvent = (LPActPageStateChangeEvent) event;

            pageState = changeEvent.getState();
            // Leaving state 2 hides the banner at once. Returning to 2 does not show it again;
            // that waits for the next follow-state event.
            if (pageState != 2 && inflated) {
                showFollowBanner(false);
            }
        } else if (event instanceof UserIdentityUpdateEvent) {//用户特权
            // Stored for the anchor dialog only; nothing is redrawn.
            userIdentity = ((UserIdentityUpdateEvent) event).getIdentity();
        } else if (event instanceof MemberRankInfoEvent) {
            memberRankInfo = ((MemberRankInfoEvent) event).getRankInfo();
        }
    }

    /**
     * 加载View
     */
    private void initViews() {
        // The guard makes inflation happen once. Inflating again would attach a second copy of the
        // layout to this layer.
        if (inflated) {
            return;
        }
        inflated = true;
        LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_follow_banner, this);

        usernameView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_username);
        avatarView = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_avatar);
        onlineNumView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_online_num);
        followNumView = ButterKnife.findById(this, R.id.tv_follow_num);
        levelView = ButterKnife.findById(this, R.id.civ_anthor_level);
        followButton = ButterKnife.findById(this, R.id.btn_follow);
        bannerView = ButterKnife.findById(this, R.id.follow_banner);

        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LPFollowBannerLayer.this.showAnchorDialog();
            }
        });

        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClicked();

                // A second dot, logged after onFollowClicked has already logged its own.
                PointManager.getInstance().dot("click_hchat_banner_follow_more|page_studio_l");
            }
        });

        ButterKnife.<ImageView>findById(this, R.id.btn_close_banner).setOnClickListener(new OnClickListener() {//关闭关注横幅
            @Override
            public void onClick(View v) {
                // Closing only hides the banner. A later follow-state event with followed false
                // can show it again.
                showFollowBanner(false);
            }
        });
    }

    /**
     * 直播状态满足、不是自己的房间时：已登录并且已经关注则隐藏横幅，
     * 否则在page状态为正常时显示横幅
     */
    private void showBannerIfEligible() {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        // Without room info no decision is made, so a banner that is already showing stays as it
        // is.
        if (roomInfoBean == null) {
            return;
        }
        boolean onAir = TextUtils.equals("1", roomInfoBean.getShowStatus());
        boolean myRoom = roomInfoBean.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"));

        if (onAir && !myRoom) {
            // followed hides the banner only for logged-in users. A logged-out viewer still gets
            // the banner when followed is true.
            if (UserInfoManger.getInstance().hasNickname() && followed) {//已经登录并且已经关注
                showFollowBanner(false);
            } else if (pageState == 2) {
                showFollowBanner(true);
            }
        }
    }

    /**
     * Showing always refreshes the content, even when the banner is already visible, but it
     * animates only when changing from hidden to shown. The slide starts at minus the current
     * height: with a height of 120 it moves from -120 to 0 over 400 ms, and with a height of 0
     * there is no visible motion.
     */
    public void showFollowBanner(boolean show) {
        if (show) {
            refreshBannerContent();//设置内容
            if (!bannerShown) {
                bannerShown = true;
                setVisibility(View.VISIBLE);
                ObjectAnimator showAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -getHeight(), 0f);
                showAnim.setDuration(400);
                showAnim.start();
            }
        } else {
            // bannerShown is cleared before the hide starts, and View.GONE is only set when the
            // hide animation ends while the banner has not been shown again.
            if (bannerShown) {//出现的时候才有消失的动画
                bannerShown = false;
                ObjectAnimator hideAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -getHeight());
                hideAnim.setDuration(400);
                hideAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!bannerShown) {
                            LPFollowBannerLayer.this.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                hideAnim.start();
            }
        }
    }

    /**
     * 不满足显示条件时隐藏横幅
     */
    private void hideBannerIfIneligible() {
        if (bannerShown) {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean == null) {
                showFollowBanner(false);
                return;
            }
            boolean onAir = TextUtils.equals("1", roomInfoBean.getShowStatus());
            if (!onAir) {//未开播时不显示
                showFollowBanner(false);
                return;
            }

            boolean myRoom = roomInfoBean.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"));
            if (myRoom) {//自己的直播界面不需要显示关注横幅
                showFollowBanner(false);
            }
        }
    }

    /**
     * 获取基本数据对象，并设置View
     */
    private void refreshBannerContent() {
        if (!inflated)//如果之前没有加载控件，就需要加到View树上
            initViews();
        // Room fields are filled first, then the cached data is applied. refreshHotCount
        // overwrites the online count with the keep-alive hot value when one exists, and
        // refreshAnchorLevel may replace the level icon set by refreshMemberInfo.
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            usernameView.setText(roomInfoBean.getNickname());
            onlineNumView.setText(Html.fromHtml(getContext().getString(R.string.popularity, DYNumberUtils.formatCount(DYNumberUtils.parseInt(roomInfoBean.getOnline())))));
            // The size suffix is stripped from the avatar URL before loading.
            ImageLoader.getInstance().loadImage(avatarView, roomInfoBean.getOwnerAvatar().replace("&size=big", ""));
        }
        refreshMemberInfo();
        refreshHotCount();
        refreshAnchorLevel(synexpUpdate);
    }

    /**
     * Requires memberInfo. It also writes the formatted weight back into the shared room bean as a
     * side effect. The follow number comes from followCount, which is set by the follow-state
     * event, not from memberInfo.
     */
    private void refreshMemberInfo() {
        if (memberInfo != null) {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean != null) {
                roomInfoBean.setOwerWeight(DYNumberUtils.formatWeight(memberInfo.getWeight()));
            }
            followNumView.setText(Html.fromHtml(getContext().getString(R.string.follow_num2, DYNumberUtils.formatCount(followCount))));

            String url = AnthorLevelManager.getInstance().getIconUrl(memberInfo.getoLev());
            levelView.setImageURI(url);
        }
    }

    private void refreshHotCount() {
        if (keepLiveBean != null) {
            onlineNumView.setText(Html.fromHtml(getContext().getString(R.string.popularity, DYNumberUtils.formatCount(DYNumberUtils.parseInt(keepLiveBean.getHot())))));
        }
    }

    /**
     * 更新主播等级的icon
     */
    private void refreshAnchorLevel(SynexpUpdateBean revUpdate) {
        // Skips when no level update has arrived or the views are not inflated yet.
        if (revUpdate != null && levelView != null) {
            String url = AnthorLevelManager.getInstance().getIconUrl(revUpdate.getLev());
            ImageLoader.getInstance().loadImage(levelView, url);
        }
    }

    /**
     * 显示主播信息弹窗
     */
    public void showAnchorDialog() {
        if (memberInfo == null) {
            return;
        }
        int online = DYNumberUtils.parseInt(memberInfo.getOnl());
        if (online > 0) {
            girlshowAnchorDialog(false);
        } else if (memberRankInfo != null){
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean != null) {
                GirlApi.requestPrivilegeStatus(roomInfoBean.getOwnerUid(), new DefaultCallback<AnchorDataItem>() {
                    @Override
                    public void onSuccess(AnchorDataItem o) {
                        handleAnchorData(o);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        girlshowAnchorDialog(false);
                    }

                    public void handleAnchorData(AnchorDataItem data) {
                        super.onSuccess(data);
                        if (data != null) {
                            girlshowAnchorDialog(TextUtils.equals(data.getIs_receive(), "1"));// 是否已领取
                        } else {
                            girlshowAnchorDialog(false);
                        }
                    }
                });
            }
        }
    }
    /**
     * 显示主播信息弹窗
     */
    public void girlshowAnchorDialog(boolean show) {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean == null || memberInfo == null) {
            return;
        }

        if (anchorInfoDialog == null) {
            anchorInfoDialog = new LPAnchorInfoDialog(getContext());
            anchorInfoDialog.setFollowBackcall(followBackcall);
        }

        anchorInfoDialog.setRoomExtraInfo(roomExtraInfo);
        if (userIdentity != null && userIdentity.isPrimaryFive()) {
            anchorInfoDialog.setAnchorInfo(roomInfoBean, memberInfo.getOnl(), memberRankInfo, true, show);
            updateAnchorDialogFollow();
        } else {
            anchorInfoDialog.setAnchorInfo(roomInfoBean, memberInfo.getOnl(), memberRankInfo,false, show);
            updateAnchorDialogFollow();
        }
        anchorInfoDialog.showLevel(synexpUpdate);

        PointManager.getInstance().dot("show_pavatar|page_studio_p", roomInfoBean.getRoomId(), null);

        if (!anchorInfoDialog.isShowing())
            anchorInfoDialog.show();
    }

    private void updateAnchorDialogFollow() {
        if (anchorInfoDialog != null) {
            // The fans count falls back to an empty string when member info is missing.
            anchorInfoDialog.setFollowState(memberInfo == null ? "" : memberInfo.getFans_count(), followed);
        }
    }

    /**
     * 在banner中点击关注
     */
    private void onFollowClicked() {
        PointManager.getInstance().dot("click_hchat_banner_follow|page_studio_l");
        RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
        if (!UserInfoManger.getInstance().hasNickname()) {//未登录
            if (roomInfo != null)
                PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(), DotUtil.toJsonPairs(new String[]{"stat", ""}));
            sendPlayerEvent(new DYRtmpLoginEvent("click_pavatar_follow"));
            return;
        }
        if (followed) {
            showDelFollowDialog();
        } else {
            // The same DYRtmpBaseEvent(0) is also what the unfollow confirmation sends.
            sendLayerEvent(LPFansGroupTipsLayer.class, new LPShowFansGroupTipsEvent());//关注粉丝团提示
            sendPlayerEvent(new DYRtmpBaseEvent(0));
        }

        if (roomInfo != null) {
            // followed is read before any response can change it, so the stat records the state at
            // the moment of the click.
            PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(), LiveDotHelper.buildParam("stat", followed ? "0" : "1"));//打点 已关注：取消关注，未关注：关注
        }
    }

    /**
     * A new dialog is built only when none is on screen, so rapid taps cannot stack confirmations.
     * It cannot be cancelled, only the positive button sends the event, and it uses the player's
     * activity as its context.
     */
    public void showDelFollowDialog() {
        if (delFollowDialog == null || !delFollowDialog.isShowing()) {
            delFollowDialog = new MyAlertDialog(getPlayer().getActivity());
            delFollowDialog.setMessage((CharSequence) "确认取消对此主播关注?");
            delFollowDialog.showPositiveButton("确认");
            delFollowDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    sendPlayerEvent(new DYRtmpBaseEvent(0));
                }

                @Override
                public void negativeEvent() {

                }
            });
            delFollowDialog.setCancelable(false);
            delFollowDialog.show();
        }
    }
}
