/*
 * Routes the audio room's danmu callbacks by where each is needed. Room values are written onto
 * DanmuManager fields. Speech, rank and welcome messages are posted by DanmuManager, and state
 * beans go out as EventBus events. Screen updates run through onUi on the activity, and link-mic
 * and link-pk messages go to their dispatchers. The activity field is the shared state that
 * decides delivery: once release clears it, every onUi message is dropped, while the EventBus and
 * DanmuManager paths keep running.
 */
package tv.douyu.control.manager.danmuku;


import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkCmmResp;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SceneChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;

import de.greenrobot.event.EventBus;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.helper.IrregularitiesViewHelper;

/**
 * Danmu messages of the audio live room: room state goes to the DanmuManager, the messages
 * the screen shows go to AudioPlayerActivity (on its UI thread) or out as events, link-mic and
 * link-pk messages to their dispatchers.
 */
public class DanmuAudioListener extends com.evmeto.lib.xdanmuku.danmuku.DanmuListener {
    /**
     * Leaves danmuManager and activity null; only the two-argument constructor sets them.
     */
    public DanmuAudioListener() {
    }

    private tv.douyu.control.manager.danmuku.DanmuManager danmuManager;
    private tv.douyu.view.activity.AudioPlayerActivity activity;
    /**
     * Set through setLinkMicMsgDispatcher; while it is null, onError and the link-mic callbacks
     * drop their messages.
     */
    private LinkMicMsgDispatcher linkMicMsgDispatcher;

    public DanmuAudioListener(tv.douyu.control.manager.danmuku.DanmuManager danmuManager, tv.douyu.view.activity.AudioPlayerActivity activity) {
        this.danmuManager = danmuManager;
        this.activity = activity;
    }

    /** The player screen the messages are for. */
    public tv.douyu.view.activity.AudioPlayerActivity getActivity() {
        return activity;
    }

    public void setLinkMicMsgDispatcher(com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher linkMicMsgDispatcher) {
        this.linkMicMsgDispatcher = linkMicMsgDispatcher;
    }

    /** The screen is closing: no more messages reach it. */
    public void release() {
        // reset runs first and the activity is cleared after it. Runnables already queued by onUi
        // then find activity null and skip their work.
        reset();
        activity = null;
    }

    /** The link pk ended: its dispatcher is dropped. */
    public void reset() {
        // Link-pk callbacks fetch their dispatcher from DanmuManager on each message, so this
        // release affects the messages that arrive later.
        danmuManager.releasePkDispatcher();
    }

    /** Runs on the screen's UI thread, while the screen is still open. */
    private void onUi(final Runnable runnable) {
        // The field is read once into a local, so runOnUiThread is called on a screen that was
        // non-null at that moment, even if release runs concurrently.
        AudioPlayerActivity screen = activity;
        if (screen != null) {
            screen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again on the UI thread because release can clear it
                    // after the runnable was queued. A screen that is already finishing also drops
                    // the message.
                    if (activity != null && !activity.isFinishing()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    @Override
    public void onRoomInfo(final int roomID, final RoomBean roomBean) {
        // Only room info with roomID 100 and a non-null bean is handled; any other is ignored.
        if (roomID != 100 || roomBean == null) {
            return;
        }
        // Page type and live type are stored before the UI work, so DanmuManager gets them even
        // when the screen is already gone.
        danmuManager.pageType = roomBean.getPg();
        danmuManager.liveType = roomBean.getRoomGroup();
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.connectRoomServer(roomID, roomBean);
            }
        });
    }

