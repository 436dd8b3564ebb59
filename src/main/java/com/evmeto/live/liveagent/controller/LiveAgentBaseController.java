/*
 * Base of the liveagent controllers. On construction it registers itself through LiveAgentHelper
 * and keeps the returned sender, classifies the host context into a room type, and then registers
 * with LPManagerPolymer. The send methods pass each layer, message, global and player event to
 * that sender, and drop the event when no sender was returned. The getCurrRoom and getCurrAnchorId
 * helpers read from RoomInfoManager on the user side and from UserRoomInfoManager on the anchor
 * side. The side and orientation checks all derive from mRoomType, which subclasses can refresh by
 * calling initRoomType.
 */
package com.evmeto.live.liveagent.controller;

import android.content.Context;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.layer.DYAbsLayerDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

/**
 * 【liveagent】组件发消息接口——基类的接口实现
 * 该类实现LiveAgentSendMsgDelegate和LAEventDelegate接口,用于在组件内部进行
 * 发LayerEvent和MsgEvent事件
 * LiveAgentCommonController继承了LiveAgentBaseController
 * 每一个模块都继承该类,使得该类的方法同样在组件内部使用
 */

public class LiveAgentBaseController implements LiveAgentSendMsgDelegate, LAEventDelegate{

    /**
     * Sender returned by LiveAgentHelper.registerDelegate. Every send method checks it for null,
     * so if registration returned none, sending becomes a no-op.
     */
    private LiveAgentSendMsgDelegate mMsgSender;

    /**
     * Room type codes held in mRoomType. The value -1 means the context implemented none of the
     * ILiveRoomType interfaces tested in initRoomType.
     */
    protected static final int ROOM_TYPE_UNKNOW = -1;
    protected static final int ROOM_TYPE_USER_NORMAL = 1;
    protected static final int ROOM_TYPE_USER_NORMAL_LAND = 2;
    protected static final int ROOM_TYPE_USER_MOBILE = 3;
    protected static final int ROOM_TYPE_ANCHOR_NORMAL = 4;
    protected static final int ROOM_TYPE_ANCHOR_MOBILE = 5;
    protected static final int ROOM_TYPE_ANCHOR_HOME = 6;
    protected static final int ROOM_TYPE_USER_AUDIO = 7;
    protected static final String TAG = "liveagent";
    /**
     * The initial 0 matches no constant. The constructor replaces it through initRoomType before
     * any subclass constructor body runs.
     */
    protected int mRoomType = 0;

    public LiveAgentBaseController(Context liveContext) {
        // Order: the sender is obtained first, the room type is computed next, and
        // LPManagerPolymer registration comes last, when mRoomType is already set.
        mMsgSender = LiveAgentHelper.registerDelegate(liveContext, this);

        mRoomType = initRoomType(liveContext);

        LPManagerPolymer.register(liveContext, this);
    }

    @Override
    public void sendMsgEvent(Class<? extends LAEventDelegate> clazz, DYAbsMsgEvent event) {
        // If registerDelegate returned no sender, the event is silently dropped instead of
        // throwing.
        if (null != mMsgSender) {
            mMsgSender.sendMsgEvent(clazz, event);
        }
    }

