/*
 * Receives the QQ wallet payment result through the open-pay SDK. onCreate and onNewIntent hand
 * the delivering intent to IOpenApi.handleIntent, which calls onOpenResponse on this listener. A
 * PayResponse is logged and matched to the order cached under channel "18". It is then reported as
 * a failure with a toast, or forwarded to PayResultActivity with the order's recharge id, fin_num
 * and self-recharge flag. The activity finishes after handling, except when the response is null
 * or no order is cached, in which case it returns early and stays open.
 */
package com.evmeto.module.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.payment.PaymentDotUtils;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.data.OrderCache;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.orhanobut.logger.MasterLog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQWalletCallbackActivity extends Activity implements IOpenApiListener {
    IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources mean the activity appears with no transition.
        overridePendingTransition(0, 0);
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        openApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery, and handleIntent then
        // parses the new intent rather than the one that first started the activity.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse resp) {
        MasterLog.info("M_Payment", "get qq wallet response");
        if (resp == null) {
            MasterLog.info("M_Payment", "response is null");
            return;
        }
        
        // A response of any other type counts as a failure: it gets the generic not-success toast
        // and the activity finishes.
        if (resp instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) resp;
            MasterLog.info("M_Payment", "result msg: " + describePayResponse(payResponse));
            

            Bundle bundle = new Bundle();
            payResponse.toBundle(bundle);
            MasterLog.info("M_Payment", "result msg: " + bundle.toString());

            // The order must already be in OrderCache under "18"; if it is absent, the response is
            // dropped without a toast, a point or finish().
            OrderInfo order = OrderCache.INSTANCE.get("18");
            if (order == null) return;

            // A successful response that reports isPayByWeChat takes the failure branch too. It
            // sends the fail point and shows a toast carrying retMsg.
            if (!payResponse.isSuccess() || payResponse.isPayByWeChat()) {
                PointManager.getInstance().sendDot("show_pay_topay_fail|page_pay|1", PaymentDotUtils.buildEmDot(payResponse.retMsg, "18", order.getFinNum(), order.isRechargeForSelf()));
                MasterLog.info("M_Payment", "qq wallet pay fail");
                ToastUtils.show((CharSequence) getResources().getString(R.string.pay_not_success_with_reason, payResponse.retMsg));
            } else {
                MasterLog.info("M_Payment", "qq wallet pay success");
                // The extras written here are the ones PayResultActivity reads; finish() below
                // closes this activity after the start.
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("payment_channel", "18");
                intent.putExtra("recharge_for_self", order.isRechargeForSelf());
                intent.putExtra("recharge_id", order.getRechargeId());
                intent.putExtra("fin_num", order.getFinNum());
                startActivity(intent);
            }
        } else {
            ToastUtils.showRes(R.string.pay_not_success);
        }
        
        finish();
    }

    /**
     * Joins the response fields into one line used only for the log.
     */
    private String describePayResponse(PayResponse response) {
        return " retMsg:" + response.retMsg
                + " retCode:" + response.retCode
                + " apiName:" + response.apiName
                + " apiMark:" + response.apiMark
                + " transactionId:" + response.transactionId
                + " payTime:" + response.payTime
                + " totalFee:" + response.totalFee
                + " callbackUrl:" + response.callbackUrl
                + " spData:" + response.spData
                + " serialnumber:" + response.serialNumber
                + " isSuccess:" + response.isSuccess();
    }
}
