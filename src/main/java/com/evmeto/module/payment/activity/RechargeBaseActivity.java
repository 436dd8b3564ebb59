/*
 * Hosts the recharge fragments in android.R.id.content, pairs each with a newly built presenter,
 * and turns payment results into the success screen. Request code 10 is decided by a "pay_result"
 * extra. Request code 20 (PayPal) is confirmed with the server through notifyPayPalResult, which
 * is posted on a main-looper Handler and retried after failures. On confirmation, the order cached
 * under the channel key feeds PayResultActivity and this activity finishes. onDestroy clears the
 * handler, and the callbacks check it for null, so a late server reply neither opens a screen nor
 * schedules a retry.
 */
package com.evmeto.module.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.payment.PaymentDotUtils;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.data.OrderCache;
import com.evmeto.module.payment.data.PayPalOrderChecker;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.recharge.RechargeFinBaseFragment;
import com.evmeto.module.payment.mvp.recharge.foreign.RechargeFinExchangeRateFragment;
import com.evmeto.module.payment.mvp.recharge.foreign.RechargeFinExchangeRatePresent;
import com.evmeto.module.payment.mvp.recharge.rmb.RechargeFinRmbFragment;
import com.evmeto.module.payment.mvp.recharge.rmb.RechargeFinRmbPresent;
import com.evmeto.module.payment.mvp.usecase.UseCaseHandler;
import com.evmeto.module.payment.util.ActivityUtils;
import com.evmeto.module.payment.util.PaymentApiHelper;
import com.orhanobut.logger.MasterLog;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import tv.douyu.control.api.DefaultStringCallback;

