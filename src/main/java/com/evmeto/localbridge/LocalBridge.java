/*
 * Acts as the static hub between the SDK's modules and the host app. Bridge objects posted on
 * BridgeRxBus reach one subscriber installed by initSDKApplication, which moves each onto the main
 * thread and turns it into a JSON string shaped as {"type": code, "extra": ...}; onHandleEvent
 * then hands that string to every registered OnSDKEventListener. The public request methods build
 * the same JSON shape directly and call onHandleEvent on the caller's thread, so only bus-driven
 * events are guaranteed to arrive on the main thread. Logins, logout and recharge completion go
 * the other way, as Bridge posts on the same bus. All state is static: the application context,
 * the main-thread handler, the listener list and two single listeners.
 */
package com.evmeto.localbridge;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.constant.UrlConstant;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.interfaces.OnAnchorMsgCountListener;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.interfaces.OnStartBindMobileListener;
import com.evmeto.localbridge.module.LinkIdentifyModule;
import com.evmeto.localbridge.module.LoginModules;
import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.localbridge.utils.RouterManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 包含了sdk与所有module交互所需要的接口(登录,登出等)
 */

public class LocalBridge {

    /**
     * Main-looper handler, created in subscribe; it stays null until initSDKApplication runs, and
     * onNext relies on it to move bus events onto the main thread.
     */
    private static Handler mHandler;

    /**
     * Holds at most one listener; setOnStartBindMobileListener replaces any earlier one, and
     * START_BIND_MOBILE events are dropped while it is null.
     */
    private static OnStartBindMobileListener mOnStartBindMobileListener;

    /**
     * Application context, not an Activity, so holding it statically does not pin a screen; it
     * stays null until initSDKApplication has run.
     */
    public static Context context;

    /**
     * Must be called once before any bus traffic is expected, because the bus subscription that
     * feeds subscribeEvent is only created here.
     */
    public static void initSDKApplication(Application application) {
        // A null application fails fast here instead of failing later, when context is first used.
        if (application == null) {
            throw new NullPointerException("application is null");
        }
        // Set before the preference read below, because that read takes this context as its
        // argument.
        context = application.getApplicationContext();
        // The stored "devMode" int is handed to UrlConstant before any module builds a request URL
        // from it.
        UrlConstant.setDevMode(DataManager.getSharePrefreshHelper().getSDKBridgeInt(context, "devMode"));
        // Each call makes another subscription, so calling initSDKApplication twice would run
        // subscribeEvent twice for every Bridge.
        subscribe();
    }

    public static String getSDKBridgeVersion() {
        return "3.7.3.0.6";
    }


    /**
     * Posts three separate Bridge objects in a fixed order, yuba, then message, then wolf, so bus
     * subscribers see the logins in that order.
     */
    public static void loginSDK() {
        loginYuba();
        loginMessage();
        loginWolf();
    }

    /**
     * 按需登录
     */
    public static void requestLogin() {
        // Goes straight to the listeners with code 1002; "extra" here is an empty string rather
        // than a JSON object, which listeners must tolerate.
        try {
            JSONObject event = new JSONObject();
            event.put("type", 1002);
            event.put("extra", "");
            onHandleEvent(event.toString());
        } catch (Exception e) {
            // A JSONException while building, or any exception thrown by a listener inside
            // onHandleEvent, is caught and printed, and listeners later in the list then miss the
            // event.
            e.printStackTrace();
        }
    }

