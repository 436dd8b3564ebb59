/*
 * Runs the task overlay of the live player. It inflates the task tip, collapsed tip, other-message
 * and intimacy entry widgets, and ties them to one LPEnergyUserTaskManager built in onCreate.
 * Incoming layer events (task lists, task, status, intimacy and interaction messages) reach
 * onEvent, which inflates the widgets when first needed and forwards each event to the manager and
 * to whichever widgets exist. Widget clicks and manager callbacks go back out as layer events to
 * this layer, the landscape control layer and the gift machine layer, so many paths loop through
 * onEvent again. onRoomConnect loads the gift list that gift machine events use for lookups by id,
 * onRoomChange clears per-room state, and the share dialog is rate-limited through shared
 * preferences.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.util.CommonUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.enjoyplay.energytask.interf.callback.IUserTaskController;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.LPEnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.bean.GiftMachineBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyAnchorTaskAuditEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyFullOtherMsgBtnEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyFullToHalfOtherMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyHalftoFullListEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyIntimateEntraShowFullEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyIntimateHideEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyOtherMessageCloseEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenPenTaskEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenSuccessEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyShowDialogEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyShowIntemateDialogEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyShowShareDilaogEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserOtherMsgEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskCountDownTimeEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyUserTaskFullFailedEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserShareDialog;
import tv.douyu.enjoyplay.energytask.v3.LPEnergyIntimateEntranWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyOtherMsgWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipAllWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipWidget;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPFirstShowMachineEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.liveplayer.event.LPShowGiftMachineEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.PlayerActivity;

/**
 * Implements IUserTaskController so the other-message and intimacy widgets can hand task clicks
 * back through onShowDialog.
 */
public class LPUserEnergyLayer extends DYRtmpAbsLayer implements IUserTaskController {
    private LPEnergyTaskTipWidget taskTipWidget;
    private LPEnergyTaskTipAllWidget taskTipAllWidget;
    private LPEnergyOtherMsgWidget otherMsgWidget;
    private LPEnergyIntimateEntranWidget intimateEntranWidget;
    private EnergyUserShareDialog shareDialog;
    private EnergyUserInteractDialog interactDialog;
    private LPGiftManager giftManager;
    /**
     * Set once the layout has been inflated into this layer, so the many callers of initWidgets
     * inflate it only a single time.
     */
    private boolean widgetsInitialized = false;
    /**
     * Created in onCreate and never replaced afterwards; every use checks for null except
     * onShowDialog.
     */
    private LPEnergyUserTaskManager userTaskManager = null;
    private boolean rtmpLiveStarted = false;
    /**
     * Lets onPublishedTaskShow open the gift machine automatically only once; onRoomConnect sets
     * it back to true for each room.
     */
    private boolean autoShowGiftMachine = true;
    public RoomRtmpInfo mRoomRtmpInfo;

    public LPUserEnergyLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        if (taskTipWidget != null) {
            taskTipWidget.receiveEnergyBase();
        }
        if (taskTipAllWidget != null) {
            taskTipAllWidget.receiveEnergyBase();
        }
        if (userTaskManager != null) {
            userTaskManager.clearData();
        }
        if (intimateEntranWidget != null) {
            intimateEntranWidget.clearDatas();
        }
        if (otherMsgWidget != null) {
            otherMsgWidget.clearDatas();
        }
        // dismissAllowingStateLoss is used so dismissal still works if the activity has already
        // saved its state, where a plain dismiss would throw.
        if (interactDialog != null && interactDialog.getDialog() != null && interactDialog.getDialog().isShowing()) {
            interactDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The manager is notified first, but its own handling does not change the result; the
        // value returned is always the superclass's.
        if (userTaskManager != null) {
            userTaskManager.onBackPressed();
        }
        return super.onBackPressed();
    }

    //退出全屏
    private void exitFullScreen() {
        // Switches to portrait only when a player view exists; otherwise nothing happens.
        if (getPlayer().playerView != null) {
            getPlayer().setScreenPortrait();
        }
    }

