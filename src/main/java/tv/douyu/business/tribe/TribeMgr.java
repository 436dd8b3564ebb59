/*
 * Shows, hides and wires a tribe entrance icon inside the room screen, and reports a call ID from
 * the launching intent. init creates the single static instance and fetches config. Whether the
 * fetch succeeds or fails, updateEntrance then decides visibility on a computation thread, and
 * showEntrance moves to the main thread to add, show or remove the icon. The static instance, its
 * entranceView and its tribeInfo are the shared state, and the static entry points that go through
 * the instance do nothing once onActivityDestroy has cleared it. The call ID is sent once per room
 * after the danmu connection succeeds, and again on each new intent.
 */
package tv.douyu.business.tribe;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import tv.douyu.business.businessframework.FFAllMsgEventController;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;

/**
 * 管理部落入口的生命周期
 */
public class TribeMgr extends FFAllMsgEventController {
    public static final String TAG = "tribe-malibo";
    public static final String CALL_ID_EXTRA = "callID";

    /**
     * The single live manager. Each successful init replaces it and onActivityDestroy clears it,
     * so the static methods check it for null before use.
     */
    static TribeMgr instance;
    /**
     * The entrance icon currently found or added. It is reassigned by each showEntrance lookup and
     * reset to null whenever the icon is removed.
     */
    View entranceView;
    private Context context;
    /**
     * Tribe data of the current user, set by updateEntrance. It is null when the user has none,
     * and clicks then fall back to an empty bean.
     */
    private TribeInfoBean tribeInfo;
    /**
     * 当前房间是否已经回传过callId
     */
    private boolean callIdHandled = false;

    /**
     * 父布局存在时请求部落配置，配置返回后通过updateEntrance()设置部落入口的默认状态
     */
    public static void init(Context ctx, View parenView) {
        // If either argument is missing nothing is created, so any previous instance stays in
        // place.
        if (ctx == null || parenView == null) {
            MasterLog.error(TAG, "父布局为空");
        } else {
            MasterLog.verbose(TAG, "请求部落php配置");
            // The instance is created before the request so that the config callback finds an
            // instance to update.
            instance = new TribeMgr(ctx);
            // The getter holds the view weakly and calls updateEntrance with isLive false on
            // success and on failure alike.
            TribeConfigUtil.fetchConfig(new TribeConfigInfoGetter(parenView));
        }
    }

