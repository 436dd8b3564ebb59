/*
 * Tracks connectivity type, the proxy/traffic SDK's status and phone call state for one player,
 * and turns them into callbacks on two listener interfaces. start() registers this object as the
 * SDK's listener, runs one proxy check at once, then registers a connectivity receiver and a
 * phone-state receiver. stop() undoes all three, and null checks make repeated start or stop calls
 * register or unregister only once. The call-state listener is attached to the telephony service
 * only after a phone-state broadcast arrives. refreshWangkaState and notifyWangkaStateChange share
 * the current and last state fields, so refresh must run before notify for the toast to match the
 * latest request.
 */
package tv.douyu.comics;

import air.tv.douyu.comics.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

import java.text.DecimalFormat;

import tv.douyu.control.api.Config;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.UnicomFlowBean;
import tv.douyu.model.bean.UnicomFlowContentBean;

/**
 * 播放器网络与通话管理者
 * 一个对象管理一个播放器的网络以及来电状态的统一管理
 */
public class PlayerNetworkManager implements TMCPListener {

    /**
     * These are the only values the current and last state fields are ever set to;
     * refreshWangkaState returns one of them so callers can send it along with a request.
     */
    private static final String WANGKA_ON_VALUE = "1";
    private static final String WANGKA_OFF_VALUE = "0";
    private Context context;
    private NetworkConnectChangedReceiver networkReceiver;
    private PhoneReceiver phoneReceiver;

    /**
     * Starts as null, which the TextUtils.equals checks treat the same as off, so the first switch
     * to on after construction does toast.
     */
    private String lastWangkaState;
    private String currentWangkaState;
    private SpHelper spHelper;
    private Config config;
    private OnPlayerNetworkListener networkListener;
    private OnPlayerCallListener callListener;

    public PlayerNetworkManager(Context context) {
        this.context = context;
        spHelper = new SpHelper();
        config = Config.getInstance(context);
    }

    /**
     * 播放器绑定到Window上时，添加相关的Receiver
     */
    public void start() {
        // The listener is registered before the first check so later SDK callbacks reach this
        // object; the direct onProxyDetected call reports the current state right away.
        Proxy.setTMCPListener(this);
        onProxyDetected(Proxy.isProxyHealth());
        registerNetworkReceiver();
        registerPhoneReceiver();
    }

    /**
     * 播放器从Window上脱离时，移除相关的Receiver
     * 移除{@link TMCPListener}
     */
    public void stop() {
        unregisterNetworkReceiver();
        unregisterPhoneReceiver();
        Proxy.setTMCPListener(null);
    }

    public void setOnPlayerNetworkListener(OnPlayerNetworkListener listener) {
        networkListener = listener;
    }

    public void setOnPlayerCallListener(OnPlayerCallListener listener) {
        callListener = listener;
    }

    //region Network Connection Receiver

