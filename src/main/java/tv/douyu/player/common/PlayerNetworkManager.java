/*
 * Turns three event sources into callbacks for a player: free-flow events from FreeFlowHandler,
 * connectivity broadcasts and phone call state. start registers this object with FreeFlowHandler,
 * asks it to detect the proxy and registers both broadcast receivers, while stop unregisters the
 * receivers and clears the FreeFlowHandler listener. Network changes reach OnPlayerNetworkListener
 * as NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE, and calls reach OnPlayerCallListener through a
 * PhoneStateListener that PhoneReceiver attaches. checkFreeFlowState compares getFreeFlowFlag with
 * the flag from its previous call so that a toast appears only when the state turns on.
 */
package tv.douyu.player.common;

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

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.freeflow.inter.OnFreeFlowListener;
import com.orhanobut.logger.MasterLog;

import java.text.DecimalFormat;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.helper.SpHelper;

public class PlayerNetworkManager implements OnFreeFlowListener {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 0;
    public static final int NETWORK_MOBILE = 1;

    /**
     * The free-flow state is kept as one of these two strings and compared with TextUtils.equals.
     */
    private static final String FLAG_ON = "1";
    private static final String FLAG_OFF = "0";



    private Context context;

    private Config config;
    private SpHelper spHelper;

    private NetworkConnectChangedReceiver connectivityReceiver;
    private PhoneReceiver phoneReceiver;

    private OnPlayerNetworkListener networkListener;
    private OnPlayerCallListener callListener;

    /**
     * Null until the first checkFreeFlowState call, which treats null the same as off.
     */
    private String lastFreeFlowFlag; // 上次检测时是否处于流量套餐网络开启状态

    public PlayerNetworkManager(Context context) {
        this.context = context;

        spHelper = new SpHelper();
        config = Config.getInstance(context);
    }

    public void start() {
        FreeFlowHandler.registerListener(this);
        FreeFlowHandler.notifyProxyDetected();
        registerConnectivityReceiver();
        registerPhoneReceiver();
    }

    public void stop() {
        unregisterConnectivityReceiver();
        unregisterPhoneReceiver();
        FreeFlowHandler.registerListener((OnFreeFlowListener) null);
    }

    public void setNetworkListener(OnPlayerNetworkListener listener) {
        networkListener = listener;
    }

    public void setCallListener(OnPlayerCallListener listener) {
        callListener = listener;
    }