    /** Shows the room's illegal warning (ii "0" or "3": none, the view is cleared). */
    @Override
    public void onRoomIllegal(RoomIllegalNotifyBean bean, boolean b) {
        if (bean == null) {
            return;
        }
        String ii = bean.getIi();
        // Any other ii value, including null, shows the bean's content as the anchor warning.
        EventBus.getDefault().post("0".equals(ii) || "3".equals(ii)
                ? new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_CLEAR, null)
                : new IrregularitiesViewEvent(IrregularitiesViewHelper.MSG_ANCHOR, bean.getContent()));
    }

    @Override
    public void onError(ErrorBean errorBean) {
        // Danmu errors go only to the link-mic dispatcher; with none set they are dropped.
        if (linkMicMsgDispatcher != null) {
            linkMicMsgDispatcher.onDanmuError(errorBean);
        }
    }

    @Override
    public void onDanmuku(DanmukuBean danmukuBean) {
        // Speech, rank, day-rank and welcome messages are handed to DanmuManager on the calling
        // thread, without going through onUi.
        danmuManager.postSpeakEvent(danmukuBean);
    }

    @Override
    public void onRankList(RankListBean rankListBean) {
        danmuManager.postRankList(rankListBean);
    }

    @Override
    public void onDayRankListChange(DayRankListChangeBean bean) {
        danmuManager.postDayRankChange(bean);
    }

    @Override
    public void onRoomWelcome(RoomWelcomeMsgBean bean) {
        danmuManager.postRoomWelcome(bean);
    }

    @Override
    public void onSupport(SupportBean bean) {
        // The bean is posted as it is, so subscribers receive it by its own type rather than
        // wrapped in an event.
        EventBus.getDefault().post(bean);
    }

    @Override
    public void onMemberInfo(MemberInfoResBean bean) {
        // The level is stored only for a non-null bean, but the event is posted in every case,
        // even wrapping null.
        if (bean != null) {
            danmuManager.level = bean.getLevel();
        }
        EventBus.getDefault().post(new MemberInfoEvent(bean));
    }

    @Override
    public void onNobleList(NobleListBean bean) {
        EventBus.getDefault().post(new NobleListBeanEvent(bean));
    }

    @Override
    public void onNumOnlineNoble(NumOnlineNobleBean bean) {
        EventBus.getDefault().post(new NumOnlineNobleEvent(bean));
    }

    @Override
    public void onMemberBadgeInfo(MemberBadgeInfoBean bean) {
        EventBus.getDefault().post(new MemberBadgeListEvent(bean));
    }

    @Override
    public void onFansDanmuConfig(com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean bean) {
        EventBus.getDefault().post(new tv.douyu.view.eventbus.FansDanmuConfigEvent(bean));
    }

    @Override
    public void onCdenSerial(com.evmeto.lib.xdanmuku.bean.CdenSerialBean bean) {
        EventBus.getDefault().post(new tv.douyu.view.eventbus.ColorfulDanmaConfigEvent(bean));
    }

    @Override
    public void onSuperDanmu(final SuperDanmuBean bean) {
        // From here on, each screen-bound message goes through onUi, so it is lost once the screen
        // is released or finishing.
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.addSupuerBroadcast(bean);
            }
        });
    }

    @Override
    public void onRoomSuperMessage(final RoomSuperMessageBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.addSupuerDanmuMessage(bean);
            }
        });
    }

    @Override
    public void onOneHourAnchorRank(final OneHourAnchorRankInfo info) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.rcvOneHourAnchor(info);
            }
        });
    }

    @Override
    public void onShowQuestion(final ShowQuestionBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.initFansDayQuestion(bean);
            }
        });
    }

    @Override
    public void onSceneChange(final SceneChangeBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                // Only the scene id is handed to the screen, not the whole bean.
                activity.onSceneChangeEvent(bean.getSceneId());
            }
        });
    }

    @Override
    public void onComboGiftRes(final ComboGiftResBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.showComboGiftResDlg(bean);
            }
        });
    }

    @Override
    public void onSynfim(final SynfimBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                // Synfim, synfimd and gbi messages all refresh the badge info through the same
                // screen method, each with its own bean type.
                activity.refreshBadgeInfo(bean);
            }
        });
    }

    @Override
    public void onSynfimd(final SynfimdBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.refreshBadgeInfo(bean);
            }
        });
    }

    @Override
    public void onGbi(final GbiBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.refreshBadgeInfo(bean);
            }
        });
    }

    /** A love-song duet started in the room: the screen fetches its lyrics and shows them. */
    @Override
    public void onLoveSongDuet(final com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean bean) {
        onUi(new Runnable() {
            @Override
            public void run() {
                activity.onGetLyrics(bean);
            }
        });
    }

    @Override
    public void onLinkMicNotify(LinkMicNotifyBean bean) {
        // The link-mic notify, command-response and broadcast messages all need a dispatcher set;
        // without one they are dropped.
        if (linkMicMsgDispatcher != null) {
            linkMicMsgDispatcher.onRcvLinkMicNotify(bean);
        }
    }

    @Override
    public void onLinkMicCommandRes(LinkMicCommandResBean bean) {
        if (linkMicMsgDispatcher != null) {
            linkMicMsgDispatcher.onRcvLinkMicCommandRes(bean);
        }
    }

    @Override
    public void onLinkMicBroadcast(LinkMicBroadcastBean bean) {
        if (linkMicMsgDispatcher != null) {
            linkMicMsgDispatcher.onRcvLinkMicBroadcast(bean);
        }
    }

    @Override
    public void onLinkPkBroadcast(LinkPkBroadcastBean bean) {
        // Unlike the link-mic messages, link-pk messages are not checked for a dispatcher here.
        // Each one asks DanmuManager for its current dispatcher.
        danmuManager.getLinkPkDispatcher().dispatchBroadcast(bean);
    }

    @Override
    public void onLinkPkState(LinkPkStateBean bean) {
        danmuManager.getLinkPkDispatcher().dispatchUserState(bean);
    }

    @Override
    public void onLinkPkCmmResp(LinkPkCmmResp resp) {
        danmuManager.getLinkPkDispatcher().dispatchCommandResp(resp);
    }

    @Override
    public void onLinkPkNotify(LinkPkNotifyBean bean) {
        danmuManager.getLinkPkDispatcher().dispatchNotification(bean);
    }
}