    /**
     * 注册网络连接状态监听
     */
    private void registerNetworkReceiver() {
        // The null check keeps a second start from registering a second receiver; unregister
        // clears the field so a later start registers again.
        if (networkReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkConnectChangedReceiver();
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * 取消注册网络连接状态监听
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void onProxyDetected(boolean isProxy) {
        // When traffic is not enabled in the SDK, no listener is notified at all.
        if (!Proxy.isTrafficEnabled()) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Notifies only when there is an active network, it is not Wi-Fi, and traffic is not
        // forwarded through the proxy. The stored KEY_WANGKA_ACTIVATE flag then decides whether
        // the listener hears true or false; on Wi-Fi or with no network nothing is sent.
        if (networkInfo != null && !isProxy && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {//如果不是代理转发，提示用户
            if (spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
                if (networkListener != null) {
                    networkListener.onWangkaActivationChanged(true);
                }
            } else {
                if (networkListener != null) {
                    networkListener.onWangkaActivationChanged(false);
                }
            }
        }
    }

    @Override
    public void onWspxEventCallback(String event) {
    }

    @Override
    public void onQueryRealTimeTrafficCallBack(final String result) {
        // Results are handled only while getWspxStatus() returns 0. A malformed result or a null
        // bean throws inside the try and is only logged, so no toast appears.
        if (Proxy.getWspxStatus() == 0) {
            try {
                UnicomFlowBean flowbean = JSON.parseObject(result, UnicomFlowBean.class);
                UnicomFlowContentBean contentBean = flowbean.getData();
                String textinfo = context.getResources().getString(R.string.proxy_remain_flows);
                // A totalFlow of -1 shows the generic "using flows" string instead of a remaining
                // amount; a null content bean shows nothing.
                if (contentBean != null && contentBean.totalFlow != -1L) {
                    if (TextUtils.equals(contentBean.showType, "0")) {
                        // The remainder is divided by 1024 twice in floating-point arithmetic. For
                        // example, 3,670,016 becomes 3.5 and is shown as "3.5M".
                        long l = contentBean.totalFlow - contentBean.usedFlow;
                        ToastUtils.show(textinfo + new DecimalFormat("###0.0").format(DYNumberUtils.parseDouble(l / 1024.0 / 1024 + "")) + "M");
                    } else if (TextUtils.equals(contentBean.showType, "1")) {
                        long l = contentBean.totalFlow - contentBean.usedFlow;
                        ToastUtils.show(textinfo + new DecimalFormat("###0.0").format(DYNumberUtils.parseDouble(l / 1024.0 / 1024 + "")) + "M");
                    } else if (TextUtils.equals(contentBean.showType, "2") && !spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
                        if (networkListener != null) {
                            networkListener.onFlowExhausted();
                        }
                    }
                } else if (contentBean != null) {
                    ToastUtils.show(context.getResources().getString(R.string.proxy_using_flows));
                }

            } catch (Exception e) {
                MasterLog.info("log", "wangsu json error");
            }
        }
    }

    @Override
    public void onServiceStatusChanged(boolean b) {
    }

    @Override
    public void onRealtimeTrafficAlert(String s) {
    }

    @Override
    public void onCheckPrivilegeCallback(String s) {
    }

    @Override
    public void onOrderCheckCallback(int i) {
    }


    private class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isInitialStickyBroadcast filters out the sticky connectivity broadcast delivered at
            // registration, so start() alone does not produce a network-type callback.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && !isInitialStickyBroadcast()) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A network that exists but is unavailable is reported as TYPE_NONE, like no
                // network at all; every non-Wi-Fi type maps to TYPE_MOBILE.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //Wi-Fi
                        if (networkListener != null) {
                            networkListener.onNetworkTypeChanged(TYPE_WIFI);
                        }
                    } else {
                        if (networkListener != null) {
                            networkListener.onNetworkTypeChanged(TYPE_MOBILE);
                        }
                    }
                } else {
                    if (networkListener != null) {
                        networkListener.onNetworkTypeChanged(TYPE_NONE);
                    }
                }
            }
        }
    }

    //endregion

    //region Phone Call Receiver

    private void registerPhoneReceiver() {
        if (phoneReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            phoneReceiver = new PhoneReceiver();
            context.registerReceiver(phoneReceiver, filter);
        }
    }

    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            context.unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
        // The call-state listener is detached even if the receiver was never registered;
        // LISTEN_NONE stops its callbacks.
        TelephonyManager telephony = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private class PhoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The same phoneStateListener instance is passed on every broadcast, so its
            // callInProgress flag carries over between calls.
            if (!"android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) { //不是去电时监听通话状态
                TelephonyManager telephony = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * callInProgress lets IDLE report onCallEnded only after a call has begun. For example,
     * RINGING then IDLE for a missed call gives onCallStarted then onCallEnded, while an IDLE
     * delivered with no call before it gives nothing.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        private boolean callInProgress;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // When the app is in the background and background play is off, events are skipped
            // entirely, including an IDLE that would reset callInProgress, so the flag can still
            // be true when the app returns.
            if (Util.isAppOnForeground(context.getApplicationContext()) || config.isPlayInBackground()) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (callInProgress) {
                            MasterLog.verbose(getClass().getSimpleName(), "Singlee CALL_STATE_IDLE");
                            if (callListener != null) {
                                callListener.onCallEnded();
                            }
                            callInProgress = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        MasterLog.verbose(getClass().getSimpleName(), "Singlee CALL_STATE_OFFHOOK");
                        if (callListener != null) {
                            callListener.onCallStarted();
                        }
                        callInProgress = true;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        MasterLog.verbose(getClass().getSimpleName(), "Singlee CALL_STATE_RINGING");
                        if (callListener != null) {
                            callListener.onCallStarted();
                        }
                        callInProgress = true;
                        break;
                }
            }
        }
    };
    //endregion

    /**
     * 切换到沃卡线路时弹吐司，并记录当前沃卡状态
     */
    public void notifyWangkaStateChange() {
        // Toasts only on an off-to-on change: last "0" and current "1" toasts, while last "1" and
        // current "1" does not. Last is then set from current, and any value other than "1" is
        // stored as "0".
        if (!TextUtils.equals(WANGKA_ON_VALUE, lastWangkaState) && TextUtils.equals(WANGKA_ON_VALUE, currentWangkaState)) {
            ToastUtils.showRes(R.string.wangka_line_toast_txt);
        }
        if (TextUtils.equals(WANGKA_ON_VALUE, currentWangkaState)) {
            lastWangkaState = WANGKA_ON_VALUE;
        } else {
            lastWangkaState = WANGKA_OFF_VALUE;
        }
    }

    /**
     * 沃卡激活了么
     *
     * @return true 激活了
     */
    public boolean isWangkaActivated() {
        // Reads the same persisted flag used by onProxyDetected and refreshWangkaState; this class
        // only reads it.
        return spHelper.getBoolean("KEY_WANGKA_ACTIVATE");
    }

    /**
     * 刷新沃卡状态，并返回当前的状态
     *
     * @return 当前是沃卡网络状态的“1”，其他状态的“0”
     */
    public String refreshWangkaState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Set to off first, so no network, an unavailable network, Wi-Fi or an unset flag all
        // return "0". Only an available non-Wi-Fi network with the flag set returns "1".
        currentWangkaState = WANGKA_OFF_VALUE;
        if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI
                && spHelper.getBoolean("KEY_WANGKA_ACTIVATE")) {
            currentWangkaState = WANGKA_ON_VALUE;
        }
        return currentWangkaState;
    }


    /**
     * These codes belong to this class and are passed to onNetworkTypeChanged; they are not
     * ConnectivityManager type constants.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_MOBILE = 1;

    /**
     * onWangkaActivationChanged comes from proxy detection, onNetworkTypeChanged from connectivity
     * broadcasts, and onFlowExhausted from real-time traffic query results.
     */
    public interface OnPlayerNetworkListener {
        void onWangkaActivationChanged(boolean isActivation);

        void onNetworkTypeChanged(int type);

        void onFlowExhausted();
    }

    /**
     * onCallStarted can fire more than once for one call, for example on RINGING and again on
     * OFFHOOK; onCallEnded fires once, when the phone returns to idle.
     */
    public interface OnPlayerCallListener {
        void onCallStarted();

        void onCallEnded();
    }
}
