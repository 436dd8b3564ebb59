package com.evmeto.module.payment.mvp.usecase.pay;

import android.app.Activity;

import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.recharge.RechargeFinContract;
import com.evmeto.module.payment.mvp.usecase.UseCase;

/**
 * Pays an order through one payment channel. A channel that answers at once reports its result
 * string; one whose result arrives later (in an activity result or the WeChat callback) reports
 * success with a null result once the payment has started. A payment that cannot start is an
 * error.
 */
public abstract class BasePayFin extends UseCase<BasePayFin.RequestValues, BasePayFin.ResponseValue> {

    protected static final String ERROR_CODE = "-1";

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        Activity activity = requestValues == null ? null : requestValues.getActivity();
        OrderInfo order = requestValues == null ? null : requestValues.getOrder();
        if (activity == null || order == null) {
            getUseCaseCallback().onError(ERROR_CODE, "支付信息错误");
            return;
        }
        pay(activity, order);
    }

    /** Starts the payment of the order and reports to the use case callback. */
    protected abstract void pay(Activity activity, OrderInfo order);

    public static final class RequestValues implements UseCase.RequestValues {
        private final Activity activity;
        private final String paymentChannel;
        private final OrderInfo order;

        public RequestValues(RechargeFinContract.View view, String paymentChannel, OrderInfo order) {
            this(view == null ? null : view.getActivity(), paymentChannel, order);
        }

        public RequestValues(Activity activity, String paymentChannel, OrderInfo order) {
            this.activity = activity;
            this.paymentChannel = paymentChannel;
            this.order = order;
        }

        public Activity getActivity() {
            return activity;
        }

        public String getPaymentChannel() {
            return paymentChannel;
        }

        public OrderInfo getOrder() {
            return order;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final String payResult;

        public ResponseValue(String payResult) {
            this.payResult = payResult;
        }

        /** The channel's result string; null when the result arrives later. */
        public String getPayResult() {
            return payResult;
        }
    }
}
