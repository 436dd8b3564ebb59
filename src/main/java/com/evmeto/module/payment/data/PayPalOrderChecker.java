/*
 * Keeps a saved queue of payment ids in shared preferences as one string, each id followed by
 * File.separator, and sends each pending id through PaymentApiHelper.notifyPayPalResult.
 * savePaymentInfo appends an id and deletePaymentInfo removes one; both are synchronized and
 * commit at once. checkOrders sends the first non-empty id from an in-memory copy of the string.
 * The callback drops that id from the copy and calls checkOrders again, so ids go out one at a
 * time in stored order. Only a successful reply also removes the id from storage, so failed ids
 * stay saved.
 */
package com.evmeto.module.payment.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.module.payment.util.PaymentApiHelper;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.helper.SpHelper;

public enum PayPalOrderChecker {

    /**
     * With a single constant, mOrderStr is shared by every caller in the process.
     */
    INSTANCE;

    /**
     * Loaded from storage on the first checkOrders call, then only trimmed in memory, so later
     * saves do not reach it.
     */
    String mOrderStr;

    public synchronized void savePaymentInfo(String payment) {
        MasterLog.info("M_Payment", "savePaymentInfo paymentId: " + payment);
        SpHelper spHelper = new SpHelper("PAYPAL_ORDERS");
        String orderStr = spHelper.getString("PAYPAL_ORDERS");
        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(orderStr)) {
            buffer.append(orderStr);
        }
        // Every id gets a trailing separator. For example, saving A then B stores "A/B/", since
        // File.separator is "/" on Android.
        buffer.append(payment).append(File.separator);
        SharedPreferences.Editor editor = spHelper.edit();
        editor.putString("PAYPAL_ORDERS", buffer.toString()).commit();
    }

    public synchronized void deletePaymentInfo(String payment) {
        MasterLog.info("M_Payment", "deletePaymentInfo paymentId: " + payment);
        SpHelper spHelper = new SpHelper("PAYPAL_ORDERS");
        String order = spHelper.getString("PAYPAL_ORDERS");
        if (!TextUtils.isEmpty(order)) {
            // An empty stored string is left as it is; otherwise the string is written back even
            // when the id was absent.
            if (order.contains(payment)) {
                order = order.replace(payment + File.separator, "");
            }
            SharedPreferences.Editor editor = spHelper.edit();
            editor.putString("PAYPAL_ORDERS", order).commit();
        }
    }

    public void checkOrders() {
        if (mOrderStr == null) {
            mOrderStr = new SpHelper("PAYPAL_ORDERS").getString("PAYPAL_ORDERS");
        }

        if (mOrderStr == null || TextUtils.isEmpty(mOrderStr)) {
            return;
        }

        // split drops the trailing empty piece, so "A/B/" yields A and B.
        String[] orders = mOrderStr.split(File.separator);
        for (String order : orders) {
            if (!TextUtils.isEmpty(order)) {
                checkOrder(order);
                // Only one id is sent per call; the callback's call back into checkOrders moves on
                // to the next.
                break;
            }
        }
    }

    private void checkOrder(final String paymentId) {
        PaymentApiHelper.notifyPayPalResult("0", paymentId, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object data) {
                onText((String) data);
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.info("M_Payment", "check order fail, error code: " + code + ", msg: " + msg + ", payment id: " + paymentId);
                // The id is removed from the in-memory copy only, so it is skipped for the rest of
                // this run but stays in storage.
                if (!TextUtils.isEmpty(mOrderStr) && mOrderStr.contains(paymentId)) {
                    mOrderStr = mOrderStr.replace(paymentId + File.separator, "");
                }
                checkOrders();
            }

            @Override
            public void onText(String s) {
                MasterLog.info("M_Payment", "data: " + s);

                // Storage is cleared first, then the copy, so the next pass neither resends this
                // id nor keeps it saved.
                deletePaymentInfo(paymentId);

                if (!TextUtils.isEmpty(mOrderStr) && mOrderStr.contains(paymentId)) {
                    mOrderStr = mOrderStr.replace(paymentId + File.separator, "");
                }
                checkOrders();
            }
        });
    }
}
