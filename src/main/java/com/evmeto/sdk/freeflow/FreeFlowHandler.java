/*
 * Wraps the Proxy SDK and a stored preference flag to report which free-flow plan applies, and
 * keeps at most one prompt dialog open at a time. A caller registers one OnFreeFlowListener. It is
 * handed to a single shared TMCListenerWrapper, which is installed as Proxy's listener and
 * forwards translated callbacks. getFreeFlowState combines Proxy's wspx status and order type with
 * the stored card flag into one integer code, and the boolean helpers repeat parts of that test.
 * The dialog reference is static, so each new dialog dismisses and replaces the previous one.
 */
package com.evmeto.sdk.freeflow;

import android.app.Activity;
import android.content.Context;

import com.evmeto.sdk.freeflow.bean.DialogInfoBean;
import com.evmeto.sdk.freeflow.impl.TMCListenerWrapper;
import com.evmeto.sdk.freeflow.inter.OnDialogClickedListener;
import com.evmeto.sdk.freeflow.inter.OnFreeFlowListener;
import com.evmeto.sdk.freeflow.widget.FreeFlowDialog;
import com.tm.sdk.proxy.Proxy;

import tv.douyu.misc.helper.SpHelper;

public class FreeFlowHandler {

    /**
     * Holds the dialog most recently shown by showFreeFlowDialog, or null after dismissDialog.
     */
    private static FreeFlowDialog freeFlowDialog;
    /**
     * Created once and shared by every registration; only its delegate listener changes.
     */
    private static TMCListenerWrapper tmcListener = new TMCListenerWrapper();

    public static void startProxy(Context context) {
        Proxy.isWspxAvailable();
        Proxy.start(context);
    }

    public static boolean isWspxAvailable() {
        return Proxy.isWspxAvailable();
    }

    public static void registerListener(OnFreeFlowListener listener) {
        // Attaches the shared wrapper. Calling this again replaces the delegate rather than adding
        // a second one.
        Proxy.setTMCPListener(tmcListener);
        tmcListener.setListener(listener);
    }

    public static void unregisterListener() {
        if (tmcListener.getListener() != null) {
            tmcListener.setListener(null);
        }
        Proxy.setTMCPListener(null);
    }

    public static void notifyProxyDetected() {
        if (tmcListener != null) {
            // Runs the wrapper's check with Proxy's current health, so the delegate hears
            // onFreeFlowStatusChanged only when the wrapper's conditions all hold.
            tmcListener.onProxyDetected(isProxyHealth());
        }
    }

    public static boolean isTrafficEnabled() {
        return Proxy.isTrafficEnabled();
    }

    public static boolean isProxyHealth() {
        return Proxy.isProxyHealth();
    }

    public static void activateWangka() {
        // Persists the flag read by isWangkaActivated; clearOrderStatus does not touch it, and
        // deactivateWangka writes it back to false.
        new SpHelper().putBoolean("KEY_WANGKA_ACTIVATE", true);
    }

    public static void deactivateWangka() {
        new SpHelper().putBoolean("KEY_WANGKA_ACTIVATE", false);
    }

    public static void queryRealTimeTraffic() {
        Proxy.queryRealTimeTraffic();
    }

    /**
     * Returns 0, 2 or 3 when the wspx status is 0 and the order type is 1001, 1004 or 1005
     * respectively; otherwise 1 if the card flag is set, else -1. Example: status 0 with order
     * type 1004 gives 2, while status 3 with order type 1001 skips the first three branches and
     * gives 1 or -1 from the flag. Status and order type are read from Proxy again on each check.
     */
    public static int getFreeFlowState() {
        if (getWspxStatus() == 0 && Proxy.getOrderType() == 1001) {
            return 0;
        } else if (getWspxStatus() == 0 && Proxy.getOrderType() == 1004) {
            return 2;
        } else if (getWspxStatus() == 0 && Proxy.getOrderType() == 1005) {
            return 3;
        } else {
            return isWangkaActivated() ? 1 : -1;
        }
    }

    /** Any free-flow plan is in force: a wspx order (state 0, 2 or 3) or the activated card (1). */
    public static boolean isFreeFlowActive() {
        return getFreeFlowState() >= 0;
    }

    public static void clearOrderStatus() {
        Proxy.setViaProxy(false);
        Proxy.clearWspxOrderStatus();
    }

    public static boolean isWangkaActivated() {
        return new SpHelper().getBoolean("KEY_WANGKA_ACTIVATE");
    }

    public static boolean isOrderType1001() {
        return getWspxStatus() == 0 && Proxy.getOrderType() == 1001;
    }

    public static boolean isOrderType1004() {
        return getWspxStatus() == 0 && Proxy.getOrderType() == 1004;
    }

    public static boolean isOrderType1005() {
        return getWspxStatus() == 0 && Proxy.getOrderType() == 1005;
    }

    public static int getWspxStatus() {
        return Proxy.getWspxStatus();
    }

    public static String getWspxClientInfo() {
        return Proxy.getWspxClientInfo();
    }

    public static void setCallbackUrl(Context context, String url) {
        Proxy.setWspxCallbackUrl(context, url);
    }

    public static String getWspxPhoneNumber() {
        return Proxy.getWspxPhoneNumber();
    }

    /**
     * Status 0 is the only status under which getFreeFlowState and the isOrderType checks report
     * an order.
     */
    public static boolean isWspxReady() {
        return getWspxStatus() == 0;
    }

    public static boolean isWspxStatusThree() {
        return getWspxStatus() == 3;
    }

    public static void showFreeFlowDialog(Activity activity, DialogInfoBean bean, OnDialogClickedListener listener) {
        // Drops any previous dialog first so only one is referenced at a time.
        dismissDialog();
        freeFlowDialog = new FreeFlowDialog.DialogBuilder(activity)
                .withMessage(bean.getMsg())
                .withTitle(bean.getTitle())
                .withActivateText(bean.getActivateTxt())
                .withActivateVisible(bean.isActivateVisible())
                .build();
        // Back presses and outside taps do not close it; closing is left to code such as
        // dismissDialog.
        freeFlowDialog.setCancelable(false);
        freeFlowDialog.setClickListener(listener);
        freeFlowDialog.show();
    }

    public static void dismissDialog() {
        if (freeFlowDialog != null) {
            freeFlowDialog.dismiss();
            // Cleared even when the dialog's own dismiss did nothing because it was not showing.
            freeFlowDialog = null;
        }
    }

    public static boolean isActivateButtonVisible() {
        // False when no dialog is held; otherwise reads the activate view's current visibility.
        return freeFlowDialog != null && freeFlowDialog.isActivateButtonVisible();
    }

    public static boolean isDialogShowing() {
        return freeFlowDialog != null && freeFlowDialog.isShowing();
    }

}
