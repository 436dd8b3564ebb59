/*
 * Keeps one room's follow state, a following flag and a fan count, and turns follow or unfollow
 * clicks into server requests. When a request succeeds, the code updates that state and broadcasts
 * a FollowEvent on the default EventBus. create fetches or builds the instance, stores the member
 * and room data, and registers a listener so that relation-center changes overwrite the state and
 * are re-broadcast. updateFollowState seeds the state from the member data, so it must run after
 * create for the flag and count to mean anything. The requesting flag blocks a repeat click while
 * a call is pending, and each successful change is pushed back to the relation center through
 * syncRelation.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.controller.LiveAgentCommonController;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.base.model.LiveRemindBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.livemodel.ILiveRoomFollowStatusChangeListener;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.SingleRoomRemindCallback;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;
import tv.douyu.view.eventbus.ShowShareTipEvent;

/**
 * 关注管理
 */
public class FollowManager extends LiveAgentCommonController {
    private MemberInfoResBean memberInfo;
    private RoomInfoBean roomInfo;
    /**
     * True while a follow or unfollow request is in flight; follow and onFollowClick send nothing
     * while it is set, and every success and failure callback clears it, as does
     * updateFollowState.
     */
    private boolean requesting;
    private boolean following;
    /**
     * Seeded from the member data, moved by one on each successful follow or unfollow, and
     * replaced outright by relation-center updates.
     */
    private long fansCount;
    private Context appContext;
    private LiveAgentRelationCenter relationCenter;

    public FollowManager(Context context) {
        super(context);
    }

    /**
     * Reuses the instance registered with LPManagerPolymer for this context when there is one,
     * otherwise builds a new one. Either way, the member data, room data and relation center are
     * overwritten, so a later call replaces an earlier call's data.
     */
    public static FollowManager create(Context context, MemberInfoResBean memberInfo, RoomInfoBean roomInfo) {
        FollowManager FollowManager = LPManagerPolymer.getManager(context, FollowManager.class);
        if (null == FollowManager) {
            FollowManager = new FollowManager(context);
        }
        // The application context is kept rather than the given one, and it is what the API and
        // push calls receive.
        FollowManager.appContext = context.getApplicationContext();
        FollowManager.memberInfo = memberInfo;
        FollowManager.roomInfo = roomInfo;
        FollowManager.relationCenter = LPManagerPolymer.getManager(context, LiveAgentRelationCenter.class);
        // With no relation center registered, no listener is set and syncRelation does nothing.
        if (FollowManager.relationCenter != null) {
            final FollowManager self = FollowManager;
            FollowManager.relationCenter.setFollowStatusChangeListener(new ILiveRoomFollowStatusChangeListener() {
                @Override
                public void onFollowStatusChanged(boolean isFollow, int myFollow) {
                    // Relation-center changes overwrite the local state and are re-posted with tag
                    // 1, the same tag updateFollowState uses.
                    self.following = isFollow;
                    self.fansCount = myFollow;
                    EventBus.getDefault().post(new FollowEvent(isFollow, myFollow, 1));
                }
            });
        }
        return FollowManager;
    }

