/*
 * Handles taps on a pendant by opening an H5 page through a lazily created H5JumperManager.
 * onClick checks that settings and a delegate are configured, that on the anchor side the settings
 * are fullscreen, and that room info is loaded for the current side; then openH5Page builds the
 * manager on first use and picks the page address. That manager is the state the other public
 * methods share: goBack, canGoBack, destroyH5, sendJsMessage and isH5Loaded do nothing or return
 * false until a tap has passed these checks.
 */
package tv.douyu.business.businessframework.pendant;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.businessframework.pendant.base.PendantWebSettings;
import tv.douyu.exception.DYNewDebugException;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.view.eventbus.WebJsReadyEvent;
import tv.douyu.view.eventbus.WebLoadFinishedEvent;

/**
 * 挂件点击监听
 */

public class PendantClickListener implements View.OnClickListener {

    private H5JumperManager jumperManager;
    private PendantWebSettings settings;
    /**
     * Public so owners can replace it; ClickablePendant sets it to its own log tag.
     */
    public String tag = "pendant-" + PendantClickListener.class.getSimpleName();

    public PendantClickListener(PendantWebSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (settings == null || settings.getDelegate() == null) {
            if (MasterLog.isDebug()) {
                MasterLog.info(tag, "web设置未配置");
            }
            return;
        }
        // On the anchor side taps are ignored unless the web settings are marked fullscreen.
        if (settings.getDelegate().isAnchorSide() && !settings.isFullscreen()) {
            return;
        }
        if (!isRoomInfoReady()) {
            if (MasterLog.isDebug()) {
                MasterLog.debug(tag, "房间信息没准备好, 不能打开榜单");
            }
            return;
        }
        openH5Page(v.getContext());
    }

    public void goBack() {
        if (jumperManager != null) {
            jumperManager.closeAll();
        }
    }

    public boolean canGoBack() {
        return jumperManager != null && (jumperManager.hideCeremony() || jumperManager.removeGameFragment());
    }

    public void destroyH5() {
        if (jumperManager != null) {
            jumperManager.closeAll();
            // Unlike goBack this also unregisters the manager's events, which is why
            // ClickablePendant.onActivityFinish uses it rather than goBack.
            jumperManager.unregisterEvents();
        }
    }

    public void sendJsMessage(BaseEvent mBaseEvent) {
        if (jumperManager != null) {
            jumperManager.sendH5Message(mBaseEvent.c_msg);
        }
    }

    /**
     * True only when the delegate reports the user side and RoomInfoManager has a room bean, or
     * the anchor side and UserRoomInfoManager has one; a delegate on neither side yields false and
     * the tap is dropped.
     */
    private boolean isRoomInfoReady() {
        boolean roomInfoReady = false;
        PendantWebSettings.Delegate delegate = settings.getDelegate();
        if (delegate != null) {
            if (delegate.isUserSide()) {
                roomInfoReady = RoomInfoManager.getInstance().getRoomInfoBean() != null;
            } else if (delegate.isAnchorSide()) {
                roomInfoReady = UserRoomInfoManager.getInstance().getRoomBean() != null;
            }
        }
        return roomInfoReady;
    }

    private void initJumper() {
        //H5管理类
        jumperManager = new H5JumperManager();
        //设置H5事件接收监听者
        jumperManager.setSpotListener(new H5JumperManager.OnJsSpotListener() {
            @Override
            public void onJsReady(WebJsReadyEvent event) {
                if (settings == null || settings.getDelegate() == null) {
                    return;
                }
                // Once the page's JS is ready, a non-empty user id is sent as a function message
                // carrying the configured title and user agent, then a non-empty avatar URL is
                // sent wrapped in the fixed format below; each is skipped when empty.
                String userId = settings.getDelegate().getUserId();
                if (!DYStrUtils.isEmpty(userId)) {
                    //为web设置需要的参数
                    jumperManager.dispatchFuncMsg(new ProgressWebView.H5FuncMsgEvent(
                            settings.getTitle(), settings.getUserAgent()).withData(userId));
                }
                String loginMsg = settings.getDelegate().getAvatarUrl();
                if (!DYStrUtils.isEmpty(loginMsg)) {
                    loginMsg = String.format("iscache@=1/%s", loginMsg);
                    jumperManager.sendH5Message(loginMsg);
                }
            }

            @Override
            public void onLoadFinished(WebLoadFinishedEvent event) {

            }

            @Override
            public void onSpot(Object msg) {
            }
        });

        //用户点击实现不同页面跳转的具体实现类
        ProgressWebView.IjsHandler handler = settings.getJsHandler();
        if (handler == null) {
            handler = new ProgressWebView.IjsHandler() {

                @Override
                public void handleJSMsg(final ProgressWebView.H5FuncMsgEvent event) {
                    switch (event.funcType) {
                        case "DYJSCALLER":
                            if ("gotoPage".equals(event.funcName)) {
                                goBack();
                            }
                            break;
                    }
                }

                @Override
                public void handleJSMsg(Activity activity, ProgressWebView.H5FuncMsgEvent event) {

                }

            };
        }

        jumperManager.setJsHandler(handler);
    }

    private void openH5Page(Context context) {
        // Any exception here, including one from building the manager, goes to
        // DYNewDebugException.toast instead of escaping the click.
        try {
            if (jumperManager == null) {
                initJumper();
            }
            PendantWebSettings.Delegate delegate = settings.getDelegate();
            // Logged-in users are routed with the delegate's room id through startRecordedH5;
            // others get the settings URL, falling back to the delegate's nick name. An empty
            // result in either branch returns without opening anything.
            if (delegate.isLoggedIn()) {
                String routeAddress = delegate.getRoomId();
                if (DYStrUtils.isEmpty(routeAddress)) {
                    if (MasterLog.isDebug()) {
                        MasterLog.info(tag, "专题页地址为空");
                    }
                    return;
                }
                jumperManager.startRecordedH5(context, routeAddress);
            } else {
                String routeAddress = settings.getUrl();
                if (DYStrUtils.isEmpty(routeAddress)) {
                    routeAddress = delegate.getNickName();
                }
                if (MasterLog.isDebug()) {
                    MasterLog.debug(tag, "H5页地址:" + routeAddress);
                }
                if (DYStrUtils.isEmpty(routeAddress)) {
                    if (MasterLog.isDebug()) {
                        MasterLog.info(tag, "H5页地址为空");
                    }
                    return;
                }
                //普通web页，点击打开页面
                jumperManager.openH5Page(context, routeAddress, delegate.isUserSide(), delegate.isLiveLandscape());
                // The delegate is asked to refresh only after a page opened in the not-logged-in
                // branch.
                delegate.onRefresh();
            }
        } catch (Exception e) {
            DYNewDebugException.toast(e);
        }
    }

    public boolean isH5Loaded(){
        return jumperManager != null && jumperManager.isWebOn();
    }
}
