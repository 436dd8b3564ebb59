/*
 * Controls the anchor header of the live screen: the avatar, name, online count and follow button,
 * all found inside a ScreenControlWidget rather than being a view itself. Room info, rank info and
 * the FollowManager arrive through EventBus main-thread events registered in the constructor, so
 * the owner must call unregisterEventBus when done. Tapping the avatar, name or count opens a
 * reused AnchorInfoDialog; the server is first asked for privilege status unless the host
 * activity's authorNl is positive. Following goes through FollowManager when the user has a
 * nickname. Otherwise it goes through a login dialog whose Following source makes the
 * login-success handler follow afterwards. FollowEvent then updates the button, the dialog and the
 * launch-remind setting.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;
import tv.douyu.enjoyplay.girl.utils.GirlApi;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.HasFansGroupEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import tv.douyu.view.eventbus.UpdateWeightEvent;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

public class LiveFollowView {
    private ScreenControlWidget screenWidget;
    private LinearLayout topLayout;
    private LinearLayout nameCountLayout;
    private CustomImageView avatarView;
    private TextView nameView;
    private TextView numberView;
    private Button followButton;
    private View rankView;
    private RoomInfoBean roomInfo;
    private MemberRankInfoBean rankInfo;
    private FollowManager followManager;
    private Context context;
    /**
     * Set when the user taps follow, from either the button or the dialog; a later followed
     * FollowEvent shows the remind tip only if this is set, and the shown code never clears it.
     */
    private boolean followRequested = false;
    private static int defaultLimit = 200;
    private AnchorInfoDialog infoDialog;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The avatar case has no break: it records its own dot and then falls through to open
            // the info dialog, like the name and count cases. Taps on nameCountLayout itself hit
            // default and do nothing.
            switch (v.getId()) {
                case R.id.live_avatar_iv:
                    PointManager.getInstance().dot("click_pavatar|page_studio_p", getRoomId(), null);
                case R.id.name_textview:
                case R.id.number_textview:
                    refreshFollowState();
                    break;
                case R.id.follow_button:
                    // Without a nickname no follow is attempted, and the else branch shows the
                    // login dialog instead.
                    if (UserInfoManger.getInstance().hasNickname()) {
                        followRequested = true;
                        if (followManager != null) {
                            if (!followManager.isFollowing()) {
                                // Only when not already following, the owner's fans-group count is
                                // requested; a positive count posts HasFansGroupEvent, and
                                // failures are ignored.
                                DYSDKBridgeUtil.getFansGroupCount(roomInfo.getOwnerUid(), new  OnSDKCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Integer integer) {
                                        if(integer != null && integer.intValue() > 0) {
                                            EventBus.getDefault().post(new HasFansGroupEvent(roomInfo.getOwnerUid()));
                                        }
                                    }

                                    @Override
                                    public void onFail(int code) {

                                    }
                                });
                            }
                            followManager.onFollowClick(context);
                            if (roomInfo != null) {
                                // The stat value reads isFollowing after onFollowClick has run: it
                                // is 0 when that reports following and 1 otherwise.
                                PointManager.getInstance().dot("click_pfollow|page_studio_p", roomInfo.getRoomId(),
                                        DotUtil.toJsonPairs("stat", followManager.isFollowing() ? "0" : "1"));
                            }
                        }
                    } else {
                        if (roomInfo != null) {
                            PointManager.getInstance().dot("click_pfollow|page_studio_p", roomInfo.getRoomId(), DotUtil.toJsonPairs("stat", ""));
                        }
                        // The source string Following is what the LoginSuccesMsgEvent handler
                        // matches in order to follow automatically once login succeeds.
                        LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "Following", "click_pfollow");
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks from the info dialog: reporting needs room info and a nickname, and following
     * mirrors the follow button but skips the fans-group check and uses its own dot name.
     */
    private AnchorInfoDialog.AnchorFollowBackcall followCallback = new AnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReport() {
            if (roomInfo != null) {
                if (UserInfoManger.getInstance().hasNickname()) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("room_id", roomInfo.getRoomId());
                    intent.putExtra("dot_type", 1);
                    context.startActivity(intent);
                } else {
                    // Here the source is the host activity's class name, so the login-success
                    // handler does not follow afterwards.
                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, context.getClass().getName(), "click_pavatar_report");
                }
            }
        }

        @Override
        public void onFollow() {
            if (UserInfoManger.getInstance().hasNickname()) {
                followRequested = true;
                if (followManager != null) {
                    followManager.onFollowClick(context);
                    if (roomInfo != null) {
                        PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(),
                                DotUtil.toJsonPairs("stat", followManager.isFollowing() ? "0" : "1"));
                    }
                }
            } else {
                if (roomInfo != null) {
                    PointManager.getInstance().dot("click_pavatar_follow|page_studio_p", roomInfo.getRoomId(),
                            DotUtil.toJsonPairs("stat", ""));
                }
                LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "Following", "click_pavatar_follow");
            }

        }
    };
    /**
     * Mirrors the followed flag of the last FollowEvent that matched this room or carried no room
     * id.
     */
    public boolean following = false;
    private TextView nobleView;

    public LiveFollowView(ScreenControlWidget screenWidget) {
        this.screenWidget = screenWidget;
        this.context = this.screenWidget.getContext();
        initViews();
    }

    /** The room's noble count view, shown and hidden together with this view. */
    public void bindNobleView(TextView nobleView) {
        this.nobleView = nobleView;
    }

    public void show() {
        if (topLayout != null) {
            topLayout.setVisibility(View.VISIBLE);
        }
        if (nobleView != null) {
            nobleView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (topLayout != null) {
            topLayout.setVisibility(View.GONE);
        }
        if (nobleView != null) {
            nobleView.setVisibility(View.GONE);
        }
    }

    public void setRankView(View view) {
        this.rankView = view;
    }

    private void initViews() {
        topLayout = (LinearLayout) screenWidget.findViewById(R.id.follow_top_layout);
        nameCountLayout = (LinearLayout) screenWidget.findViewById(R.id.mailayout_name_count);
        avatarView = (CustomImageView) screenWidget.findViewById(R.id.live_avatar_iv);
        nameView = (TextView) screenWidget.findViewById(R.id.name_textview);
        numberView = (TextView) screenWidget.findViewById(R.id.number_textview);
        followButton = (Button) screenWidget.findViewById(R.id.follow_button);
        avatarView.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
        numberView.setOnClickListener(clickListener);
        nameCountLayout.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);
        // Registered at construction, so events may arrive before show is ever called;
        // unregisterEventBus must balance this.
        registerEventBus();

    }

    /**
     * Picks the dialog's flag. A positive authorNl on either player activity shows the dialog at
     * once with false and skips the request. Otherwise, with room info, is_receive equal to 1
     * yields true, and any failure or null item yields false. With neither, nothing is shown.
     */
    public void refreshFollowState() {
        if (context instanceof MobilePlayerActivity && ((MobilePlayerActivity)context).authorNl > 0) {
            showInfoDialog(false);
        } else if (context instanceof AudioPlayerActivity && ((AudioPlayerActivity)context).authorNl > 0) {
            showInfoDialog(false);
        } else if (roomInfo != null) {
            GirlApi.requestPrivilegeStatus(roomInfo.getOwnerUid(), new DefaultCallback<AnchorDataItem>() {
                @Override
                public void onSuccess(AnchorDataItem item) {
                    super.onSuccess(item);
                    if (item != null) {
                        showInfoDialog(TextUtils.equals(item.getIs_receive(), "1"));
                    } else {
                        showInfoDialog(false);
                    }

                }
                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    showInfoDialog(false);
                }
            });
        }
    }

    /**
     * The dialog is created once and reused, so the follow callback is attached only on creation.
     * Room info is set only when a DanmuManager exists, and the fourth argument is true only when
     * its screen label equals the fixed label string. If the dialog is already showing, its
     * contents are refreshed without calling show again.
     */
    private void showInfoDialog(boolean hasReceivedWizard) {
        if (roomInfo != null) {
            if (infoDialog == null) {
                infoDialog = new AnchorInfoDialog(context);
                infoDialog.setFollowCallback(followCallback);
            }
            infoDialog.setRoomExtraInfo(extraInfo);
            DanmuManager danmuManager = getDanmuManager(context);
            if (danmuManager != null && danmuManager.getScreenLabel().equals("超管")) {
                infoDialog.setRoomInfo(roomInfo, rankInfo, followManager, true, hasReceivedWizard);
            } else if (danmuManager != null) {
                infoDialog.setRoomInfo(roomInfo, rankInfo, followManager, false, hasReceivedWizard);
            }
            PointManager.getInstance().dot("show_pavatar|page_studio_p", getRoomId(), null);
            if (!infoDialog.isShowing()) {
                infoDialog.show();
            }
        }
    }

    /**
     * Returns null for any host other than the two player activities, which leaves the dialog
     * without fresh room info.
     */
    private DanmuManager getDanmuManager(Context context) {
        if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity)context).mDanmuManager;
        } else if (context instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity)context).mDanmuManager;
        }

        return null;
    }

    public void dismissInfoDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
    }

    /**
     * Shown at most once: the first call flips is_first_to_vertical to false, and later calls find
     * it false and return without showing anything.
     */
    private void showRemindTip() {
        ShardPreUtils shardPre = ShardPreUtils.getInstance();
        if (shardPre.getBoolean("is_first_to_vertical", true)) {
            shardPre.putBoolean("is_first_to_vertical", false);
            MyAlertDialog alertDialog = null;
            if (alertDialog == null) {
                alertDialog = new MyAlertDialog(context);
                alertDialog.setMessage((CharSequence) "关注成功，已为您开启开播提醒，主播开播会通知您，可在【个人中心-开播提醒】中关闭");
                alertDialog.showPositiveButton("知道了");
            }
            alertDialog.show();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Expects roomInfo to have been set already by an UpdateOnLineEvent; only the weight is copied
     * into it.
     */
    public void onEventMainThread(UpdateWeightEvent event) {
        if (event != null) {
            RoomInfoBean infoBean = event.roomInfo;
            if (infoBean != null) {
                roomInfo.setOwerWeight(infoBean.getOwerWeight());
            }
        }
    }

    /**
     * Replaces the room info reference outright and redraws the name, online count and avatar.
     */
    public void onEventMainThread(UpdateOnLineEvent event) {
        if (event != null) {
            roomInfo = event.roomInfo;
            refreshRoomInfo();
        }
    }

    public void onEventMainThread(UpdateMemberRankInfoEvent event) {
        rankInfo = event.rankInfo;
    }

    /**
     * A new FollowManager is built for each member-info event from the current roomInfo, so that
     * room info must already be set. Until the first such event arrives, followManager is null and
     * follow taps only set followRequested.
     */
    public void onEventMainThread(MemberInfoEvent memberInfoEvent) {
        followManager = FollowManager.create(context, memberInfoEvent.memberInfo, roomInfo);
        roomInfo.setOwerWeight(DYNumberUtils.formatWeight(memberInfoEvent.memberInfo.getWeight()));
    }

    /**
     * The fans count and following flag are synced only for an event whose room id matches; the UI
     * branch below also accepts an empty room id. For example, an event with an empty room id and
     * followed true hides the button and updates the state but leaves the FollowManager counts
     * unchanged.
     */
    public void onEventMainThread(FollowEvent event) {
        if (TextUtils.equals(event.getRoomId(), roomInfo.getRoomId())) {
            if (followManager != null) {
                followManager.setFansCount(event.getFollowNum());
                followManager.setFollowing(event.isFollowed());
            }
        }
        if (TextUtils.isEmpty(event.getRoomId()) || TextUtils.equals(event.getRoomId(), roomInfo.getRoomId())) {
            updateFollowState(event.isFollowed(), roomInfo.getRoomId(), event.getCauseType());
            if (event.isFollowed()) {
                followButton.setVisibility(View.GONE);
                // Shows the remind tip only after a follow the user asked for here, and
                // showRemindTip itself limits the tip to once.
                if (followRequested) {
                    showRemindTip();
                }
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            // Refreshes an open dialog so that its follow state matches the event.
            if (followManager != null && infoDialog != null && infoDialog.isShowing()) {
                infoDialog.updateFollowState(followManager);
            }
        }
    }

    private void refreshRoomInfo() {
        if (roomInfo != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(roomInfo.getNickname());
            setOnlineCount(roomInfo);
            ImageLoader.getInstance().loadImage(avatarView, (roomInfo.getOwnerAvatar()).replace("&size=big", ""));
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        // Only logins started with the Following source trigger a follow, and only when a
        // FollowManager exists and does not already report following.
        if (!TextUtils.isEmpty(loginSuccesMsgEvent.getSource()) && loginSuccesMsgEvent.getSource().equals("Following")) {
            MasterLog.verbose("v2.0.0", "outter follow and followStatus is " + (followManager != null && followManager.isFollowing()));
            if (followManager != null) {
                MasterLog.verbose("v2.0.0", "Enter into follow and followStatus is " + followManager.isFollowing());
                if (!followManager.isFollowing()) {
                    MasterLog.verbose("v2.0.0", "Add follow!!");
                    followManager.follow();
                }
            }
        }
    }

    public void setOnlineCount(RoomInfoBean roomInfo) {
        if (roomInfo != null) {
            // An empty online string leaves the previous count on screen.
            if (!TextUtils.isEmpty(roomInfo.getOnline())) {
                numberView.setText(DYNumberUtils.formatCount(roomInfo.getOnline()));
            }
        }
    }

    /**
     * The same Animation instance runs on both topLayout and rankView, so setRankView must have
     * been called first. When it ends, both become INVISIBLE and keep their layout space.
     */
    public void hideRankAnim() {
        Animation rankAnim = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_out);
        topLayout.startAnimation(rankAnim);
        rankView.startAnimation(rankAnim);
        rankAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLayout.setVisibility(View.INVISIBLE);
                rankView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirrors hideRankAnim with the in animation; the views are made VISIBLE only when it ends.
     */
    public void showRankAnim() {
        Animation rankAnim = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_in);
        topLayout.startAnimation(rankAnim);
        rankView.startAnimation(rankAnim);
        rankAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLayout.setVisibility(View.VISIBLE);
                rankView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Becoming followed asks the server for the remind switch, and its callback may persist the
     * result.
     */
    private void updateFollowState(boolean following, String roomId, int causeType) {
        if (following) {
            APIHelper.getInstance().requestRemindSwitch(context, "1", remindCallback);
        }
        this.following = following;
    }

    /**
     * The remind status is stored only when non-null, but saveSettings runs either way.
     */
    private void saveRemindSwitch(String remindStatus) {
        MasterLog.verbose("sword","[saveTSwitchStatus]+flag="+remindStatus);
        if(remindStatus !=null) {
            Config.getInstance(context).setRemindStatus(remindStatus);
        }
        Config.getInstance(context).saveSettings();
    }

    /**
     * Returns an empty string when no room info has arrived, so dots sent before then carry an
     * empty room id.
     */
    private String getRoomId() {
        return roomInfo != null ? roomInfo.getRoomId() : "";
    }

    /**
     * 接口获取新提醒flag是否为1
     */
    DefaultCallback<RemindSwitchBean> remindCallback = new DefaultCallback<RemindSwitchBean>() {
        @Override
        public void onSuccess(RemindSwitchBean data) {
            if (data != null) {
                // The received flag is kept in launchRemind and written to Config only when it
                // equals 1; other values leave the saved setting unchanged.
                launchRemind = data.getLaunchRemind();
                if (launchRemind != null && "1".equals(launchRemind)) {
                    saveRemindSwitch(launchRemind);
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);

        }
    };
    private String launchRemind;

    /**
     * Set by setExtraInfo and passed to the dialog each time it is shown; null until then.
     */
    private RoomExtraInfoBean extraInfo = null;
    public void setExtraInfo(RoomExtraInfoBean infoBean) {
        extraInfo = infoBean;
    }
}