    public boolean isFollowing() {
        return following;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * The state is reset first, so when member or room data is missing the manager reads as not
     * following with zero fans, and no event is posted.
     */
    public void updateFollowState() {
        requesting = false;
        fansCount = 0;
        following = false;
        //是否已经关注
        if (memberInfo != null && roomInfo != null) {
            //0是未关注,1是已关注
            following = TextUtils.equals("1", memberInfo.getFl());
            // The fan-count text is parsed to a long, e.g. "1234" gives 1234.
            fansCount = DYNumberUtils.toLong(memberInfo.getFans_count());
            // Events go out only for a logged-in user; a not-following result also posts a
            // FollowingCheckEvent carrying "0".
            if (UserInfoManger.getInstance().isLogin()) {
                EventBus.getDefault().post(new FollowEvent(following, fansCount, 1));
                if (following == false) {
                    EventBus.getDefault().post(new FollowingCheckEvent("0"));
                }
            }
        }
    }

    /**
     * Toggles on the current flag: following leads to unfollow, otherwise follow. The context
     * argument is not used, and a click while a request is pending is ignored.
     */
    public void onFollowClick(Context context) {
        MasterLog.debug("tag", "followClick");
        if (requesting == false) {
            if (following) {
                unfollow();
            } else {
                follow();
            }
        }
    }


    /**
     * Checks run in order: the room must have an id, the user must not own it, the user must be
     * logged in, and no request may be pending. The own-room and login checks each show a toast
     * and stop.
     */
    public void follow() {
        if (memberInfo != null && roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId())) {
            if (roomInfo.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"))) {
                ToastUtils.show("自己的房间不能关注");
            } else if (!UserInfoManger.getInstance().isLogin()) {
                ToastUtils.show("只有登录了才可以关注哟!");
            } else if (requesting == false) {
                requesting = true;
                APIHelper.getInstance().addFollowing(appContext, roomInfo.getRoomId(), new DefaultCallback<LiveRemindBean>() {
                    @Override
                    public void onSuccess(LiveRemindBean data) {
                        onFollowSuccess(data);
                    }

                    // The flag is cleared even for null data, but state, push tags and events
                    // change only when data is non-null.
                    public void onFollowSuccess(LiveRemindBean data) {
                        super.onSuccess(data);
                        requesting = false;
                        if (data != null) {
                            MasterLog.verbose("cici", "addFollowing data: " + data);
                            following = true;
                            // The local count is bumped instead of reloaded, e.g. 1234 becomes
                            // 1235.
                            fansCount++;
                            // Push remind tags are set only when the response carries a remind
                            // tag.
                            if (!TextUtils.isEmpty(data.getRemindTag())) {
                                DYPushManager.getInstance().setRemindTags(appContext, data.getRemindTag(), data.getVodTag(), true);
                            }
                            //显示分享提示
                            EventBus.getDefault().post(new ShowShareTipEvent());
                            // Posted with tag 2 after the share-tip event; syncRelation then hands
                            // the new state to the relation center.
                            EventBus.getDefault().post(new FollowEvent(true, fansCount, 2));
                            syncRelation();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On failure the server message, if any, is toasted, the follow state
                        // stays as it was, and the flag is cleared so the user can retry.
                        super.onFailure(code, msg);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        requesting = false;
                    }
                });
            }
        }
    }

    /**
     * Needs only a room with an id; there is no own-room or login check here, and the
     * pending-request guard comes from onFollowClick.
     */
    public void unfollow() {
        if (memberInfo != null && roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomId())) {
            requesting = true;
            // Room id and owner uid are captured now, so the callback uses request-time values
            // even if a later create replaces roomInfo.
            final String roomId = roomInfo.getRoomId();
            final String of = roomInfo.getOwnerUid();
            APIHelper.getInstance().delFollowing(appContext, roomId, new DefaultStringCallback() {
                @Override
                public void onSuccess(Object data) {
                    onStringSuccess((String) data);
                }

                // Success lowers the count by one (1235 becomes 1234), posts a FollowEvent tagged
                // 3, and clears push tags using the captured room id and owner uid.
                public void onStringSuccess(String data) {
                    MasterLog.verbose("cici", "delFollowing data: " + data);
                    ToastUtils.show("取消关注");
                    following = false;
                    fansCount--;
                    EventBus.getDefault().post(new FollowEvent(false, fansCount, 3));
                    requesting = false;
                    DYPushManager.getInstance().setRemindTags(appContext, roomId, of, false);
                    syncRelation();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                    requesting = false;
                }
            });
        }
    }

    /**
     * Posts a FollowingCheckEvent with the first room id of a non-empty remind list; a null or
     * empty list posts nothing.
     */
    SingleRoomRemindCallback remindCallback = new SingleRoomRemindCallback() {
        @Override
        public void onSuccess(Object data) {
            onRemindList((List) data);
        }

        @Override
        public void onRemindList(List<String> bean) {
            super.onRemindList(bean);
            if (bean == null || bean.size() == 0) {
                return;
            }
            if (bean != null && !bean.isEmpty()) {
                final String rid = bean.get(0);
                EventBus.getDefault().post(new FollowingCheckEvent(rid));
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };


    /**
     * Does nothing on room change; callers refresh state through create and updateFollowState.
     */
    @Override
    public void onRoomChange() {

    }

    private void syncRelation() {
        if (relationCenter != null) {
            // The count is narrowed to int for the relation center.
            relationCenter.notifyFollowStatusChanged(following, (int) fansCount);
        }
    }

}