    /**
     * 在后台线程判断入口是否可见，再更新入口状态
     */
    public static void updateEntrance(final View parentView, final boolean isLive) {
        if (parentView != null) {
            // The worker is unsubscribed at the end of the task, so it serves just this one run.
            final Scheduler.Worker worker = Schedulers.computation().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    boolean isOn = TribeConfigUtil.isTribeSwitchOn();
                    TribeInfoBean currentUserTribeInfoBean = TribeConfigUtil.findInfoByUid(UserInfoManger.getInstance().getUid());
                    boolean isBig = currentUserTribeInfoBean != null;
                    MasterLog.verbose(TAG, "部落php配置是否显示入口?" + isOn + ",是否大R?" + isBig);
                    // The icon is shown only when the switch is on and the current uid has tribe
                    // info. For example, switch on but no info gives false, which removes an
                    // existing icon.
                    final boolean isTribeEntranceVisible = (isOn && isBig);
                    try {
                        // The instance may have been destroyed while the task waited, so it is
                        // checked again on the worker thread.
                        if (instance != null) {
                            instance.setTribeInfo(currentUserTribeInfoBean);
                            instance.showEntrance(isTribeEntranceVisible, parentView, isLive);
                        }
                    } catch (Exception e) {
                        MasterLog.info(TAG, "入口处理报错");
                    }
                    // This runs even after an exception, since the catch above swallows it.
                    worker.unsubscribe();
                }
            });
        }
    }

    /**
     * 回传Intent中携带的callId
     */
    public static void onNewIntent(Intent intent) {
        MasterLog.verbose(TAG, "onNewIntent");
        if (instance != null) {
            // This reads the extra from the Activity's current intent, not from the argument. It
            // does not set callIdHandled, so it sends even when the room has already sent an ID.
            instance.handleCallId();
        }

    }

    /** = onNewIntent. */
    public static void handleIntent(Intent intent) {
        onNewIntent(intent);
    }

    /**
     * isVisible为true时移除入口，否则在横屏布局中重新添加入口
     */
    public static void toggleEntrance(boolean isVisible, Activity activity) {
        try {
            // When isVisible is false, the icon is re-evaluated only if it is absent or not
            // visible. The lookup starts from the landscape info layer with isLive true, so
            // container type 2 is used.
            if (!isVisible) {
                boolean needUpdate = instance != null && activity != null && (instance.entranceView == null || instance.entranceView.getVisibility() != View.VISIBLE);
                if (needUpdate) {
                    View rootView = activity.findViewById(R.id.dy_layer_payer_info_land);
                    updateEntrance((ViewGroup) rootView, true);
                }
            } else if (instance != null && instance.entranceView != null && instance.entranceView.getParent() != null) {
                ((ViewGroup) instance.entranceView.getParent()).removeView(instance.entranceView);
                // Cleared so that isEntranceVisible returns false and a later call with false adds
                // the icon again.
                instance.entranceView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 部落入口是否可见
     */
    public static boolean isEntranceVisible() {
        return instance != null && instance.entranceView != null && (instance.entranceView.getVisibility() == View.VISIBLE);
    }

    private TribeMgr(Context context) {
        super(context);
        this.context = context;
        callIdHandled = false;
    }

    void setTribeInfo(TribeInfoBean tribeInfo) {
        this.tribeInfo = tribeInfo;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        this.context = null;
        this.tribeInfo = null;
        // Clearing the static field makes pending background tasks and later static calls skip
        // their work.
        instance = null;
    }

    @Override
    public void onRoomChange() {
        // A new room must report its own call ID on its next danmu connection.
        callIdHandled = false;
    }

    @Override
    public void onDanmuConnectSuccess() {
        super.onDanmuConnectSuccess();
        // The flag keeps repeated connect callbacks in one room from sending the ID again.
        if (!callIdHandled) {
            handleCallId();
            callIdHandled = true;
        }
    }

    /**
     * 读取Activity的Intent中的callId并回传
     */
    private void handleCallId() {
        String msgID = null;
        // The instanceof check already fails for null; only an Activity has an intent to read.
        if (context != null && context instanceof Activity) {
            msgID = ((Activity) context).getIntent().getStringExtra(CALL_ID_EXTRA);
            // An empty or missing extra sends nothing.
            if (!TextUtils.isEmpty(msgID)) {
                DYSDKBridgeUtil.sendCallId(msgID);
            }
        }
        MasterLog.verbose(TAG, "notifyRes，ctx可用？" + (context instanceof Activity) + ",msgID:" + msgID);
    }

    /**
     * 根据房间类型找到入口容器，在主线程中显示或移除部落入口
     *
     * @param show       是否显示入口
     * @param parentView 查找容器的父布局
     * @param isLive     为true时按类型2处理，否则使用当前房间类型
     */
    public void showEntrance(final boolean show, View parentView, boolean isLive) {
        // With no current config no change is made.
        if (context == null || parentView == null || TribeConfigUtil.getCurrentConfig() == null) {
            return;
        }

        // isLive forces type 2; otherwise the room type from the base controller picks the
        // container through getContainerId.
        final int type = isLive ? 2 : getRoomType();
        // For an unknown type the id is -1, which matches no view. The container is then null and
        // the icon is looked up in parentView directly.
        final View container = parentView.findViewById(getContainerId(type));
        if (container != null) {
            entranceView = container.findViewById(R.id.tribe_entrance_icon);
        } else {
            entranceView = parentView.findViewById(R.id.tribe_entrance_icon);
        }
        MasterLog.verbose(TAG, "部落入口已经存在?" + (entranceView != null));
        boolean isContainerGroup = container instanceof ViewGroup;
        // Showing needs either an existing icon to reveal or a ViewGroup to add one to. Hiding
        // needs both an icon and the container to remove it from. Any other case skips the
        // main-thread step.
        if ((show && (entranceView != null || isContainerGroup)) || (!show && entranceView != null && isContainerGroup)) {
            final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
            worker.schedule(new Action0() {
                @Override
                public void call() {
                    // entranceView here is the field, read when the task runs on the main thread
                    // rather than when it was scheduled.
                    applyEntrance(show, entranceView, (ViewGroup) container, type);
                    worker.unsubscribe();
                }
            });
        }
    }

    private void applyEntrance(boolean show, View entranceView, ViewGroup childContainer, int roomType) {
        if (show) {
            MasterLog.verbose(TAG, "显示部落入口");
            // With no icon yet, a new one is built and inserted. An error is logged, and the field
            // keeps its old value.
            if (entranceView == null) {
                try {
                    addEntranceView(childContainer, roomType);
                } catch (Exception e) {
                    MasterLog.error(TAG, "添加入口出错：" + e.getMessage());
                }
            } else {
                // An existing icon found in the layout gets the click handler and is made visible.
                entranceView.setOnClickListener(new EntranceIconClickListener());
                entranceView.setVisibility(View.VISIBLE);
            }

        } else {
            if (entranceView != null) {
                MasterLog.verbose(TAG, "不显示部落入口");
                try {
                    childContainer.removeView(entranceView);
                    // The field is nulled only after the removal succeeds.
                    this.entranceView = null;
                } catch (Exception e) {
                    MasterLog.error(TAG, "移除入口出错：" + e.getMessage());
                }
            }
        }
    }

    private void addEntranceView(ViewGroup parentView, int roomType) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.tribe_entrance_icon);
        imageView.setId(R.id.tribe_entrance_icon);
        // Placement runs before the listener and field are set, so if it throws the field is not
        // updated.
        placeEntranceView(parentView, imageView, roomType);
        imageView.setOnClickListener(new EntranceIconClickListener());
        this.entranceView = imageView;
    }

    private void placeEntranceView(ViewGroup container, ImageView imageView, int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                //容器不可见时先显示容器，并隐藏其原有的子View
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                    int childCount = container.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = container.getChildAt(i);
                        if (child != null) {
                            child.setVisibility(View.GONE);
                        }
                    }
                }

                LinearLayout.LayoutParams params1 = createLayoutParams();
                int margin1 = DYDensityUtils.dip2px(8f);
                params1.rightMargin = margin1;
                // Index 0 puts the icon first in the container, with an 8 dp gap on its right.
                container.addView(imageView, 0, params1);
                break;

            case 4:
                LinearLayout.LayoutParams params2 = createLayoutParams();
                ((LinearLayout) container).setGravity(Gravity.CENTER);
                container.addView(imageView, 0, params2);
                break;

            case 5:
                LinearLayout.LayoutParams params3 = createLayoutParams();
                int margin = DYDensityUtils.dip2px(5f);
                params3.leftMargin = margin;
                // Type 5 appends the icon last, with a 5 dp gap on its left. Any other type leaves
                // the icon unattached, though the field still points to it.
                container.addView(imageView, params3);
                break;

        }
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int getContainerId(int roomType) {
        //根据房间类型决定是哪个容器
        int id = R.id.dy_bizsupt_mgamesubpkg;
        switch (roomType) {
            case 1:
            case 2:
                break;
            case 3:
                id = R.id.business_ad_container;
                break;
            case 4:
                id = R.id.tribe_pendant_container;
                break;
            case 5:
                id = R.id.imgv_ic_gift_container;
                break;
            default:
                // -1 is returned for any type outside 1 to 5.
                id = -1;
                break;
        }
        return id;
    }

    /**
     * 入口图标的点击事件
     */
    private class EntranceIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MasterLog.verbose(TAG, "用户点击部落入口icon");
            // An empty bean is used when the user has no tribe info, so the getters below still
            // have an object to call.
            TribeInfoBean info = tribeInfo == null ? new TribeInfoBean() : tribeInfo;
            String anchorId = "";
            String nickname = "";
            // The viewer side takes the anchor from the room info manager, and the anchor side
            // takes it from its own room bean. If the bean is missing, both strings stay empty.
            if (isUserSide()) {
                RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                if (roomInfoBean != null) {
                    anchorId = roomInfoBean.getOwnerUid();
                    nickname = roomInfoBean.getNickname();
                }
            } else {
                RoomBean liveRoomBean = UserRoomInfoManager.getInstance().getRoomBean();
                if (liveRoomBean != null) {
                    anchorId = liveRoomBean.getOwner_uid();
                    nickname = liveRoomBean.getNick();
                }
            }
            DYSDKBridgeUtil.openTribe(context, getCurrRoomId(), anchorId, nickname, info.getCid(), info.getCname(), info.getFlag(), getSourceType());
        }

        private int getSourceType() {
            // 1 for a mobile viewer or a mobile anchor, otherwise 0.
            return (isUserMobile() || isAnchorMobile()) ? 1 : 0;
        }
    }

    private static class TribeConfigInfoGetter implements OnGetConfig<TribeConfigBean> {

        /**
         * Held weakly so a pending config request does not keep the view alive. Once the view is
         * collected, get returns null and updateEntrance does nothing.
         */
        private WeakReference<View> viewRef;

        public TribeConfigInfoGetter(View parentView) {
            viewRef = new WeakReference<>(parentView);
        }

        @Override
        public void onSuccess(TribeConfigBean config) {
            updateEntrance(viewRef.get(), false);
        }

        @Override
        public void onFailure() {
            updateEntrance(viewRef.get(), false);
        }
    }
}
