/*
 * Shows the recharge-success screen from intent extras set by the payment handlers, sends a
 * success point, and, for a recharge to the user's own account, asks other parts of the app to
 * refresh.
 */
package com.evmeto.module.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.payment.PaymentDotUtils;
import com.evmeto.module.payment.R;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.UserInfoEvent;

public class PayResultActivity extends SoraActivity {
    private TextView rechargeInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity_recharge_success);
        bindViews();
        // bindViews must run first, because showRechargeResult writes to rechargeInfoView, which
        // stays null until it is bound.
        showRechargeResult();
    }

    private void bindViews() {
        rechargeInfoView = (TextView) findViewById(R.id.tv_recharge_info);
    }

    private void showRechargeResult() {
        Intent intent = getIntent();
        String rechargeId = intent.getStringExtra("recharge_id");
        String finNum = intent.getStringExtra("fin_num");
        rechargeInfoView.setText(getString(R.string.recharge_success_info, rechargeId, finNum));

        String payType = intent.getStringExtra("payment_channel");
        // A missing extra defaults to true, so a caller that omits it gets the self-recharge path
        // below, including the refresh.
        boolean rechargeForSelf = intent.getBooleanExtra("recharge_for_self", true);
        PointManager.getInstance().sendDot("show_pay_topay_succ|page_pay|1", PaymentDotUtils.buildPayTypeDot(payType, finNum, rechargeForSelf));

        // Only a self-recharge posts a UserInfoEvent with needRefresh and calls onRechargeSuccess;
        // a recharge for someone else is only shown and reported.
        if (rechargeForSelf) {
            UserInfoEvent event = new UserInfoEvent();
            event.needRefresh = true;
            EventBus.getDefault().post(event);
            IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            // The null check skips the callback when the router yields no provider.
            if (provider != null) {
                provider.onRechargeSuccess();
            }
        }
    }
}