    private void initWidgets() {
        // Called from onRoomConnect and from most message branches of onEvent, because messages
        // can arrive before the room connects and the widgets must exist before they receive data.
        if (!widgetsInitialized) {
            // Inflating with this as root attaches the layout to the layer, so the widgets are
            // then found inside the returned view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_user_energy, this);
            widgetsInitialized = true;
            // 亲密度入口
            intimateEntranWidget = (LPEnergyIntimateEntranWidget) view.findViewById(R.id.energyIntimateEntranWidget);
            // 其它通知消息
            otherMsgWidget = (LPEnergyOtherMsgWidget) view.findViewById(R.id.energyOthenMsgWidget);

            taskTipAllWidget = (LPEnergyTaskTipAllWidget) view.findViewById(R.id.EnergyTaskTipViewWidget);
            taskTipAllWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog event goes to this layer's own onEvent, which opens the task list
                    // only while the requested orientation is portrait.
                    sendLayerEvent(LPUserEnergyLayer.class, new EnergyShowDialogEvent());
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("s_type", "3");
                    PointManager.getInstance().dot("click_live_chargetask_icon|page_studio_l", RoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(mapParams));
                }
            });
            taskTipWidget = (LPEnergyTaskTipWidget) view.findViewById(R.id.en_usertasktipwidget);
            taskTipWidget.setTaskIconClickEvent(new LPEnergyTaskTipWidget.TaskIconClickEvent() {
                @Override
                public void onPublishedTaskClick(EnergyUserTaskListPublishedBean data, boolean isOpenGiftMachine) {
                    PointManager.getInstance().sendDot("click_pptask_icon|page_studio_l");
                    // When the gift machine flag is off, only a toast is shown and no event is
                    // sent.
                    if (isOpenGiftMachine) {
                        // The gift is looked up by id in the list that onRoomConnect and
                        // getPropGiftCallback put into EnergyGiftInfoManager; if that list is not
                        // loaded yet the lookup result is passed on as is.
                        GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(data.getGfid());
                        sendLayerEvent(LPEnergyGiftMachineLayer.class, new LPShowGiftMachineEvent(giftBean, data.getCgfc(),data.getRgfc()));
                    } else {
                        ToastUtils.show("主播设备未开启，暂时无法开启任务");
                    }
                }

                @Override
                public void onTaskIconClick() {
                    if (taskTipWidget != null) {
                        taskTipWidget.hideRedDot();
                    }
                    //横竖屏分别处理
                    if (DYWindowUtils.isLandscape()) {//在全屏的状态下
                        exitFullScreen();
                    }
                    sendLayerEvent(LPUserEnergyLayer.class, new EnergyShowDialogEvent());
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("s_type", "3");
                    PointManager.getInstance().sendDotWithParams("click_live_chargetask_icon|page_studio_l", DotUtil.mapToJson(mapParams));
                }

                @Override
                public void onPublishedTaskShow(EnergyUserTaskListPublishedBean data, boolean isOpenGiftMachine) {//自动弹出扭蛋机
                    // Opens the gift machine at most once per room connect, and only outside
                    // landscape and when the task allows it; autoShowGiftMachine is cleared right
                    // after sending.
                    if (autoShowGiftMachine && !DYWindowUtils.isLandscape() && isOpenGiftMachine) {
                        GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(data.getGfid());
                        sendLayerEvent(LPEnergyGiftMachineLayer.class, new LPShowGiftMachineEvent(giftBean, data.getCgfc(),data.getRgfc()));
                        autoShowGiftMachine = false;
                    }
                }

                @Override
                public void onCloseClick() {
                    // The close button and the putaway button below swap the same two widgets, so
                    // in this code one of the pair is visible and the other gone after each click.
                    taskTipWidget.setVisibility(GONE);
                    taskTipAllWidget.setVisibility(VISIBLE);
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("s_type", "3");
                    PointManager.getInstance().sendDotWithParams("click_interact_close|page_studio_l", DotUtil.mapToJson(mapParams));
                }

            });
            taskTipWidget.showView(true);

            taskTipAllWidget.findViewById(R.id.img_tip_putaway).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskTipWidget.setVisibility(VISIBLE);
                    taskTipAllWidget.setVisibility(GONE);
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("s_type", "3");
                    PointManager.getInstance().sendDotWithParams("click_interact_probar|page_studio_l", DotUtil.mapToJson(mapParams));
                }
            });

            otherMsgWidget.setCallBack(new LPEnergyOtherMsgWidget.WidgetCallBack() {

                @Override
                public void onCloseClick() {
                    // Sent to both layers so the landscape control layer and this layer's own
                    // otherMsgWidget (through the EnergyOtherMessageCloseEvent branch) both close
                    // their message view.
                    sendLayerEvent(LPLandscapeControlLayer.class, new EnergyOtherMessageCloseEvent());
                    sendLayerEvent(LPUserEnergyLayer.class, new EnergyOtherMessageCloseEvent());
                }

                @Override
                public void onUserTaskFullFailed(EnergyUserTaskFullFailedEvent event) {
                    // Returning to portrait first matters because the
                    // EnergyUserTaskFullFailedEvent branch of onEvent ignores the event unless the
                    // requested orientation is portrait.
                    if (DYWindowUtils.isLandscape()) {
                        exitFullScreen();
                    }
                    sendLayerEvent(LPUserEnergyLayer.class, event);
                }

                @Override
                public void onFullOtherMsgBtnEvent(EnergyFullOtherMsgBtnEvent event) {
                    if (DYWindowUtils.isLandscape()) {
                        exitFullScreen();
                    }
                    // The landscape layer gets the event as well; this layer's own handler opens
                    // the interaction dialog for flag "2" or "3".
                    sendLayerEvent(LPLandscapeControlLayer.class, event);
                    sendLayerEvent(LPUserEnergyLayer.class, event);
                }
            });
            taskTipWidget.showView(true);
            // Lets the message widget open intimacy task dialogs through onShowDialog, which
            // requires userTaskManager to be set.
            otherMsgWidget.setUserTaskController(this);

            intimateEntranWidget.setCallBack(new LPEnergyIntimateEntranWidget.WidgetCallBack() {
                @Override
                public void onEntranceShow(boolean canShow) {
                    // Tells the landscape control layer whether the entrance may be shown, keeping
                    // the full-screen entry in step with this widget.
                    sendLayerEvent(LPLandscapeControlLayer.class, new EnergyIntimateEntraShowFullEvent(canShow));
                }

                @Override
                public void onEntranceClose() {

                }

                @Override
                public void onFirstShowMachine() {
                    sendLayerEvent(LPEnergyGiftMachineLayer.class,new LPFirstShowMachineEvent());
                }

                @Override
                public void onEntranceClick() {

                }
            });
            intimateEntranWidget.setUserTaskController(this);

        }
    }

    @Override
    public void onCreate() {
        // Builds the manager only once; later onCreate calls reuse the existing instance and its
        // listeners.
        if (userTaskManager == null) {
            userTaskManager = new LPEnergyUserTaskManager() {

                @Override
                protected FragmentActivity getActivity() {
                    // Casts the context directly, so this layer must be hosted in a PlayerActivity
                    // or the cast throws.
                    return (PlayerActivity) getContext();
                }

                @Override
                protected LPGiftManager getGiftManager() {
                    // Returns the field at call time, so it is null until onRoomConnect has
                    // created the gift manager.
                    return giftManager;
                }

                @Override
                protected int getTagOrientation() {
                    // Maps the tag to 1 or 2: a tag of "portrait" gives 1, while a missing or any
                    // other tag gives 0 from getOrientationFromTag and so 2.
                    return getOrientationFromTag() != 1 ? 2 : 1;
                }

                @Override
                protected int getScreenOrientation() {
                    boolean isDuringMiniPlayer = false;
                    if (getPlayer() != null && getPlayer().getActivity() != null)
                        isDuringMiniPlayer = getPlayer().getActivity().getRequestedOrientation() == 1;
                    // Example: in portrait with tag "portrait" this returns 1, in portrait with no
                    // tag 0, and in any other requested orientation 2.
                    return isDuringMiniPlayer ? getOrientationFromTag() : 2;
                }

                @Override
                protected String getRoomId() {
                    return RoomInfoManager.getInstance().getRoomId();
                }
            };

            userTaskManager.setActivityAction(new LPEnergyUserTaskManager.IActivityAction() {
                @Override
                public void onShowGiftMachine(EnergyUserTaskListPublishedBean data) {
                    MasterLog.debug("penpen =======================");
                    GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(data.getGfid());
                    // Same lookup and event as a click on a published task, but without the gift
                    // machine flag check.
                    sendLayerEvent(LPEnergyGiftMachineLayer.class, new LPShowGiftMachineEvent(giftBean, data.getCgfc(),data.getRgfc()));
                }
            });

            userTaskManager.setOnTaskListListener(new LPEnergyUserTaskManager.OnTaskListListener() {
                @Override
                public void onTaskListUpdate(ArrayList<EnergyUserTaskListPublishedBean> data) {
                    // Both the expanded and collapsed tip widgets get the list so the hidden one
                    // is already current when the user swaps them.
                    if (taskTipWidget != null)
                        taskTipWidget.receiveData(data);
                    if (taskTipAllWidget != null)
                        taskTipAllWidget.receiveData(data);

                    //通知横屏
                    sendLayerEvent(LPLandscapeControlLayer.class, new EnergyHalftoFullListEvent(data));
                    // Only the first task with mission type "1" and task type "0" produces a gift
                    // machine task event; the loop stops at that match, and a list with none sends
                    // nothing.
                    for (EnergyUserTaskListPublishedBean taskListPublishedBean : data) {
                        if ("1".equals(taskListPublishedBean.getMission_type()) && "0".equals(taskListPublishedBean.getTask_type())) {
                            GiftMachineBean bean = new GiftMachineBean(taskListPublishedBean.getInst_id(), taskListPublishedBean.getGfid());
                            sendLayerEvent(LPEnergyGiftMachineLayer.class, new EnergyPenPenTaskEvent(bean));
                            break;
                        }
                    }
                }

                @Override
                public void onOtherMessage(InteractAnchorAcceptBean data, String taskCode, String task_id) {
                    EnergyUserOtherMsgEvent event = new EnergyUserOtherMsgEvent(data, taskCode, task_id);
                    if (otherMsgWidget != null)
                        otherMsgWidget.receiveEnergyUserOtherMsgEvent(event);
                }

                @Override
                public void onHideGiftMachine(LPHideGiftMachineEvent event) {
                    sendLayerEvent(LPEnergyGiftMachineLayer.class, event);
                }

                @Override
                public void onTaskFullFailed(EnergyUserTaskFullFailedEvent data) {
                    if (otherMsgWidget != null)
                        otherMsgWidget.receiveEnergyUserTaskFullFailedEvent(data);
                }

                @Override
                public void onCountDownTime(EnergyUserTaskCountDownTimeEvent data) {
                    // The countdown goes to the collapsed widget and also back into the manager,
                    // which handles it after the widget has been updated.
                    if (taskTipAllWidget != null)
                        taskTipAllWidget.receiveEnergyUserTaskCountDownTimeEvent(data);
                    if (userTaskManager != null) {
                        userTaskManager.handleCountDownTime(data);
                    }
                }
            });
            userTaskManager.setOnShowShareListener(new LPEnergyUserTaskManager.OnShowShareListener() {
                @Override
                public void onShowShare(String nickName, String taskCode) {
                    // The dot below is sent whether or not showShareDialog actually opens the
                    // dialog, since that depends on the daily limit in canShowShareDialog.
                    showShareDialog(nickName, 3, taskCode);
                    PointManager.getInstance().dot("show_interact_accp|page_studio_l", RoomInfoManager.getInstance().getRoomId(), DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                }
            });
        }


    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();

        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        // Without room info the method returns before the gift manager and widgets are set up, so
        // a later connect with room info does that work.
        if (roomInfoBean == null)
            return;

        // Gift data is requested only the first time; giftManager stays set afterwards, so later
        // room connects skip the request and listener registration.
        if (giftManager == null) {
            giftManager = LPGiftManager.getInstance(getContext());
            giftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                @Override
                public void onSuccess(List<GiftBean> giftList) {
                    super.onSuccess(giftList);
                    List<GiftBean> gift2Cache = Gift2KEffectController.getAllGifts();
                    // When Gift2KEffectController's cached list is empty, prop gifts are requested
                    // and merged into giftManager later by getPropGiftCallback.
                    // EnergyGiftInfoManager receives the list read here, and getPropGiftCallback
                    // hands it the fetched list; gift lookups by id in this layer go through it.
                    if (gift2Cache.size() > 0) {
                        // The cached list is pushed into the gift manager only when non-empty; an
                        // empty cache triggers the prop gift request instead.
                        if (giftManager != null) {
                            LPUserEnergyLayer.this.giftManager.updateCachedGifts(gift2Cache);
                        }
                    } else {
                        new Gift2KEffectController().fetchGifts(0L, false, getPropGiftCallback());
                    }
                    //把礼物全部都设置进去
                    EnergyGiftInfoManager.getInstance().setGiftList(gift2Cache);
                }
            });
            giftManager.addGiftListener(new LPGiftManager.IGiftListener() {
                @Override
                public void onShowFaceEffectToast() {
                }

                @Override
                public void OnSendYuWan(String roomId) {

                }

                @Override
                public void onSendYuChi(String toast, String message) {

                }
            });
        }
        initWidgets();
        // initWidgets has run just above, so intimateEntranWidget is set here; the entry is shown
        // for the room id and cid2 from the room info.
        intimateEntranWidget.showEnergyUserEntryP(roomInfoBean.getRoomId(), roomInfoBean.getCid2());
        autoShowGiftMachine = true;
    }

    private DefaultListCallback<GiftBean> getPropGiftCallback() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                // A null list or a missing gift manager leaves both caches unchanged; errors are
                // ignored, so a failed fetch keeps whatever list was set earlier.
                if (data != null && giftManager != null) {
                    giftManager.updateCachedGifts(data);
                    EnergyGiftInfoManager.getInstance().setGiftList(data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // The superclass handles the event first; the branches below only add this layer's
        // handling.
        super.onEvent(event);
        if (event instanceof EnergyListDmEvent) {
            //用户能量任务列表
            initWidgets();
            if (userTaskManager != null)
                userTaskManager.handleEvent((EnergyListDmEvent) event);

            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytasklistdm((EnergyListDmEvent) event);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytasklistdm((EnergyListDmEvent) event);
            }
        } else if (event instanceof EnergyTaskDmEvent) {
            //用户能量任务动态消息
            initWidgets();
            if (userTaskManager != null)
                userTaskManager.handleEvent((EnergyTaskDmEvent) event);

            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytaskdm((EnergyTaskDmEvent) event);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytaskdm((EnergyTaskDmEvent) event);
            }
        } else if (event instanceof EnergyStatusDmEvent) {
            //用户能量任务配置状态消息
            initWidgets();
            if (userTaskManager != null)
                userTaskManager.handleEvent((EnergyStatusDmEvent) event);

            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergystatusdm((EnergyStatusDmEvent) event);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergystatusdm((EnergyStatusDmEvent) event);
            }
        } else if (event instanceof EnergyAnchorTaskAuditEvent
                || event instanceof EnergyAnchorTaskBroadcastEvent) {
            // 主播任务消息在此不做处理
        } else if (event instanceof LPCodeLayerEvent) {
            LPCodeLayerEvent event1 = (LPCodeLayerEvent) event;
            // Only code 4 is handled; it resets both tip widgets the same way onRoomChange does,
            // and other codes are ignored.
            switch (event1.getCode()) {
                case 4:
                    if (taskTipWidget != null) {
                        taskTipWidget.receiveEnergyBase();
                    }
                    if (taskTipAllWidget != null) {
                        taskTipAllWidget.receiveEnergyBase();
                    }
                    break;
            }
        } else if (event instanceof IntimateListDmEvent) {
            initWidgets();
            if (userTaskManager != null) userTaskManager.handleEvent((IntimateListDmEvent) event);
        } else if (event instanceof IntimateTaskDmEvent) {
            initWidgets();
            if (userTaskManager != null) userTaskManager.handleEvent((IntimateTaskDmEvent) event);

            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveIntimateTaskDmEvent((IntimateTaskDmEvent) event);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveIntimateTaskDmEvent((IntimateTaskDmEvent) event);
            }
        } else if (event instanceof IntimateStatusDmEvent) {
            initWidgets();
            if (userTaskManager != null) userTaskManager.handleEvent((IntimateStatusDmEvent) event);
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveIntimateStatusDmEvent((IntimateStatusDmEvent) event);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveIntimateStatusDmEvent((IntimateStatusDmEvent) event);
            }
        } else if (event instanceof InteractTaskDmEvent) {
            initWidgets();
            // Interaction task messages go to the manager twice, once through the typed handler
            // and once through handleLayerEvent, with the message widget updated in between.
            if (userTaskManager != null) userTaskManager.handleEvent((InteractTaskDmEvent) event);
            if (otherMsgWidget != null) {
                otherMsgWidget.receiveInteractTaskDmEvent((InteractTaskDmEvent) event);
            }
            if (userTaskManager != null) {
                userTaskManager.handleLayerEvent(event);
            }
        } else if (event instanceof InteractAnchorStatusDmEvent) {
            initWidgets();
            if (userTaskManager != null) userTaskManager.handleEvent((InteractAnchorStatusDmEvent) event);
            if (taskTipWidget != null) {
                taskTipWidget.receiveInteractAnchorStatusDmEvent((InteractAnchorStatusDmEvent) event);
            }
            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveInteractAnchorStatusDmEvent((InteractAnchorStatusDmEvent) event);
            }
            if (userTaskManager != null)
                userTaskManager.handleLayerEvent(event);
        } else if (event instanceof ControlPanelShowingEvent) {
            ControlPanelShowingEvent event1 = (ControlPanelShowingEvent) event;
            // Visibility follows the progress bar only when the panel reports full screen;
            // otherwise the current visibility is left unchanged.
            if (event1.showFullScreen) {
                if (event1.showProgressBar) {
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }
        } else if (event instanceof EnergyOtherMessageCloseEvent) { //其它任务消息时收到关闭回复
            if (otherMsgWidget != null)
                otherMsgWidget.receiveCloseOtherMsgWidget();
        } else if (event instanceof EnergyShowDialogEvent) {
            // Requested orientation 1 is portrait; in any other orientation, or with no player or
            // activity, the task list dialog is not opened.
            boolean isDuringMiniPlayer = false;
            if (getPlayer() != null && getPlayer().getActivity() != null)
                isDuringMiniPlayer = getPlayer().getActivity().getRequestedOrientation() == 1;
            if (!isDuringMiniPlayer) {
                return;
            }
            if (userTaskManager != null) userTaskManager.showTaskListDialog(true);
        } else if (event instanceof EnergyUserTaskFullFailedEvent) { //收到能量互动提交失败的回复
            boolean isDuringMiniPlayer = false;
            if (getPlayer() != null && getPlayer().getActivity() != null)
                isDuringMiniPlayer = getPlayer().getActivity().getRequestedOrientation() == 1;
            if (!isDuringMiniPlayer) {
                return;
            }
            if (userTaskManager != null)
                userTaskManager.handleEvent((EnergyUserTaskFullFailedEvent) event);

        } else if (event instanceof EnergyFullOtherMsgBtnEvent) {//其他任务消息下-点击确认分享允许请求弹出对应的任务弹窗
            boolean isDuringMiniPlayer = false;
            if (getPlayer() != null && getPlayer().getActivity() != null)
                isDuringMiniPlayer = getPlayer().getActivity().getRequestedOrientation() == 1;
            if (!isDuringMiniPlayer) {
                return;
            }
            if (userTaskManager != null) {
                // Flag "3" or "2" is passed on as the dialog type; any other flag opens nothing.
                // The dialog is kept in interactDialog so onRoomChange can dismiss it.
                if (((EnergyFullOtherMsgBtnEvent) event).getFlag().equals("3")) {
                    interactDialog = EnergyUserInteractDialog.newInstance(((EnergyFullOtherMsgBtnEvent) event).getTask(), 3);
                    // The dialog is shown only when the context is a FragmentActivity, whose
                    // support fragment manager hosts it.
                    if (getContext() instanceof FragmentActivity) {
                        interactDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "energy_user_interact_dialog");
                    }
                } else if (((EnergyFullOtherMsgBtnEvent) event).getFlag().equals("2")) {
                    interactDialog = EnergyUserInteractDialog.newInstance(((EnergyFullOtherMsgBtnEvent) event).getTask(), 2);
                    if (getContext() instanceof FragmentActivity) {
                        interactDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "energy_user_interact_dialog");
                    }
                }
            }
        } else if (event instanceof EnergyIntimateHideEvent) {
            initWidgets();
            if (intimateEntranWidget != null) {
            }

            if (otherMsgWidget != null) {
            }

        } else if (event instanceof EnergyFullToHalfOtherMsgEvent) {
            // Unlike the other dialog branches, this one applies no orientation check before
            // asking the manager to open the intimacy dialog.
            AnchorAcceptIntimateTask data = ((EnergyFullToHalfOtherMsgEvent) event).getTask();
            int type = ((EnergyFullToHalfOtherMsgEvent) event).getType();
            if (userTaskManager != null)
                userTaskManager.showIntimateTaskDialog(data, type);
        } else if (event instanceof EnergyShowIntemateDialogEvent) {
            boolean isDuringMiniPlayer = false;
            if (getPlayer() != null && getPlayer().getActivity() != null)
                isDuringMiniPlayer = getPlayer().getActivity().getRequestedOrientation() == 1;
            // The intimacy controller dialog opens only while the requested orientation is
            // portrait; otherwise the event is dropped.
            if (isDuringMiniPlayer) {
                if (intimateEntranWidget != null)
                    intimateEntranWidget.showuserTaskControllerDialog();
            }
        } else if (event instanceof EnergyShowShareDilaogEvent) {
            // The anchor name and rmpx value go through the same rate-limited path as the
            // manager's share callback.
            showShareDialog(((EnergyShowShareDilaogEvent) event).getAnchorName(), 3, ((EnergyShowShareDilaogEvent) event).getRmpx());
        } else if (event instanceof EnergyDeviceStatusEvent) {//设备状态是否在线
            if (taskTipWidget != null) {
                taskTipWidget.energyDeviceStateEvent((EnergyDeviceStatusEvent) event);
            }
            if (userTaskManager != null)
                userTaskManager.handleEvent((EnergyDeviceStatusEvent) event);
        } else if (event instanceof EnergyPenSuccessEvent) {//扭蛋机任务成功
        } else if (event instanceof DYRtmpLiveStatusEvent) {
            int isLive = ((DYRtmpLiveStatusEvent) event).getStatus();
            // Only status 0 sets the flag, and no branch in this class clears it; the event is
            // forwarded to the tip widget and the manager for every status.
            if (isLive == 0) {
                rtmpLiveStarted = true;
            }
            if (taskTipWidget != null)
                taskTipWidget.onRtmpLiveStatusEvent((DYRtmpLiveStatusEvent) event);
            if (userTaskManager != null)
                userTaskManager.handleEvent((DYRtmpLiveStatusEvent) event);
        }
    }

    /**
     * 根据tag判断方向
     *
     * @return 0：横屏；1：竖屏
     */
    private int getOrientationFromTag() {
        // A tag that is not a String counts the same as no tag and yields 0.
        Object tag = getTag();
        if (tag == null) {
            return 0;
        }
        return tag instanceof String && TextUtils.equals("portrait", (CharSequence) tag) ? 1 : 0;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The manager is released when the layer leaves the window; the field keeps its reference.
        if (userTaskManager != null) {
            userTaskManager.release();
        }
    }

    //intimewidget 点击任务回调
    @Override
    public void onShowDialog(AnchorAcceptIntimateTask data, int type) {
        // No null check here, so a widget click that arrives before onCreate has built the manager
        // throws a NullPointerException.
        userTaskManager.showIntimateTaskDialog(data, type);
    }

    private void showShareDialog(String task_id, int room_type, String rid) {
        // A new dialog is created only when none exists or the previous one is no longer visible,
        // which avoids stacking share dialogs.
        if (shareDialog == null || !shareDialog.isVisible()) {
            // canShowShareDialog records the show before the dialog is built, so a show that then
            // fails inside the try still uses up that day's allowance.
            if (canShowShareDialog()) {
                try {
                    shareDialog = EnergyUserShareDialog.newInstance(task_id, room_type, rid);
                    // The activity is cast to FragmentActivity; a failed cast or show error is
                    // caught and printed, leaving no dialog on screen.
                    shareDialog.show(((FragmentActivity) getPlayer().getActivity()).getSupportFragmentManager(), EnergyUserShareDialog.class.getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the shared preference values that limit how often the share dialog appears.
     */
    private SpHelper spHelper = new SpHelper();

    /**
     * Allows at most one show per day by server time and at most five in total, because the stored
     * count only grows here. Example: with no stored values, last time 0 is not the same day as
     * now and count 0 < 5, so now and count 1 are stored and true is returned; a second call that
     * day returns false.
     */
    private boolean canShowShareDialog() {
        boolean canShow = false;
        long mLastShowTime = spHelper.getLong("sp_record_energy_share_time", 0L);
        int mShowCount = spHelper.getInt("sp_recorder_show_count", 0);
        long mCurServerTime = DYNetTime.getServerTimeSeconds();
        // Both stored and current times are in seconds from DYNetTime, so the same-day check
        // compares values of the same unit.
        if (!CommonUtils.isSameDay(mLastShowTime, mCurServerTime)) {
            if (mShowCount < 5) {
                spHelper.putLong("sp_record_energy_share_time", mCurServerTime);
                spHelper.putInt("sp_recorder_show_count", mShowCount + 1);
                canShow = true;
            }
        }
        return canShow;
    }
}
