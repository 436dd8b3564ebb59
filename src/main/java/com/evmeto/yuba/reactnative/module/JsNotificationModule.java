/*
 * Turns a fixed set of Android broadcasts into React Native device events for the JS side. The
 * constructor first tears down any receiver left by an earlier instance through the static fields,
 * then keeps a weak handle to its own React context and registers a new ManagerReceiver for every
 * action listed in registerBroadcast. ManagerReceiver matches the action, builds a parameter map
 * from intent extras or from LoginUserManager, and passes it to sendEvent, which emits it through
 * RCTDeviceEventEmitter. Because the receiver handle is static and shared,
 * onCatalystInstanceDestroy unregisters only when the stored context is still this instance's own.
 */
package com.evmeto.yuba.reactnative.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.evmeto.yuba.BaseReactActivity;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.log.DYLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.annotation.Nullable;

public class JsNotificationModule extends ReactContextBaseJavaModule {

    /**
     * Broadcasters must set exactly these strings: registerBroadcast adds them to the filter, and
     * onReceive matches them with equals.
     */
    public static final String ACTION_LOGIN = "com.douyusdk.login";
    public static final String ACTION_LOGOUT = "com.douyusdk.logout";
    private static final String ACTION_USERCARD = "com.douyusdk.usercard";
    public static final String ACTION_POST_ANSWER = "com.douyusdk.postAnswer";
    public static final String ACTION_COMMENT_ANSWER = "com.douyusdk.commentAnswer";
    private static final String DELETE = "com.evmeto.yuba.delete_post_reply";
    private static final String ESSENCE_MANAGER = "com.evmeto.yuba.essence_manager";
    private static final String TOP_MANAGER = "com.evmeto.yuba.top_manager";
    private static final String REPORT_USER = "com.evmeto.yuba.report_manager";
    private static final String REPORT_USER_REPLY = "com.evmeto.yuba.report_manager_reply";
    private static final String COLLECT_POST = "com.evmeto.yuba.collect_post";
    private static final String FROM_WEB = "com.evmeto.yuba.web_open";
    private static final String ACTION_COMMENT = "com.evmeto.yuba.comment";

    public static final String ACTION_LOW_MEM = "com.douyusdk.lowMem";
    public static final String ACTION_LEVEL_NAME = "com.evmeto.yuba.levelName";
    public static final String REPLY_MANUSCRIPT = "com.douyusdk.replyManuscript";
    public static final String POST_QUIT = "com.douyusdk.postDetailQuit";
    public static final String CLOSE_VIDEO = "com.douyusdk.closeVideo";

    private DYLog logger = new DYLog(getClass().getSimpleName());
    /**
     * Static and shared by every instance, so it holds only the most recent registration; this is
     * why the constructor unregisters before it registers again.
     */
    private static ManagerReceiver managerReceiver;
    /**
     * Weak so the static field does not keep a React context reachable after it is gone. Every use
     * therefore checks get() for null first.
     */
    private static WeakReference<ReactApplicationContext> mActivityRef;