    @Override
    public void sendMsgChildrenEvent(Class<? extends LAEventDelegate> clzz, DYAbsMsgEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendMsgChildrenEvent(clzz, event);
        }
    }

    @Override
    public void sendMsgChildrenEventOnMain(Class<? extends LAEventDelegate> clzz, DYAbsMsgEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendMsgChildrenEventOnMain(clzz, event);
        }
    }

    @Override
    public void sendMsgEventOnMain(Class<? extends LAEventDelegate> clazz, DYAbsMsgEvent event) {
        // The OnMain variants call the sender's matching OnMain method; this class does no thread
        // switching of its own.
        if (null != mMsgSender) {
            mMsgSender.sendMsgEventOnMain(clazz, event);
        }
    }

    @Override
    public void sendAllMsgEvent(DYGlobalMsgEvent msgEvent) {
        if (null != mMsgSender) {
            mMsgSender.sendAllMsgEvent(msgEvent);
        }
    }

    @Override
    public void sendAllMsgEventOnMain(DYGlobalMsgEvent msgEvent) {
        if (null != mMsgSender) {
            mMsgSender.sendAllMsgEventOnMain(msgEvent);
        }
    }

    @Override
    public void sendLayerEvent(Class<? extends DYAbsLayerDelegate> clazz, DYAbsLayerEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendLayerEvent(clazz, event);
        }
    }

    @Override
    public void sendLayerEventOnMain(Class<? extends DYAbsLayerDelegate> clazz, DYAbsLayerEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendLayerEventOnMain(clazz, event);
        }
    }

    @Override
    public void sendAllLayerEvent(DYAbsLayerEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendAllLayerEvent(event);
        }
    }

    @Override
    public void sendAllLayerEventOnMain(DYAbsLayerEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendAllLayerEventOnMain(event);
        }
    }

    @Override
    public void sendPlayerEvent(DYAbsLayerEvent event) {
        // Player events take no target class, unlike the layer and message sends above.
        if (null != mMsgSender) {
            mMsgSender.sendPlayerEvent(event);
        }
    }

    @Override
    public void sendPlayerEventOnMain(DYAbsLayerEvent event) {
        if (null != mMsgSender) {
            mMsgSender.sendPlayerEventOnMain(event);
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // The default receivers only log under TAG when debug logging is on; subclasses override
        // them to react.
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    protected String getCurrRoomId() {

        // The user side reads RoomInfoManager and the anchor side reads UserRoomInfoManager. Any
        // other mRoomType, such as ROOM_TYPE_UNKNOW, falls through to an empty string.
        if (isUserSide()) {
            return RoomInfoManager.getInstance().getRoomId();
        } else if (isAnchorSide()) {
            return UserRoomInfoManager.getInstance().getRoomId();
        }
        return "";
    }

    protected String getCurrAnchorId() {

        if (isUserSide()) {
            return RoomInfoManager.getInstance().getOwnerUid();
        } else if (isAnchorSide()) {
            return UserRoomInfoManager.getInstance().getOwnerUid();
        }
        return "";
    }

    protected String getCurrRoomNickName() {
        if (isUserSide()) {
            // On the user side the room info bean may be absent, so it is null-checked and an
            // empty string is returned. The anchor-side getter is called directly.
            return RoomInfoManager.getInstance().getRoomInfoBean() != null ? RoomInfoManager.getInstance().getRoomInfoBean().getNickname() : "";
        } else if (isAnchorSide()) {
            return UserRoomInfoManager.getInstance().getNickName();
        }
        return "";
    }

    protected String getCurrRoomavatar() {
        if (isUserSide()) {
            return RoomInfoManager.getInstance().getRoomInfoBean() != null ? RoomInfoManager.getInstance().getRoomInfoBean().getOwnerAvatar() : "";
        } else if (isAnchorSide()) {
            return UserRoomInfoManager.getInstance().getAvatarUrl();
        }
        return "";
    }

    protected String getCurrRoomCid2() {
        if (isUserSide()) {
            return RoomInfoManager.getInstance().getRoomInfoBean() != null ? RoomInfoManager.getInstance().getRoomInfoBean().getCid2() : "";
        } else if (isAnchorSide()) {
            return UserRoomInfoManager.getInstance().getCateId();
        }
        return "";
    }

    protected String getCurrRoomCid1() {
        if (isUserSide()) {
            // Cid1 on the user side pairs with getCateOneId on the anchor side, just as Cid2 pairs
            // with getCateId above.
            return RoomInfoManager.getInstance().getRoomInfoBean() != null ? RoomInfoManager.getInstance().getRoomInfoBean().getCid1() : "";
        } else if (isAnchorSide()) {
            return UserRoomInfoManager.getInstance().getCateOneId();
        }
        return "";
    }

    /**
     * 是否用户端
     */
    protected boolean isUserSide() {
       // Example: an ILiveUserAudio context gives 7, so both isUserSide and isUserMobile return
       // true for it.
       return mRoomType == ROOM_TYPE_USER_NORMAL || mRoomType == ROOM_TYPE_USER_NORMAL_LAND
                || mRoomType == ROOM_TYPE_USER_MOBILE || mRoomType == ROOM_TYPE_USER_AUDIO;
    }

    /**
     * 是否是用户端竖版
     */
    protected boolean isUserMobile() {
        // The audio room is grouped with the portrait mobile user room here.
        return mRoomType == ROOM_TYPE_USER_MOBILE || mRoomType == ROOM_TYPE_USER_AUDIO;
    }

    /**
     * 是否主播端
     * 该主播端包含房间横版和竖版
     */
    protected boolean isAnchorSide() {
        // ROOM_TYPE_ANCHOR_HOME counts as anchor side, but neither isAnchorMobile nor
        // isLiveLandscape is true for it.
        return mRoomType == ROOM_TYPE_ANCHOR_NORMAL || mRoomType == ROOM_TYPE_ANCHOR_MOBILE
                || mRoomType == ROOM_TYPE_ANCHOR_HOME;
    }

    /**
     * 是否主播移动直播间
     */
    protected boolean isAnchorMobile() {
        return mRoomType == ROOM_TYPE_ANCHOR_MOBILE;
    }

    /**
     * 直播间是否是横版状态
     */
    protected boolean isLiveLandscape() {
        // ROOM_TYPE_USER_NORMAL counts as landscape only while DYWindowUtils.isLandscape() returns true.
        // That call is evaluated fresh on every call, not just at init.
        return  mRoomType == ROOM_TYPE_ANCHOR_NORMAL || mRoomType == ROOM_TYPE_USER_NORMAL_LAND ||
                (mRoomType == ROOM_TYPE_USER_NORMAL && DYWindowUtils.isLandscape());
    }


    /**
     * 获取当前房间类型
     */
    protected int getRoomType() {
        return mRoomType;
    }


    /**
     * 初始化房间类型
     */
    protected int initRoomType(Context liveContext) {
        // The checks run in this order and the first match wins, so a context implementing several
        // ILiveRoomType interfaces gets the earliest type.
        if (liveContext instanceof ILiveRoomType.ILiveUserLandscape) {

            mRoomType = ROOM_TYPE_USER_NORMAL;
            // Orientation is sampled only at this moment. For example, a user landscape room
            // created while the window is landscape becomes 2 and keeps 2 until initRoomType runs
            // again.
            if (DYWindowUtils.isLandscape()) {
                mRoomType = ROOM_TYPE_USER_NORMAL_LAND;
            }
        } else if (liveContext instanceof ILiveRoomType.ILiveUserMobile) {

            mRoomType = ROOM_TYPE_USER_MOBILE;
        } else if (liveContext instanceof ILiveRoomType.ILiveAnchorMobile) {

            //主播端竖版
            mRoomType = ROOM_TYPE_ANCHOR_MOBILE;
        } else if (liveContext instanceof ILiveRoomType.ILiveAnchorLandscape) {

            //主播端横版
            mRoomType = ROOM_TYPE_ANCHOR_NORMAL;
        } else if (liveContext instanceof ILiveRoomType.ILiveAnchorHome) {

            mRoomType = ROOM_TYPE_ANCHOR_HOME;
        } else if (liveContext instanceof ILiveRoomType.ILiveUserAudio) {

            mRoomType = ROOM_TYPE_USER_AUDIO;
        } else {
            //未知
            mRoomType = ROOM_TYPE_UNKNOW;
        }

        // The value is both stored and returned, so the constructor can assign it. Refresh callers
        // such as LiveAgentCommonController.onConfigurationChanged ignore the return value.
        return mRoomType;
    }
}
