/*
 * Shows the PayPal recharge screen with prices in dollars, starting PayPalService in onCreate and
 * stopping it in onDestroy. Typing a custom quantity is debounced on a main-thread handler: each
 * edit disables the pay button, cancels any pending message and schedules a new one 500 ms later.
 * When the message fires, the presenter is asked to price the custom good, but only if it is still
 * the checked item. showCustomPrice applies the returned price only when no newer message is
 * waiting, and showPriceError resets the button.
 */
package com.evmeto.module.payment.mvp.recharge.foreign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.activity.RechargeBaseActivity;
import com.evmeto.module.payment.adapter.FinGoodAdapter;
import com.evmeto.module.payment.data.PayPalCache;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.recharge.RechargeFinBaseFragment;
import com.evmeto.module.payment.mvp.recharge.rmb.RechargeFinRmbFragment;
import com.evmeto.module.payment.mvp.usecase.pay.PayPalPayFin;
import com.paypal.android.sdk.payments.PayPalService;

/**
 * 海外支付-兑换率页面
 */
public class RechargeFinExchangeRateFragment extends RechargeFinBaseFragment implements ExchangeRateView {

    /**
     * Created in onCreate on the main looper; its pending messages are removed in onDestroy.
     */
    private Handler calcHandler;

    private final static int CALC_MESSAGE_WHAT = 1;
    /**
     * Example: typing "1", "12" and "120" with less than 500 ms between keys leaves only the
     * message for "120", so only that quantity is priced.
     */
    private final static long CALC_DELAY_MS = 500;

    public static RechargeFinExchangeRateFragment newInstance() {
        return new RechargeFinExchangeRateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The PayPalPayFin.CONFIG value is passed under the SDK's configuration extra key.
        Intent intent = new Intent(getContext(), PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", PayPalPayFin.CONFIG);
        getContext().startService(intent); //启用PayPal服务

        calcHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The checked item is checked again when the message fires, so if the user has
                // moved to a fixed good, no price query is sent.
                if (msg.what == CALC_MESSAGE_WHAT && finGoodAdapter != null) {
                    FinGood fingood = finGoodAdapter.getItem(finGoodGrid.getCheckedItemPosition());
                    if (fingood != null && fingood.isCustomQuantity()) {
                        ((ExchangeRatePresenter) presenter).queryCustomPrice((String) msg.obj);
                    }
                }
            }
        };
        PointManager.getInstance().dot("show_yuchi_paypal_pay|page_pay");
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);

    }

    class ExchangeRateCustomFinTextWatcher implements FinGoodAdapter.CustomFinListener {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only when the adapter has a custom good.
            FinGood fingood = finGoodAdapter.getCustomFinGood();
            if (fingood != null) {
                // Empty text is treated as "0".
                String amount = TextUtils.isEmpty(s) ? "0" : s.toString();
                payButton.setEnabled(false);
                payButton.setText(R.string.calc_price);
                // The pending message is removed before either branch, so a stale quantity is
                // never priced.
                calcHandler.removeMessages(CALC_MESSAGE_WHAT);
                // A zero amount shows a zero dollar price, sends no query and leaves the button
                // disabled.
                if (DYNumberUtils.toLong(amount) == 0) {
                    amount = "0";
                    payButton.setText(getResources().getString(R.string.pay_dollar, "0"));
                } else {
                    // 延迟计算价格，避免连续输入时频繁请求
                    Message msg = Message.obtain();
                    msg.what = CALC_MESSAGE_WHAT;
                    msg.obj = s.toString();
                    calcHandler.sendMessageDelayed(msg, CALC_DELAY_MS);
                }
                // The quantity is written to the good on every edit, before its price is known.
                fingood.setQuantity(amount);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus opens the keyboard; losing it clears the field and hides the keyboard.
            if (hasFocus) {
                DYKeyboardUtils.showKeyboard(getContext());
            } else {
                ((TextView) v).setText("");
                DYKeyboardUtils.hideKeyboard(getContext(), (EditText) v);
            }
        }
    }

    @Override
    protected FinGoodAdapter.CustomFinListener getCustomFinListener() {
        // Created on first use and reused afterwards.
        if (customFinListener == null) {
            customFinListener = new ExchangeRateCustomFinTextWatcher();
        }
        return customFinListener;
    }

    @Override
    protected String getMaxPriceLimitText(String amount) {
        return getContext().getResources().getString(R.string.max_price_limit_dollar, amount);
    }

    @Override
    protected void initToolbar(View v) {
        super.initToolbar(v);

        titleText.setText(R.string.yuchi_lack);
        // Back replaces this fragment with RechargeFinRmbFragment, which requires the host
        // activity to be a RechargeBaseActivity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargeBaseActivity) getActivity()).changeFragment(RechargeFinRmbFragment.newInstance());
            }
        });

        rightImage.setImageResource(R.drawable.payment_selector_ic_exchange_rate_faq);
        rightImage.setClickable(true);
        rightImage.setVisibility(View.VISIBLE);
        // The FAQ button opens the URL held by PayPalCache in a web activity, when the app
        // provider is available.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                if (appProvider != null) {
                    appProvider.startWebActivity(getActivity(), "", PayPalCache.INSTANCE.getPayPalFaqUrl(), true);
                }
            }
        });
    }

    @Override
    protected String formatAmount(double amount) {
        // String.valueOf prints the double as it is, so 4.99 becomes "4.99" and 5.0 becomes "5.0".
        return getResources().getString(R.string.pay_dollar, String.valueOf(amount));
    }

    @Override
    protected int getPaymentType() {
        return 2;
    }

    @Override
    public void handleTouch(MotionEvent event) {

    }

    @Override
    public void onDestroy() {
        // Pending price messages are cleared before teardown so that no query fires afterwards;
        // the PayPal service is stopped last.
        calcHandler.removeMessages(CALC_MESSAGE_WHAT);
        super.onDestroy();

        getContext().stopService(new Intent(getContext(), PayPalService.class));
    }

    @Override
    public void showCustomPrice(String totalAmount) {
        if (finGoodAdapter != null) {
            FinGood fingood = finGoodAdapter.getItem(finGoodGrid.getCheckedItemPosition());
            // Applied only while the custom good is still checked and no newer quantity is waiting
            // to be priced. The price goes into payAmount and the button is enabled again.
            if (fingood != null && fingood.isCustomQuantity() && !calcHandler.hasMessages(CALC_MESSAGE_WHAT)) {
                // The priced total becomes payAmount and is also used as the button label.
                payAmount = totalAmount;
                payButton.setText(getResources().getString(R.string.pay_dollar, totalAmount));
                payButton.setEnabled(true);
            }
        }
    }

    @Override
    public void showPriceError() {
        if (finGoodAdapter != null) {
            FinGood fingood = finGoodAdapter.getItem(finGoodGrid.getCheckedItemPosition());
            if (fingood != null && fingood.isCustomQuantity()) {
                ToastUtils.showRes(R.string.network_error_try_again);

                payButton.setText(getResources().getString(R.string.pay_dollar, "0"));
                payButton.setEnabled(true);
            }
        }
    }

}