    public JsNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this step, the receiver registered on the previous context would stay
        // registered, and once the static fields are overwritten nothing would be left to
        // unregister it.
        unRegisterJsNotificationReceiver();
        // Must be set before registerBroadcast, which registers the receiver only when this
        // reference resolves to a live context.
        mActivityRef = new WeakReference<ReactApplicationContext>(getReactApplicationContext());
        registerBroadcast();
    }

    @Override
    public String getName() {
        return "JsNotificationModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    private void registerBroadcast() {
        IntentFilter filterH5 = new IntentFilter();
        filterH5.addAction(ACTION_LOGIN);
        filterH5.addAction(ACTION_LOGOUT);
        filterH5.addAction(ACTION_USERCARD);
        filterH5.addAction(ACTION_POST_ANSWER);
        filterH5.addAction(ACTION_COMMENT_ANSWER);
        filterH5.addAction(DELETE);
        filterH5.addAction(ESSENCE_MANAGER);
        filterH5.addAction(TOP_MANAGER);
        filterH5.addAction(REPORT_USER);
        filterH5.addAction(REPORT_USER_REPLY);
        filterH5.addAction(COLLECT_POST);
        filterH5.addAction(ACTION_LEVEL_NAME);
        filterH5.addAction(FROM_WEB);
        filterH5.addAction(ACTION_COMMENT);
        filterH5.addAction(ACTION_LOW_MEM);
        // The share action is added as a literal here, and onReceive matches the same literal.
        filterH5.addAction("com.evmeto.yuba.share");
        filterH5.addAction(REPLY_MANUSCRIPT);
        filterH5.addAction(CLOSE_VIDEO);
        managerReceiver = new ManagerReceiver();
        if (mActivityRef != null && mActivityRef.get() != null) {
            // From API 33 on, a receiver registered at runtime must say whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivityRef.get().registerReceiver(managerReceiver, filterH5, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivityRef.get().registerReceiver(managerReceiver, filterH5);
            }
        }
    }

    /**
     * Non-static inner class, so events go out through the context of the module instance that
     * created it, and getCurrentActivity is that instance's too.
     */
    private class ManagerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Login data comes from LoginUserManager at the moment of receipt, not from the intent
            // extras.
            if (ACTION_LOGIN.equals(action)) {
                WritableMap map = Arguments.createMap();
                map.putString("token", LoginUserManager.getInstance().getToken());
                map.putString("uid", LoginUserManager.getInstance().getUid());
                map.putString("nickName", LoginUserManager.getInstance().getNickName());
                map.putInt("level", LoginUserManager.getInstance().getLevel());
                map.putString("avatar", LoginUserManager.getInstance().getAvatar());
                map.putInt("sex", LoginUserManager.getInstance().getSex());
                sendEvent("Login", map);
            } else if (ACTION_LOGOUT.equals(action)) {
                WritableMap map = Arguments.createMap();
                // Sends an empty map, unlike lowMem, which sends null params.
                sendEvent("Logout", map);
            } else if (ACTION_USERCARD.equals(action)) {
                WritableMap map = Arguments.createMap();
                map.putString("nickname", intent.getStringExtra("nickname"));
                // A missing uid extra is sent as 0.
                map.putInt("uid", intent.getIntExtra("uid", 0));
                map.putString("avatar", intent.getStringExtra("avatar"));
                sendEvent("usercard", map);
            } else if (ACTION_POST_ANSWER.equals(action)) {
                WritableMap map = Arguments.createMap();
                map.putString("answer", intent.getStringExtra("answer"));
                sendEvent("replySucceed", map);
            } else if (ACTION_COMMENT_ANSWER.equals(action)) {
                // A missing aid becomes -1. isRefresh is always true for this event.
                final int aid = intent.getIntExtra("aid", -1);
                final String invoke_from = intent.getStringExtra("invoke_from");
                final String comment = intent.getStringExtra("comment");
                WritableMap map = Arguments.createMap();
                map.putString("from", invoke_from);
                map.putString("comment", comment);
                map.putInt("aid", aid);
                map.putBoolean("isRefresh", true);
                sendEvent("NoteCommentResponse", map);
            } else if (ESSENCE_MANAGER.equals(action)) {
                // Essence, top, collect and delete all emit the same event name and are told apart
                // by type "1", "2", "3" and "4". The int state is sent as a string, so a
                // TOP_MANAGER intent with state 1 yields type "2", state "1", and a missing state
                // yields "0".
                final int state = intent.getIntExtra("state", 0);
                WritableMap map = Arguments.createMap();
                map.putString("type", "1");
                map.putString("state", "" + state);
                sendEvent("YubaSDKShareMessageNotification", map);
            } else if (TOP_MANAGER.equals(action)) {
                final int state = intent.getIntExtra("state", 0);
                WritableMap map = Arguments.createMap();
                map.putString("type", "2");
                map.putString("state", "" + state);
                sendEvent("YubaSDKShareMessageNotification", map);
            } else if (DELETE.equals(action)) {
                final int state = intent.getIntExtra("state", 0);
                WritableMap map = Arguments.createMap();
                map.putString("type", "4");
                map.putString("state", "" + state);
                sendEvent("YubaSDKShareMessageNotification", map);
            } else if (COLLECT_POST.equals(action)) {
                final int state = intent.getIntExtra("state", 0);
                logger.d("---------dfsfds " + state);
                WritableMap map = Arguments.createMap();
                map.putString("type", "3");
                map.putString("state", "" + state);
                sendEvent("YubaSDKShareMessageNotification", map);
            } else if (FROM_WEB.equals(action)) {
                // Any of these extras that is absent is put into the map as null.
                String page = intent.getStringExtra("page");
                String id = intent.getStringExtra("id");
                String extra = intent.getStringExtra("extra");
                WritableMap map = Arguments.createMap();
                logger.d("send to JSpage:" + page + " id:" + id + " extra:" + extra);
                map.putString("page", page);
                map.putString("id", id);
                map.putString("extra", extra);
                sendEvent("openPage", map);
            } else if (ACTION_LEVEL_NAME.equals(action)) {
                logger.d("notificate js level name refresh");
                // The names are copied one by one into a WritableArray, keeping their order,
                // because a Java list cannot be passed to JS directly.
                ArrayList<String> data = intent.getStringArrayListExtra("name");
                WritableArray array = Arguments.createArray();
                for (String value : data) {
                    array.pushString(value);
                }
                WritableMap map = Arguments.createMap();
                map.putBoolean("isRefresh", true);
                map.putArray("levelArray", array);
                sendEvent("modifyAppellationSuccess", map);
                logger.d(data.toString());
            } else if (ACTION_LOW_MEM.equals(action)) {
                // No payload is needed, so params is null.
                sendEvent("lowMem", null);
            } else if (REPLY_MANUSCRIPT.equals(action)) {
                WritableMap map = Arguments.createMap();
                // Defaults to false when the extra is absent.
                map.putBoolean("isHasDraftMgr", intent.getBooleanExtra("isHasDraftMgr", false));
                sendEvent("replyManuscript", map);
            } else if ("com.evmeto.yuba.share".equals(action)) { // Callback after share
                WritableMap map = Arguments.createMap();
                // The extra arrives as feed_id but reaches JS under the key post_id.
                map.putString("post_id", intent.getStringExtra("feed_id"));
                sendEvent("onShared", map);
            } else if (CLOSE_VIDEO.equals(action)) {
                WritableMap map = Arguments.createMap();
                // The current activity is cast to BaseReactActivity to read its page identifier.
                // With no activity, the event is still sent, just without init_identifier.
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    int identifier = ((BaseReactActivity) activity).getPageIdentifier();
                    map.putString("init_identifier", String.valueOf(identifier));
                }
                sendEvent("RNPlayerClosed", map);
            }
        }
    }

    /**
     * Static so it can run without an instance. It clears mActivityRef only when a receiver
     * exists, and keeps managerReceiver itself, so a second call finds the reference null and does
     * nothing.
     */
    public static void unRegisterJsNotificationReceiver() {
        if (managerReceiver != null) {
            if (mActivityRef != null && mActivityRef.get() != null) {
                mActivityRef.get().unregisterReceiver(managerReceiver);
            }
            mActivityRef = null;
        }
    }

    /**
     * Emits on this module's own context, not on the one held by the static reference.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // The identity check stops an older instance being destroyed from unregistering a receiver
        // that a newer instance has already put in the shared static fields.
        if (mActivityRef != null && mActivityRef.get() == getReactApplicationContext()) {
            unRegisterJsNotificationReceiver();
        }
    }
}
