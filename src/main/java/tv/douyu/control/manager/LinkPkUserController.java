/*
 * Forwards user-side link-mic and PK messages from the dispatcher to a single UserView, held in
 * the only field. Broadcast callbacks pass each live event to a matching view method, while the
 * state callbacks first restore the mixed-stream view and then replay the current PK phase. Three
 * broadcast callbacks (Update, Extra, Finish) stop the mixed view and then call release(). After
 * that every callback finds the view null and does nothing. Each forwarder checks the view for
 * null before using it, and some also check the bean.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.orhanobut.logger.MasterLog;

/**
 * 用户端连麦/pk消息处理，将消息转发给视图
 * release()之后不再持有视图引用
 */

public class LinkPkUserController implements LinkPkMsgDispatcher.ILinkPkDispatcher.IUser {

    /**
     * The view is set in the constructor and set to null only by release(). No method binds it
     * again, so a released controller stays inert.
     */
    private LinkPkMsgDispatcher.ILinkPkView.UserView view;

    /**
     *
     * @param view 由LinkPkUserController控制的视图
     */
    public LinkPkUserController(LinkPkMsgDispatcher.ILinkPkView.UserView view) {
        this.view = view;
    }

    /**
     * pk用户状态发生改变，主动通知ui更新视图
     *
     * @param bean 连麦房间信息
     */
    private void startAnchorLinkMicFromBroadcast(LinkPkBroadcastBean bean) {
        // The bean must also be non-null here, unlike the stop helper. A null bean never reaches
        // startAnchorLinkMic.
        if (view != null && bean != null) {
            view.startAnchorLinkMic(bean);
        }
    }

    private void startAnchorLinkMicFromState(LinkPkStateBean bean) {
        if (view != null && bean != null) {
            view.startAnchorLinkMic(bean);
        }
    }

    /**
     * The bean is not null-checked here. Every caller in this class checks it before calling, so
     * the view never receives null through this path.
     */
    private void stopAnchorLinkMicFromBroadcast(LinkPkBroadcastBean bean) {
        if (view != null) {
            view.stopAnchorLinkMic(bean);
        }
    }

    /**
     * 连麦开始
     */
    @Override
    public void onUserBroadcastStart(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，连麦开始");
        if (view != null) {
            view.initAnchorLinkMic(bean);
        }
    }

    /**
     * 连麦断开
     */
    @Override
    public void onUserBroadcastUpdate(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，连麦断开");
        if (bean != null) {
            stopAnchorLinkMicFromBroadcast(bean);
            // Stop has to run before release(), because stopAnchorLinkMicFromBroadcast does nothing once the
            // view is null. A null bean skips both, so the controller stays bound.
            release();
        }
    }

    @Override
    public void onUserBroadcastEnd(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，pk3秒倒计时开始");
        if (null != view) {
            view.onStartPkCountDown(bean);// 通知界面显示3、2、1
        }
    }

    /**
     * pk正常结束
     */
    @Override
    public void onUserBroadcastPause(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，pk结束");
        if (null != view) {
            view.onEndPk(bean);// 通知界面进入pk结束
        }
    }

    @Override
    public void onUserBroadcastResume(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，pk结果展示关闭");
        if (null != view) {
            view.onClosePkResult(bean);
        }
    }

    @Override
    public void onUserBroadcastSwitch(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，pk中断");
        if (null != view) {
            view.onStopPk(bean);// 通知界面pk异常中断
        }
    }

    @Override
    public void onUserBroadcastScore(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，分区广播引流");

        // The current room is read from the view, so this runs only while a view is bound.
        if (null != view && bean != null) {
            String currentRoomId = view.getCurrentRoomId();// 观看房间号
            String arid = bean.getArid();
            String brid = bean.getBrid();
            // Lead-flow is skipped when the viewer already watches either room of the pair. For
            // example, with current room "100" and arid "100", the method returns early.
            // TextUtils.equals treats two nulls as equal, so a null current room with a null arid
            // also returns early.
            if (TextUtils.equals(currentRoomId, arid) || TextUtils.equals(currentRoomId, brid)) {
                return;
            }
            view.onLeadFlow(bean);// 通知页面引流
        }
    }


    @Override
    public void onUserBroadcastResult(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，更新贡献值");
        if (null != view) {
            view.onUpdateContribution(bean);
        }
    }

    @Override
    public void onUserBroadcastExtra(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，主播网络异常，连麦断开");
        // Same stop-then-release order as onUserBroadcastUpdate. A null bean keeps the controller
        // bound.
        if (bean != null) {
            stopAnchorLinkMicFromBroadcast(bean);
            release();
        }
    }

    @Override
    public void onUserBroadcastMute(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，主播离开");
        if (null != view) {
            // Mute and Kick reach the same view method and differ only in the boolean, false here
            // and true in onUserBroadcastKick.
            view.onLinkPkHomeAnchorLeave(bean, false);
        }
    }

    @Override
    public void onUserBroadcastKick(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，主播回到前台");
        if (null != view) {
            view.onLinkPkHomeAnchorLeave(bean, true);
        }
    }

    @Override
    public void onUserBroadcastRecover(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，收到混流成功消息");
        // This only starts the mixed-stream view from the broadcast bean. The view null check
        // happens inside the helper.
        if (bean != null) {
            MasterLog.info("bod", "rec mix success");
            startAnchorLinkMicFromBroadcast(bean);
        }
    }

    @Override
    public void onUserBroadcastFinish(LinkPkBroadcastBean bean) {
        MasterLog.debug("devlog-", "用户端，pk异常断开");
        if (bean != null) {
            stopAnchorLinkMicFromBroadcast(bean);
            release();
        }
    }

    /**
     * 中途进入，连麦开始消息
     */
    @Override
    public void onUserStateStart(LinkPkStateBean bean) {
        MasterLog.debug("devlog-", "用户端，中途进入房间，连麦开始");
        // No view check here because the helper already checks both view and bean.
        if (bean != null) {// 连麦开始只更新混流视图
            startAnchorLinkMicFromState(bean);
        }
    }

    /**
     * 中途进入房间，pk进行中
     */
    @Override
    public void onUserStateUpdate(LinkPkStateBean bean) {
        MasterLog.debug("devlog-", "用户端，中途进入房间，pk进行中");
        if (bean != null && null != view) {
            // The mixed view is started before the PK phase callback, so the phase is shown on top
            // of an initialised link view. The same order is used in onUserStateEnd and
            // onUserStatePause.
            startAnchorLinkMicFromState(bean);
            view.onStartPk(bean);
        }
    }

    /**
     * 中途进入房间，pk开始倒计时
     */
    @Override
    public void onUserStateEnd(LinkPkStateBean bean) {
        MasterLog.debug("devlog-", "用户端，中途进入房间，pk开始倒计时");
        if (bean != null && null != view) {
            startAnchorLinkMicFromState(bean);
            view.onStartPkCountDown(bean);
        }
    }

    /**
     * 中途进入房间，pk结果展示
     */
    @Override
    public void onUserStatePause(LinkPkStateBean bean) {
        MasterLog.debug("devlog-", "用户端，中途进入房间，pk结果展示");
        if (bean != null && null != view) {
            startAnchorLinkMicFromState(bean);
            view.onEndPk(bean);
        }
    }

    @Override
    public void release() {
        // Dropping the view reference turns every later callback into a no-op.
        view = null;
    }
}
