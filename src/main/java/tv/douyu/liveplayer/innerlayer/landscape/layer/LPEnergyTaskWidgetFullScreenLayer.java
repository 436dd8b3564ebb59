/*
 * Shows energy-task tip widgets in the landscape player and routes energy, intimate and interact
 * danmaku events to a user-task manager and to those widgets. onCreate builds the manager and
 * connects its task-list callbacks to the widgets, which exist only after initWidgets runs on the
 * first energy list, task or status event or on a gesture of any type but 2. A type-2 gesture
 * hides the tip widget and clears the init flag, so the next initWidgets rewires the existing
 * views instead of inflating them again. Room connect loads the gift list once for the gift cache
 * and EnergyGiftInfoManager, and detaching from the window releases the manager.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.LPEnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyAnchorTaskAuditEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyFullOtherMsgBtnEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyListDmEvent;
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
import tv.douyu.enjoyplay.energytask.view.LPEnergyOtherMsgWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipAllWidget;
import tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipWidget;
import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.PlayerActivity;

@Deprecated
public class LPEnergyTaskWidgetFullScreenLayer extends DYRtmpAbsLayer {


    /**
     * Built once in onCreate and kept after release, so later onCreate calls reuse the same
     * object.
     */
    private LPEnergyUserTaskManager userTaskManager = null;
    private LPEnergyTaskTipWidget taskTipWidget;
    private LPEnergyTaskTipAllWidget taskTipAllWidget;
    private LPEnergyOtherMsgWidget otherMsgWidget;
    /**
     * True while the widgets are found and wired; handleGestureEvent resets it to force a rewire.
     */
    private boolean widgetInitialized = false;
    /**
     * Null until onRoomConnect sees room info; the task manager reads it lazily through
     * getGiftManager.
     */
    private LPGiftManager giftManager;

    public LPEnergyTaskWidgetFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        // taskTipAllWidget is found in the same initWidgets pass, so the check on taskTipWidget
        // stands for both.
        if (taskTipWidget != null) {
            taskTipWidget.receiveEnergyBase();
            taskTipAllWidget.receiveEnergyBase();
        }
    }
    //返回键
    @Override
    public boolean onBackPressed() {
        // The manager sees the key first, but the result always comes from super, so the manager
        // cannot consume the press.
        if (userTaskManager != null) {
            userTaskManager.onBackPressed();
        }
        return super.onBackPressed();
    }
    @Override
    public void onCreate() {
        // The manager is created only once, while the task-list listener below is set again on
        // every call.
        if (userTaskManager == null) {
            userTaskManager = new LPEnergyUserTaskManager() {
                @Override
                protected int getScreenMode() {
                    return 0;
                }

                @Override
                protected FragmentActivity getActivity() {
                    // The layer's context must be a PlayerActivity, or this cast throws
                    // ClassCastException.
                    return (PlayerActivity) LPEnergyTaskWidgetFullScreenLayer.this.getContext();
                }

                @Override
                protected LPGiftManager getGiftManager() {
                    // Read at call time, so it is null before onRoomConnect has obtained the gift
                    // manager.
                    return LPEnergyTaskWidgetFullScreenLayer.this.giftManager;
                }

                @Override
                protected String getRoomId() {
                    return RoomInfoManager.getInstance().getRoomId();
                }
            };
        }

        userTaskManager.setOnTaskListListener(new LPEnergyUserTaskManager.OnTaskListListener() {
            @Override
            public void onTaskListUpdate(ArrayList<EnergyUserTaskListPublishedBean> data) {
                // Each widget gets the list only if initWidgets has already created it.
                if (taskTipWidget != null) {
                    taskTipWidget.receiveData(data);
                }
                if (taskTipAllWidget != null) {
                    taskTipAllWidget.receiveData(data);
                }
            }

            @Override
            public void onCountDownTime(EnergyUserTaskCountDownTimeEvent energyUserTaskCountDownTimeEvent) {
            }

            @Override
            public void onTaskFullFailed(EnergyUserTaskFullFailedEvent energyUserTaskFullFailedEvent) {
                // otherMsgWidget is assigned only in initWidgets, which must have run before this
                // callback arrives.
                otherMsgWidget.receiveEnergyUserTaskFullFailedEvent(energyUserTaskFullFailedEvent);
            }

            @Override
            public void onHideGiftMachine(LPHideGiftMachineEvent event) {
            }

            @Override
            public void onOtherMessage(InteractAnchorAcceptBean msg, String eid, String rid) {
                // Packs the message with its eid and rid into one event for the widget.
                EnergyUserOtherMsgEvent event = new EnergyUserOtherMsgEvent(msg, eid, rid);
                otherMsgWidget.receiveEnergyUserOtherMsgEvent(event);
            }
        });
    }

    /**
     * On the first call taskTipWidget is null, so lp_layer_user_energy is inflated into this and
     * the three widgets are looked up and wired. LayoutInflater.inflate with a root returns that
     * root, so both branches search this layer. After handleGestureEvent clears the flag,
     * taskTipWidget is already set, so nothing is inflated again, and the lookups, listeners and
     * showView(true) are simply applied once more.
     */
    private void initWidgets() {
        if (!widgetInitialized) {
            View view = taskTipWidget != null ? this
                    : LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_user_energy, this);
            widgetInitialized = true;
            otherMsgWidget = (LPEnergyOtherMsgWidget) view.findViewById(R.id.energyOthenMsgWidget);
            taskTipAllWidget = (LPEnergyTaskTipAllWidget) view.findViewById(R.id
                    .EnergyTaskTipViewWidget);
            taskTipWidget = (LPEnergyTaskTipWidget) view.findViewById(R.id.en_usertasktipwidget);

            // Tapping the icon or an open published task clears the red dot, opens the task list
            // dialog with a flag that is true when not in landscape, and records the click.
            taskTipWidget.setTaskIconClickEvent(new LPEnergyTaskTipWidget.TaskIconClickEvent() {
                @Override
                public void onTaskIconClick() {
                    if(taskTipWidget!=null){
                        taskTipWidget.hideRedDot();
                    }
                    if (userTaskManager != null) {
                        userTaskManager.showTaskListDialog(!DYWindowUtils.isLandscape());
                    }
                    PointManager.getInstance().trackEvent("click_live_chargetask_icon|page_studio_l");
                }

                @Override
                public void onPublishedTaskClick(EnergyUserTaskListPublishedBean data, boolean isOpen) {
                    if (isOpen) {
                        if(taskTipWidget!=null){
                            taskTipWidget.hideRedDot();
                        }
                        if (userTaskManager != null) {
                            userTaskManager.showTaskListDialog(!DYWindowUtils.isLandscape());
                        }
                        PointManager.getInstance().trackEvent("click_live_chargetask_icon|page_studio_l");
                    } else {
                        // The task is not open, so only a toast is shown.
                        ToastUtils.show((CharSequence) "主播设备未开启，暂时无法开启任务");
                    }

                }

                @Override
                public void onCloseClick() {
                    // This handler and the put-away button below switch between the compact tip
                    // widget and the full one.
                    taskTipAllWidget.setVisibility(VISIBLE);
                    taskTipWidget.setVisibility(GONE);
                }

                @Override
                public void onPublishedTaskShow(EnergyUserTaskListPublishedBean data, boolean isOpen) {

                }
            });
            taskTipWidget.showView(true);

            taskTipAllWidget.findViewById(R.id.img_tip_putaway).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskTipWidget.setVisibility(VISIBLE);
                    taskTipAllWidget.setVisibility(GONE);
                }
            });


            otherMsgWidget.setCallBack(new LPEnergyOtherMsgWidget.WidgetCallBack() {
                @Override
                public void onCloseClick() {
                }

                @Override
                public void onFullOtherMsgBtnEvent(EnergyFullOtherMsgBtnEvent event) {
                }

                @Override
                public void onUserTaskFullFailed(EnergyUserTaskFullFailedEvent event) {
                    // Passes the failure event on to the task manager.
                    userTaskManager.handleEvent(event);
                }
            });

        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        // Runs only when room info exists, and once giftManager is set, later connects skip both
        // the gift request and the listener.
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
            if (giftManager == null) {
                giftManager = LPGiftManager.getInstance(getContext());
                giftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                    @Override
                    public void onSuccess(List<GiftBean> response) {
                        handleGiftList(response);
                    }

                    public void handleGiftList(List<GiftBean> json) {
                        super.onSuccess(json);
                        // The cache is filled from Gift2KEffectController.getAllGifts rather than
                        // from response. Example: an empty list is stored in EnergyGiftInfoManager
                        // at once, and a fetch is started whose callback overwrites it with the
                        // fetched list.
                        List<GiftBean> propGiftList = Gift2KEffectController.getAllGifts();
                        if (propGiftList.size() > 0) {
                            if (giftManager != null) {
                                giftManager.updateCachedGifts(propGiftList);
                            }
                        } else {
                            Gift2KEffectController manager = new Gift2KEffectController();
                            manager.fetchGifts(0L, false, getPropGiftCallback());
                        }
                        EnergyGiftInfoManager.getInstance().setGiftList(propGiftList);

                    }

                });
                giftManager.addGiftListener(new LPGiftManager.IGiftListener() {
                    @Override
                    public void OnSendYuWan(String count) {

                    }

                    @Override
                    public void onSendYuChi(String showNum, String isPacketGift) {

                    }

                    @Override
                    public void onShowFaceEffectToast() {

                    }
                });
            }
        }
    }

    private DefaultListCallback<GiftBean> getPropGiftCallback() {
        // On success with a non-null list, updates the gift cache when a gift manager exists and
        // updates EnergyGiftInfoManager; errors do nothing, so the earlier list stays in place.
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> response) {
                if (response != null) {
                    if (giftManager != null) {
                        giftManager.updateCachedGifts(response);
                    }
                    EnergyGiftInfoManager.getInstance().setGiftList(response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof EnergyListDmEvent) {
            initWidgets();
            if (userTaskManager != null) {
                userTaskManager.handleEvent((EnergyListDmEvent) event);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytasklistdm((EnergyListDmEvent) event);
            }

            if (taskTipAllWidget != null) {
                taskTipAllWidget.receiveEnergytasklistdm((EnergyListDmEvent) event);
            }
        } else if (event instanceof EnergyTaskDmEvent) {
            initWidgets();
            if (userTaskManager != null) {
                userTaskManager.handleEvent((EnergyTaskDmEvent) event);
            }

            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergytaskdm((EnergyTaskDmEvent) event);
            }

        } else if (event instanceof EnergyStatusDmEvent) {
            initWidgets();
            if (userTaskManager != null) {
                userTaskManager.handleEvent((EnergyStatusDmEvent) event);
            }
            if (taskTipWidget != null) {
                taskTipWidget.receiveEnergystatusdm((EnergyStatusDmEvent) event);
            }
        } else if (event instanceof EnergyAnchorTaskAuditEvent || event instanceof EnergyAnchorTaskBroadcastEvent) {
            // 主播任务相关事件在此不处理
        } else if (event instanceof LPGestureEvent) {
            handleGestureEvent((LPGestureEvent) event);
        } else if (event instanceof LPCodeLayerEvent) {
            LPCodeLayerEvent codeEvent = (LPCodeLayerEvent) event;
            switch (codeEvent.getCode()) {
                // Code 4 refreshes only the compact tip widget's energy base; other codes are
                // ignored.
                case 4:
                    if (taskTipWidget != null) {
                        taskTipWidget.receiveEnergyBase();
                    }
                    break;
            }
        } else if (event instanceof IntimateListDmEvent){
            if (userTaskManager != null) {
                userTaskManager.handleEvent((IntimateListDmEvent) event);
            }
        } else if (event instanceof IntimateTaskDmEvent){
            if (userTaskManager != null) {
                userTaskManager.handleEvent((IntimateTaskDmEvent) event);
                //亲密度任务
                if (taskTipAllWidget != null) {
                    taskTipAllWidget.receiveIntimateTaskDmEvent((IntimateTaskDmEvent) event);
                }
                if (taskTipWidget != null) {
                    taskTipWidget.receiveIntimateTaskDmEvent((IntimateTaskDmEvent) event);
                }
            }
        } else if (event instanceof IntimateStatusDmEvent){
            if (userTaskManager != null) {
                userTaskManager.handleEvent((IntimateStatusDmEvent) event);
                if (taskTipAllWidget != null) {
                    taskTipAllWidget.receiveIntimateStatusDmEvent((IntimateStatusDmEvent) event);
                }
                if (taskTipWidget != null) {
                    taskTipWidget.receiveIntimateStatusDmEvent((IntimateStatusDmEvent) event);
                }
            }
        } else if (event instanceof InteractTaskDmEvent) {
            if (userTaskManager != null) {
                userTaskManager.handleEvent((InteractTaskDmEvent) event);
                if (otherMsgWidget != null) {
                    otherMsgWidget.receiveInteractTaskDmEvent((InteractTaskDmEvent) event);
                }
            }
        } else if (event instanceof InteractAnchorStatusDmEvent){
            if (userTaskManager != null) {
                userTaskManager.handleEvent((InteractAnchorStatusDmEvent) event);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The manager is released but the field is not set to null.
        super.onDetachedFromWindow();
        if (userTaskManager != null) {
            userTaskManager.release();
        }
    }


    /**
     * 手势类型为2时隐藏任务控件，其余类型初始化控件
     */
    private void handleGestureEvent(LPGestureEvent event) {
        // Type 2 acts only if the widgets were set up; the next gesture of another type calls
        // initWidgets, which shows the tip widget again and reattaches its listeners.
        switch (event.getType()) {
            case 2:
                if (widgetInitialized) {
                    widgetInitialized = false;
                    taskTipWidget.showView(false);
                }
                break;
            default:
                initWidgets();
                break;
        }
    }

}