    /**
     * 消息登录
     */
    private static void loginMessage() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.LOGIN_MESSAGE;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 鱼吧登录
     */
    private static void loginYuba() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.LOGIN_YUBA;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 狼人登录
     */
    private static void loginWolf() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.LOGIN_WOLF;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * Logout is only posted on the bus as SYNCHRONOUS_LOGOUT_STATE; no SDK event reaches the host
     * listeners from this call.
     */
    public static void logout() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.SYNCHRONOUS_LOGOUT_STATE;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 获取服务端加密后的uid
     */
    public static void getServerEncodeUid(Context context, boolean isShowLoading, OnEncryptTypeCallback callback, String... uids) {
        // Only shows the dialog; nothing here dismisses it, so the request's result path has to.
        if (isShowLoading) {
            AlertUtil.getInstance().showLoadingDialog(context);
        }
        // "0" selects encryption in the shared LoginModules call; getServerDecodeUid passes "1"
        // for the reverse direction, and the varargs uids are forwarded unchanged.
        LoginModules.getInstance().getServerEncryptUid("0", callback, uids);
    }

    /**
     * 获取服务端解密后的uid
     */
    public static void getServerDecodeUid(Context context, boolean isShowLoading, OnEncryptTypeCallback callback, String... uids) {
        if (isShowLoading) {
            AlertUtil.getInstance().showLoadingDialog(context);
        }
        // Same request as getServerEncodeUid, told apart only by the "1" flag.
        LoginModules.getInstance().getServerEncryptUid("1", callback, uids);
    }