    /**
     * 网络状态变化广播监听
     */
    private void registerConnectivityReceiver() {
        // The null check means repeated start calls register each receiver only once.
        if (connectivityReceiver == null) {
            IntentFilter filter = new IntentFilter();

            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            connectivityReceiver = new NetworkConnectChangedReceiver();
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public void onFreeFlowEnough(long l) {
        // The pattern gives exactly one decimal place and at least one integer digit, so 0.05MB
        // shows as "0.1".
        DecimalFormat decimalFormat = new DecimalFormat("###0.0");
        // Divided in floating point, so 1,572,864 gives 1.5.
        double megabytes = DYNumberUtils.toDecimal(l / 1024.0 / 1024 + "");
        ToastUtils.show((CharSequence) (context.getString(R.string.proxy_remain_flows) + decimalFormat.format(megabytes) + "M"));
    }

    @Override
    public void onFreeFlowWarn(long l) {
        // A warning shows the same remaining-data toast as onFreeFlowEnough.
        onFreeFlowEnough(l);
    }

    @Override
    public void onFreeFlowExceeded() {
        // Exceeding the quota is reported only while FreeFlowHandler.isWangkaActivated() is false.
        if (!FreeFlowHandler.isWangkaActivated() && networkListener != null) {
            networkListener.onNetworkExceeded();
        }
    }

    @Override
    public void onFreeFlowActivated(boolean b) {

    }

    @Override
    public void onFreeFlowStatusChanged() {
        // The listener receives the current activation state, not a delta.
        if (FreeFlowHandler.isWangkaActivated()) {
            if (networkListener != null) {
                networkListener.onFreeFlowStatusChanged2(true);
            }
        } else {
            if (networkListener != null) {
                networkListener.onFreeFlowStatusChanged2(false);
            }
        }
    }

    public interface OnPlayerNetworkListener {
        void onNetworkExceeded(); // 网络流量超出

        void onNetworkChanged(int type);

        void onFreeFlowStatusChanged2(boolean isUsefull);
    }

    public interface OnPlayerCallListener {
        void onCallStart(); // 电话请求

        void onCallEnd(); // 电话结束
    }

    private class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // 忽略注册时收到的粘性广播
                if (isInitialStickyBroadcast()) {
                    return;
                }

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();

                // Any available network that is not Wi-Fi is reported as mobile; no active
                // network, or one that is not available, is reported as NETWORK_NONE.
                if (ni != null && ni.isAvailable()) {
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (networkListener != null) {
                            networkListener.onNetworkChanged(NETWORK_WIFI);
                        }
                    } else {
                        if (networkListener != null) {
                            networkListener.onNetworkChanged(NETWORK_MOBILE);
                        }
                    }
                } else {
                    if (networkListener != null) {
                        networkListener.onNetworkChanged(NETWORK_NONE);
                    }
                }
            }
        }
    }

    private void registerPhoneReceiver() {
        if (phoneReceiver == null) {
            IntentFilter filter = new IntentFilter();

            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

            phoneReceiver = new PhoneReceiver();
            context.registerReceiver(phoneReceiver, filter);
        }
    }

    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            context.unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
            // Detaching the call-state listener as well keeps call callbacks from arriving after
            // stop.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private class PhoneReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter only carries ACTION_PHONE_STATE_CHANGED, so every broadcast received here
            // attaches the call-state listener.
            if (!Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Records whether a call start was reported, so onCallEnd is only sent after a matching
        // start.
        private boolean inCall;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Call events are ignored while the app is in the foreground with background play
            // disabled; they are reported when the app is in the background or background play is
            // allowed.
            if (SoraApplication.getInstance().getGlobalVaries().isAppOnForeground() && !config.isPlayInBackground()) {
                return;
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // An IDLE state with no earlier ringing or off-hook state produces no
                    // callback.
                    if (inCall) {
                        MasterLog.verbose(getClass().getSimpleName(), "Singlee CALL_STATE_IDLE");

                        if (callListener != null) {
                            callListener.onCallEnd();
                        }

                        inCall = false;
                    }
                    break;
                // Ringing and then answering sends onCallStart twice, once for each state,
                // followed by a single onCallEnd at IDLE.
                case TelephonyManager.CALL_STATE_RINGING:
                    MasterLog.verbose(getClass().getSimpleName(), "Singlee CALL_STATE_RINGING");

                    if (callListener != null) {
                        callListener.onCallStart();
                    }

                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    MasterLog.verbose(getClass().getSimpleName(), "Singlee CALL_STATE_OFFHOOK");

                    if (callListener != null) {
                        callListener.onCallStart();
                    }

                    inCall = true;
                    break;
            }
        }
    };

    /**
     * A toast appears only on a change to on: with the last flag null and the current flag on, it
     * shows; a second on in a row does not; off followed by on shows it again.
     */
    public void checkFreeFlowState() {
        String freeFlowFlag = getFreeFlowFlag();

        // 以前是关闭，现在是开启
        if (!TextUtils.equals(FLAG_ON, lastFreeFlowFlag) && TextUtils.equals(FLAG_ON, freeFlowFlag)) {
            ToastUtils.showRes(R.string.wangka_line_toast_txt);
        }

        if (TextUtils.equals(FLAG_ON, freeFlowFlag)) {
            lastFreeFlowFlag = FLAG_ON;
        } else {
            lastFreeFlowFlag = FLAG_OFF;
        }
    }

    /**
     * Returns FLAG_ON only when the active network is available, is not Wi-Fi, and FreeFlowHandler
     * reports the plan activated; otherwise FLAG_OFF. It is static and reads the network state
     * through the application instance.
     */
    public static String getFreeFlowFlag() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable()&&(networkInfo.getType()!= ConnectivityManager.TYPE_WIFI)) {

            if (FreeFlowHandler.isWangkaActivated()) {
                return FLAG_ON;
            }
        }

        return FLAG_OFF;
    }

}
