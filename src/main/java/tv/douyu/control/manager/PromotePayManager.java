/*
 * Starts a promotion payment through the payment module provider, which is resolved with DYRouter.
 * The type chooses the path: 8 calls wxPay, 9 calls aliPay on a pool thread and reads its returned
 * status on the UI thread, and 10 calls unionPay. A success, found either from that status or from
 * the pay_result extra given to onActivityResult, shows a toast naming the promotion and posts
 * PayPromoteSuccessEvent on EventBus. The promotion name comes from the latest startPromotePay
 * call, so that call must come before any result arrives.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.PayResult;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.PayPromoteSuccessEvent;

/**
 * 推广支付管理器
 */
public class PromotePayManager {
    private static final String TAG = "PromotePayManager";

    /**
     * The values startPromotePay switches on. Any other value does nothing.
     */
    public static final int TYPE_PROMOTE_ALIPAY = 8;
    public static final int TYPE_PROMOTE_ASYNC = 9;
    public static final int TYPE_PROMOTE_CASHIER = 10;

    private Activity activity;
    /**
     * Set by every startPromotePay call and read by onPaySuccess when a result comes in.
     */
    private String promoteName;

    public PromotePayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * promoteName is stored before dispatching, even for an unknown type.
     */
    public void startPromotePay(int type, String data, String promoteName) {
        this.promoteName = promoteName;
        switch (type) {
            case TYPE_PROMOTE_ALIPAY:
                payWithProvider(data, promoteName);
                break;
            case TYPE_PROMOTE_ASYNC:
                payAlipayAsync(data);
                break;
            case TYPE_PROMOTE_CASHIER:
                payByCashier(data);
                break;
        }
    }

    /**
     * If no provider is registered, nothing happens and no message is shown.
     */
    private void payWithProvider(String data, String promoteName) {
        IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (provider != null) {
            provider.wxPay(activity, data, promoteName, false);
        }
    }

    // 在后台线程发起支付，结果回到主线程处理
    private void payAlipayAsync(final String data) {

        // aliPay returns its result string directly, so the call waits for it. Running it on
        // ThreadPoolUtils keeps that wait off the calling thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
                if (provider != null) {
                    try {
                        String result = provider.aliPay(activity, data, false);
                        handlePayResult(result);
                    } catch (Exception e) {
                        // If aliPay throws, the exception is only logged. handlePayResult is not
                        // reached and the user sees no toast.
                        MasterLog.info(TAG, "alipay.pay crash..");
                    }
                }
            }
        });
    }

    private void handlePayResult(final String result) {
        // The result is handled on the main thread, where the toasts and the success event are
        // sent.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResult payResult = new PayResult(result);
                if (payResult == null) {
                    ToastUtils.show(activity.getString(R.string.promote_pay_failed));
                } else {

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // Status 8000 shows a "confirming result" toast, and every other status
                        // that is not a success shows the failure string.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.show(activity.getString(R.string.promote_pay_failed));
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.show(activity.getString(R.string.promote_pay_failed));
                        } else {
                            ToastUtils.show(activity.getString(R.string.promote_pay_failed));
                        }
                    }
                }
            }
        });
    }


    private void payByCashier(String data) {
        IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (provider != null) {
            provider.unionPay(activity, data);
        }
    }

    /**
     * promoteName fills the placeholder in the success string, so it holds whatever the last
     * startPromotePay set.
     */
    private void onPaySuccess() {
        ToastUtils.show(activity.getString(R.string.promote_pay_success, promoteName));
        EventBus.getDefault().post(new PayPromoteSuccessEvent());
    }

    /**
     * requestCode and resultCode are not checked, only the pay_result extra. A value is matched
     * ignoring case, and an empty value or any value other than success, fail or cancel does
     * nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String result = intent.getExtras().getString("pay_result");
        if (!TextUtils.isEmpty(result)) {
            if (result.equalsIgnoreCase("success")) {
                onPaySuccess();
            } else if (result.equalsIgnoreCase("fail")) {
                ToastUtils.show(activity.getString(R.string.promote_pay_failed));
            } else if (result.equalsIgnoreCase("cancel")) {
                ToastUtils.show(activity.getString(R.string.promote_pay_failed));
            }
        }
    }
}