public class RechargeBaseActivity extends AppCompatActivity {
    /**
     * retryCount is incremented before the check. Failures one to three each schedule another
     * query and the fourth gives up, so at most four queries run per confirmation.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * The same delay comes before the first query and before each retry, so four queries wait at
     * least 8000 ms in total.
     */
    private static final int RETRY_DELAY_MS = 2000;
    /**
     * Created lazily on the first PayPal confirmation and nulled in onDestroy; null then tells
     * pending callbacks to stop.
     */
    private Handler mainHandler;
    /**
     * Shared by the whole retry chain and reset to 0 for each new confirmation.
     */
    private int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.payment_activity);

        // On first launch nothing occupies android.R.id.content, so the RMB fragment is added.
        // Otherwise the fragment already there, such as one restored after recreation, is put back
        // with replace.
        RechargeFinBaseFragment fragment = getCurrentFragment();
        if (fragment == null) {
            fragment = RechargeFinRmbFragment.newInstance();
            ActivityUtils.addFragment(getFragmentManager(), fragment, android.R.id.content);
        } else {
            ActivityUtils.replaceFragment(getFragmentManager(), fragment, android.R.id.content);
        }

        // Presenters are not stored: a new one is built with UseCaseHandler and the fragment, and
        // any other fragment subtype gets none.
        if (fragment instanceof RechargeFinRmbFragment) {
            new RechargeFinRmbPresent(UseCaseHandler.getInstance(), fragment);
        } else if (fragment instanceof RechargeFinExchangeRateFragment) {
            new RechargeFinExchangeRatePresent(UseCaseHandler.getInstance(), fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mainHandler != null) {
            // Dropping all posted runnables cancels pending queries, and nulling the field makes
            // in-flight callbacks return early.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.onDestroy();
    }

    public void changeFragment(RechargeFinBaseFragment fragment) {
        // Same fragment-to-presenter pairing as in onCreate, made before the replace transaction.
        if (fragment instanceof RechargeFinRmbFragment) {
            new RechargeFinRmbPresent(UseCaseHandler.getInstance(), fragment);
        } else if (fragment instanceof RechargeFinExchangeRateFragment) {
            new RechargeFinExchangeRatePresent(UseCaseHandler.getInstance(), fragment);
        }
        ActivityUtils.replaceFragment(getFragmentManager(), fragment, android.R.id.content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 10 and 20 match the channel keys "10" and "20" used for OrderCache and the
        // result screen.
        switch (requestCode) {
            case 10:
                handlePayResult(resultCode, data);
                break;
            case 20:
                handlePaypalResult(resultCode, data);
                break;
            default:
                MasterLog.info("M_Payment", "unhandled onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + (data == null ? "null" : data.toString()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        RechargeFinBaseFragment fragment = getCurrentFragment();

        // Back from the exchange-rate fragment returns to a new RMB fragment with its own
        // presenter instead of leaving. From the RMB fragment, or with no fragment at all, the
        // activity finishes.
        if (fragment instanceof RechargeFinRmbFragment) {
            finish();
        } else if (fragment instanceof RechargeFinExchangeRateFragment) {
            fragment = RechargeFinRmbFragment.newInstance();
            new RechargeFinRmbPresent(UseCaseHandler.getInstance(), fragment);
            ActivityUtils.replaceFragment(getFragmentManager(), fragment, android.R.id.content);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the current fragment first and is then dispatched normally;
        // handleTouch cannot stop dispatch.
        if (getCurrentFragment() != null) {
            getCurrentFragment().handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private RechargeFinBaseFragment getCurrentFragment() {
        // The cast assumes whatever occupies android.R.id.content is a RechargeFinBaseFragment.
        return (RechargeFinBaseFragment) getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void handlePayResult(int resultCode, Intent data) {
        MasterLog.info("M_Payment", "resultCode: " + resultCode + ", data:" + (data == null ? "null" : data.toString()));
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String pay_result = bundle.getString("pay_result");
                // A missing, empty or "fail" pay_result is a failure, reported with the order
                // under "10" when one is cached. "success" opens the result screen, "cancel" shows
                // a toast, and any other value is ignored. resultCode is only logged.
                if (TextUtils.isEmpty(pay_result) || pay_result.equalsIgnoreCase("fail")) {
                    ToastUtils.showRes(R.string.pay_failed);
                    OrderInfo order = OrderCache.INSTANCE.get("10");
                    if (order != null) {
                        PointManager.getInstance().sendDot("show_pay_topay_fail|page_pay|1", PaymentDotUtils.buildEmDot("", "10", order.getFinNum(), order.isRechargeForSelf()));
                    }
                } else if (pay_result.equalsIgnoreCase("success")) {
                    openPayResultForChannel10();
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    ToastUtils.showRes(R.string.pay_canceled);
                }
            }
        }
    }

    private void handlePaypalResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This is the extra key the PayPal SDK uses for the confirmation parcel.
            PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                try {
                    MasterLog.info("M_Payment", confirm.toJSONObject().toString(4));
                    MasterLog.info("M_Payment", confirm.getPayment().toJSONObject().toString(4));
                    MasterLog.info("M_Payment", confirm.getPayment().toString());
                    MasterLog.info("M_Payment", confirm.getProofOfPayment().toString());
                    ToastUtils.showRes(R.string.querying_pay_result);
                    // Every confirmation restarts the retry budget from zero.
                    retryCount = 0;
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    // The payment id is saved through PayPalOrderChecker before querying. It is
                    // deleted only when the server answers, so a payment that never confirms stays
                    // saved.
                    final String paymentId = confirm.getProofOfPayment().getPaymentId();
                    
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("paym_id",paymentId);
                    // 成功拿到paymentid时打点
                    PointManager.getInstance().sendDot("show_yuchi_paypal_topay_end|page_pay", JSON.toJSONString(map));
                    
                    // 将paymentId存储到本地
                    PayPalOrderChecker.INSTANCE.savePaymentInfo(paymentId);
                    
                    // The first query runs RETRY_DELAY_MS after confirmation, and each retry
                    // reuses the same delay.
                    queryPayResultWithRetry("0", paymentId, RETRY_DELAY_MS);
                } catch (JSONException ex) {
                    // a problem occurred creating the JSON.
                    MasterLog.debug("M_Payment", "an extremely unlikely failure occurred: ", ex);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Result codes other than OK, CANCELED and 2 are ignored.
            ToastUtils.showRes(R.string.pay_canceled);
        } else if (resultCode == 2) {
            // PayPal: invalid payment extras
            ToastUtils.showRes(R.string.pay_failed);
        }
    }

    private void queryPayResultWithRetry(final String payType, final String paymentId, final int delayMillis) {
        // The query runs on the main looper after delayMillis, and each failure schedules the next
        // attempt from its callback.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PaymentApiHelper.notifyPayPalResult(payType, paymentId, new DefaultStringCallback() {
                    @Override
                    public void onText(String data) {
                        // The saved payment info is removed on any text reply, even after the
                        // activity is destroyed; only opening the result screen depends on
                        // mainHandler.
                        PayPalOrderChecker.INSTANCE.deletePaymentInfo(paymentId);
                        if (mainHandler != null) {
                            openPayResultForChannel20();
                        }
                        MasterLog.info("M_Payment", "data: " + data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // On the third failure, retryCount becomes 3 and 3 <= 3 schedules a retry.
                        // On the fourth, it becomes 4, so a fail point is sent with the paymentId
                        // and self flag true, and a toast is shown.
                        retryCount++;
                        MasterLog.info("M_Payment", "error code: " + code + ", msg: " + msg + ", try count: " + retryCount);
                        if (mainHandler == null) {
                            return;
                        }
                        if (retryCount <= MAX_RETRY_COUNT) {
                            queryPayResultWithRetry(payType, paymentId, delayMillis);
                        } else {
                            PointManager.getInstance().sendDot("show_pay_topay_fail|page_pay|1", PaymentDotUtils.buildEmDot("", "20", paymentId, true));
                            ToastUtils.showRes(R.string.pay_failed);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // onSuccess funnels into onText, casting data to String.
                        onText((String) data);
                    }
                });
            }
        }, delayMillis);
    }

    private void openPayResultForChannel20() {
        // With no order cached under "20", nothing opens and this activity stays.
        OrderInfo order = OrderCache.INSTANCE.get("20");
        if (order != null) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("payment_channel", "20");
            intent.putExtra("recharge_for_self", order.isRechargeForSelf());
            intent.putExtra("recharge_id", order.getRechargeId());
            intent.putExtra("fin_num", order.getFinNum());
            startActivity(intent);
            finish();
        }
    }

    private void openPayResultForChannel10() {
        // Same as channel "20": with no cached order under "10", the success result shows nothing.
        OrderInfo order = OrderCache.INSTANCE.get("10");
        if (order != null) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("payment_channel", "10");
            intent.putExtra("recharge_for_self", order.isRechargeForSelf());
            intent.putExtra("recharge_id", order.getRechargeId());
            intent.putExtra("fin_num", order.getFinNum());
            startActivity(intent);
            finish();
        }
    }
}