    /**
     * Subscribes to every Bridge posted on the bus. Terminal callbacks resubscribe so that
     * delivery does not stop for good after a completion or error signal.
     */
    private static void subscribe() {
        // A new handler is created on each call, including each resubscribe, and it always targets
        // the main looper.
        mHandler = new Handler(Looper.getMainLooper());
        BridgeRxBus.getInstance().toObservable(Bridge.class).subscribe(new Subscriber<Bridge>() {
            @Override
            public void onCompleted() {
                // Re-entering subscribe keeps the bus observed after it completes.
                subscribe();
            }

            @Override
            public void onError(Throwable e) {
                // An error ends an Rx subscription, so without this resubscribe every later Bridge
                // would go unhandled.
                subscribe();
            }

            @Override
            public void onNext(final Bridge bridge) {
                // Posting to the main thread means subscribeEvent, and every listener it reaches,
                // runs on the UI thread whatever thread posted the Bridge; the bridge is final so
                // the Runnable can capture it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        subscribeEvent(bridge);
                    }
                });
            }
        });
    }

    /**
     * Maps each known Bridge type to a numeric event code and copies the matching Bridge fields
     * into "extra"; for example, GET_UNREAD_COUNT with unReadCount 5 becomes
     * {"type":1016,"extra":{"unread":5}}. Types without a case fall to default and are ignored.
     */
    private static void subscribeEvent(Bridge bridge) {
        switch (bridge.type) {
            // GET_UNREAD_COUNT and GET_ANCHOR_UNREAD_NUMBER both read bridge.unReadCount under the
            // key "unread" and differ only in the code, 1016 against 1015.
            case BridgeConst.GET_UNREAD_COUNT:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("unread", bridge.unReadCount);
                    JSONObject event = new JSONObject();
                    event.put("type", 1016);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.RECHARGE:
                // RECHARGE, START_DOUYU_SCAN and CLEAR_NOTIFICATION carry no data, so "extra" is
                // an empty string rather than an object.
                try {
                    JSONObject event = new JSONObject();
                    event.put("type", 1009);
                    event.put("extra", "");
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.START_DOUYU_SCAN:
                try {
                    JSONObject event = new JSONObject();
                    event.put("type", 1010);
                    event.put("extra", "");
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.CLEAR_NOTIFICATION:
                try {
                    JSONObject event = new JSONObject();
                    event.put("type", 1017);
                    event.put("extra", "");
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.START_LIAN_MAI:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("room_id", bridge.room_id);
                    JSONObject event = new JSONObject();
                    event.put("type", 1011);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.START_ZONE:
                //聊天
                try {
                    // The Bridge field fid is sent under the key "friend_id", so listeners see a
                    // different name from the bean.
                    JSONObject extra = new JSONObject();
                    extra.put("friend_id", bridge.fid);
                    extra.put("from", bridge.from);
                    JSONObject event = new JSONObject();
                    event.put("type", 2001);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.GET_ANCHOR_UNREAD_NUMBER:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("unread", bridge.unReadCount);
                    JSONObject event = new JSONObject();
                    event.put("type", 1015);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.AUDIO_MESSAGE:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("nickname", bridge.nickName);
                    extra.put("room_id", bridge.room_id);
                    extra.put("avatar", bridge.avatar);
                    JSONObject event = new JSONObject();
                    event.put("type", 1018);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.StartYubaPost:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("post_id", bridge.pid);
                    JSONObject event = new JSONObject();
                    event.put("type", 2002);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.START_DOUYU_SHORT_VIDEO:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("video_id", bridge.videoId);
                    extra.put("url", bridge.url);
                    extra.put("is_vertical", bridge.isVertical);
                    JSONObject event = new JSONObject();
                    event.put("type", 1019);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.START_BIND_MOBILE:
                //请求绑定手机
                try {
                    // This case is the only one that bypasses onHandleEvent; it goes to the single
                    // bind-mobile listener with the Bridge's own context, and does nothing if no
                    // listener is set.
                    if (mOnStartBindMobileListener != null)
                        mOnStartBindMobileListener.onStartBindMobile(bridge.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.GET_FRIEND_APPLY_COUNT:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("friend_apply_count", bridge.friendApplyCount);
                    JSONObject event = new JSONObject();
                    event.put("type", 1020);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.RECEIVE_FRIEND_APPLY:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("user_id", bridge.userId);
                    extra.put("friend_apply_source", bridge.source);
                    JSONObject event = new JSONObject();
                    event.put("type", 1021);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.FRIEND_APPLY_RESPONSE:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("user_id", bridge.userId);
                    extra.put("state_code", bridge.state);
                    JSONObject event = new JSONObject();
                    event.put("type", 1022);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.RECEIVE_ADD_NEW_FRIEND:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("user_id", bridge.userId);
                    JSONObject event = new JSONObject();
                    event.put("type", 1023);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Share-response cases such as this one, SHARE_DYNAMIC_RESPONSE and
            // SHARE_RADIO_RESPONSE all send bridge.state under "state_code" alongside the identify
            // value.
            case BridgeConst.SHARE_LIVE_RESPONSE:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("room_id", bridge.room_id);
                    extra.put("room_type", bridge.room_type);
                    extra.put("identify", bridge.identify);
                    extra.put("state_code", bridge.state);
                    JSONObject event = new JSONObject();
                    event.put("type", 1030);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.SHARE_DYNAMIC_RESPONSE:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("user_id", bridge.userId);
                    extra.put("identify", bridge.identify);
                    extra.put("state_code", bridge.state);
                    JSONObject event = new JSONObject();
                    event.put("type", 1031);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.FEATURED_VIDEO_SWITCHER_STATE:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("state_code", bridge.state);
                    JSONObject event = new JSONObject();
                    event.put("type", 1034);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.START_CALL_LIVING_ROOM:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("room_id", bridge.room_id);
                    extra.put("room_type", bridge.room_type);
                    extra.put("call_id", bridge.callId);
                    JSONObject event = new JSONObject();
                    event.put("type", 1039);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.SHARE_RADIO_RESPONSE:
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("station_id", bridge.stationId);
                    extra.put("station_name", bridge.stationName);
                    extra.put("pro_id", bridge.proId);
                    extra.put("identify", bridge.identify);
                    extra.put("state_code", bridge.state);
                    JSONObject event = new JSONObject();
                    event.put("type", 1041);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BridgeConst.YUBA_NOTIFICATION:
                //鱼吧未读数
                YubaBridge.setYbUnread(bridge.yubaNotification);
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("unread", bridge.yubaNotification);
                    JSONObject event = new JSONObject();
                    event.put("type", 1013);
                    event.put("extra", extra);
                    onHandleEvent(event.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Bridge types such as the login posts have no case here, so this subscriber ignores
            // them.
            default:
                break;
        }
    }

    /**
     * Created lazily on the first add; stays null until then, and onHandleEvent copes with null.
     */
    private static ArrayList<OnSDKEventListener> mOnSDKEventListeners;

    /**
     * Null listeners are skipped, but duplicates are not, so a listener added twice receives every
     * event twice.
     */
    public static void addOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        if (mOnSDKEventListeners == null) {
            mOnSDKEventListeners = new ArrayList<>();
        }
        if (onSDKEventListener != null) {
            mOnSDKEventListeners.add(onSDKEventListener);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, so a listener added twice
     * needs two removals.
     */
    public static void removeOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        if (mOnSDKEventListeners != null) {
            mOnSDKEventListeners.remove(onSDKEventListener);
        }
    }

    /**
     * 充值完成
     */
    public static void rechargeFinish() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.RECHARGE_FINISH;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * Empties the list but keeps the instance, so later adds reuse it.
     */
    public static void clearOnSDKEventListener() {
        if (mOnSDKEventListeners != null) {
            mOnSDKEventListeners.clear();
        }
    }

    /**
     * 把事件分发给所有监听者
     */
    public static void onHandleEvent(String jsonObject) {
        // With no listener ever added, events are silently discarded.
        if (mOnSDKEventListeners != null) {
            // Iterates the live list, so a listener must not add or remove listeners from inside
            // onEvent, or ArrayList's fail-fast iterator throws.
            for (OnSDKEventListener sdkEventListener : mOnSDKEventListeners) {
                sdkEventListener.onEvent(jsonObject);
            }
        }
    }

    /**
     * token登录,反馈结果
     */
    public static void onTokenExpiredCallback(int state_code) {
        // Reports the caller's state_code as code 1001, for example state_code 0 yields
        // {"type":1001,"extra":{"state_code":0}}.
        try {
            JSONObject extra = new JSONObject();
            extra.put("state_code", state_code);
            JSONObject event = new JSONObject();
            event.put("type", 1001);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static OnAnchorMsgCountListener mAnchorNewMsgListener;

    /**
     * 设置主播新消息监听
     */
    public static void setAnchorNewMsgListener(
            OnAnchorMsgCountListener onAnchorNewMsgListener) {
        // Replaces any earlier listener; passing null clears it.
        mAnchorNewMsgListener = onAnchorNewMsgListener;
    }

    /**
     * 对外暴露的统计接口
     */
    public static void onStatisticsListener(String eventName, Map<String, String> params) {
        // Same payload shape as onFuncDotEvent, distinguished only by code 1003 versus 1035.
        doDotEvent(1003, eventName, params);
    }

    /**
     * 对外暴露功能点统计接口
     */
    public static void onFuncDotEvent(String eventName, Map<String, String> params) {
        doDotEvent(1035, eventName, params);
    }

    /**
     * Shared builder for both statistics entry points; extra holds the event name and the params
     * map converted to a nested JSON object.
     */
    private static void doDotEvent(int type, String eventName, Map<String, String> params) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("event", eventName);
            // The map is copied into a JSONObject, so later changes to params do not alter the
            // event; a failure during conversion is caught below and the event is dropped.
            extra.put("params", new JSONObject(params));
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求手机绑定界面
     */
    public static void requestMobileBindActivity() {
        try {
            // Unlike requestLogin, "extra" here is an empty JSON object; startUserLevelPage and
            // startNoblePage use the same shape with codes 1043 and 1044.
            JSONObject extra = new JSONObject();
            JSONObject event = new JSONObject();
            event.put("type", 1028);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到用户等级
     */
    public static void startUserLevelPage() {
        try {
            JSONObject extra = new JSONObject();
            JSONObject event = new JSONObject();
            event.put("type", 1043);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到贵族
     */
    public static void startNoblePage() {
        try {
            JSONObject extra = new JSONObject();
            JSONObject event = new JSONObject();
            event.put("type", 1044);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到链接
     */
    public static void linkJump(@NonNull String title, String linkUrl) {
        // LinkIdentifyModule decides whether the link has an in-app form; a non-empty result goes
        // out as an open_url event with code 1040.
        String openUrl = LinkIdentifyModule.convertOpenUrl(linkUrl);
        if (!TextUtils.isEmpty(openUrl)) {
            openUrl(openUrl);
        } else {
            // Falls back to a web-view request with code 1006 that carries the original linkUrl,
            // not the converted one.
            requestWebViewActivity(title, linkUrl);
        }
    }

    /**
     * 打开电台直播间(音频)
     */
    public static void openRadioStation(String room_id, String pro_id, String stationName) {
        try {
            JSONObject extra = new JSONObject();
            // The room_id argument is sent under the key "station_id", matching the field names in
            // the SHARE_RADIO_RESPONSE case.
            extra.put("station_id", room_id);
            extra.put("station_name", stationName);
            extra.put("pro_id", pro_id);
            JSONObject event = new JSONObject();
            event.put("type", 1042);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到某个Url
     */
    public static void openUrl(String url) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("open_url", url);
            JSONObject event = new JSONObject();
            event.put("type", 1040);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getModule, getTarget and getParams only forward to RouterManager, which does all the URL
     * parsing.
     */
    public static String getModule(String url) {
        return RouterManager.getModule(url);
    }

    public static String getTarget(String url) {
        return RouterManager.getTarget(url);
    }

    public static Bundle getParams(String url) {
        return RouterManager.getParams(url);
    }

    /**
     * 请求网页
     */
    public static void requestWebViewActivity(String title, String link_url) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("title", title);
            extra.put("url", link_url);
            JSONObject event = new JSONObject();
            event.put("type", 1006);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制短视频(最长时长)
     */
    public static void requestVideoRecord(long timeLimit) {
        try {
            JSONObject extra = new JSONObject();
            // The limit goes out as a long exactly as given; no range is checked here.
            extra.put("time_limit", timeLimit);
            JSONObject event = new JSONObject();
            event.put("type", 1024);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 观看视频
     */
    public static void requestVideoRoom(String hashId) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("hash_id", hashId);
            JSONObject event = new JSONObject();
            event.put("type", 1025);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnStartBindMobileListener(OnStartBindMobileListener onStartBindMobileListener) {
        // Only one listener is kept; a new call replaces the old, and null disables the
        // START_BIND_MOBILE case.
        mOnStartBindMobileListener = onStartBindMobileListener;
    }

    /**
     * 一些简单的通用的用来处理事件的方法
     */
    public static void onSDkEventListener(int type, JSONObject extra) {
        // Unlike the other builders, this one catches only JSONException, so an exception thrown
        // by a listener propagates to the caller; the caller's extra object is embedded as given.
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 观看直播
     *
     * @param roomType 房间类型
     */
    public static void requestLiveVideoRoom(String roomId, int roomType, String isCall) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("room_id", roomId);
            // The roomType goes under "type" inside extra, which is separate from the outer "type"
            // that holds the event code.
            extra.put("type", roomType);
            // The isCall value is sent under the key "url", not under a key of its own.
            extra.put("url", isCall);
            JSONObject event = new JSONObject();
            event.put("type", 1004);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 观看直播(区分声音或视频)
     *
     * @param isAudioRoom 是否语音房
     */
    public static void requestLiveVideoRoom(String roomId, int roomType, String isCall, int isAudioRoom) {
        try {
            JSONObject extra = new JSONObject();
            extra.put("room_id", roomId);
            extra.put("type", roomType);
            extra.put("url", isCall);
            // Same 1004 event as the three-argument overload, plus "is_audioroom", so listeners
            // must treat that key as optional.
            extra.put("is_audioroom", isAudioRoom);
            JSONObject event = new JSONObject();
            event.put("type", 1004);
            event.put("extra", extra);
            onHandleEvent(event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
