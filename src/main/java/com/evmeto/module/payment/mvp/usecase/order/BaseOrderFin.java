/*
 * Places a payment order for one good and turns the server's pay info into an OrderInfo.
 * Subclasses supply only createRequest, which picks the API call. executeUseCase checks the
 * request, and startOrder builds the call with the current user's parameters and a
 * DefaultCallback. On success, the request's quantity, recharge target, price and channel are
 * copied onto the OrderInfo before it is reported. The user provider is looked up once in the
 * constructor and shared by all runs.
 */
package com.evmeto.module.payment.mvp.usecase.order;

import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.NoblePayInfoBean;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.usecase.UseCase;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;

/**
 * 下各种支付方式的订单
 *
 */
public abstract class BaseOrderFin extends UseCase<BaseOrderFin.RequestValues, BaseOrderFin.ResponseValue> {

    /**
     * 获取请求体
     */
    protected abstract RequestCall createRequest(List<ParameterBean> databaseBeenList, String pay_ch, FinGood good, boolean isRechargeForSelf, String rid, DefaultCallback<NoblePayInfoBean> callback);

    /**
     * Supplies the user parameters passed as the first argument of every createRequest call.
     */
    protected IModuleUserProvider userProvider;
    /**
     * Holds the call from the latest startOrder and is replaced on each order.
     */
    protected RequestCall pendingCall;

    public BaseOrderFin() {
        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (requestValues == null) {
            return;
        }
        final FinGood good = requestValues.getGood();
        final String paymentChannel = requestValues.getPaymentChannel();
        final String price = requestValues.getPrice();
        final boolean rechargeForSelf = requestValues.isRechargeForSelf();
        final String rechargeId = requestValues.getRechargeId();
        // An order needs both a good and a channel. TextUtils.isEmpty treats null and "" alike,
        // and if either check fails the run ends without any callback.
        if (good != null && !TextUtils.isEmpty(paymentChannel)) {
            startOrder(paymentChannel, rechargeForSelf, rechargeId, good, price);
        }
    }

    private void startOrder(final String paymentChannel, final boolean rechargeForSelf, final String rechargeId, final FinGood good, final String price) {
        // The inline callback captures the final arguments of startOrder, so handlePayInfo can add
        // them to the OrderInfo after the reply arrives.
        pendingCall = createRequest(userProvider.getUserParams(), paymentChannel, good, rechargeForSelf, rechargeId, new DefaultCallback<NoblePayInfoBean>() {
            @Override
            public void onFailure(String code, String msg) {
                BaseOrderFin.this.getUseCaseCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(NoblePayInfoBean noblePayInfoBean) {
                handlePayInfo(noblePayInfoBean);
            }

            public void handlePayInfo(NoblePayInfoBean payInfoBean) {
                // On a null pay info the user sees a generic server-error toast, and the use case
                // callback is not called.
                if (payInfoBean == null) {
                    ToastUtils.showRes(com.evmeto.module.payment.R.string.server_error_try_later);
                    return;
                }

                OrderInfo orderInfo = new OrderInfo(payInfoBean);
                // The request's values are added after the server data, so the OrderInfo carries
                // both what the server returned and what was asked for.
                orderInfo.setFinNum(good.getQuantity());
                orderInfo.setRechargeForSelf(rechargeForSelf);
                orderInfo.setRechargeId(rechargeId);
                orderInfo.setPrice(price);
                orderInfo.setPaymentChannel(paymentChannel);

                MasterLog.info("M_Payment", "order success: " + orderInfo.toString());

                BaseOrderFin.this.getUseCaseCallback().onSuccess(new ResponseValue(orderInfo));
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final FinGood good;
        private final String paymentChannel;
        private final String price;
        private final boolean rechargeForSelf;
        private final String rechargeId;

        /**
         * The parameter order (good, channel, rechargeForSelf, rechargeId, price) differs from the
         * field order, so callers must follow this signature rather than the field list.
         */
        public RequestValues(FinGood good, String paymentChannel, boolean rechargeForSelf, String rechargeId, String price) {
            this.good = good;
            this.paymentChannel = paymentChannel;
            this.rechargeForSelf = rechargeForSelf;
            this.rechargeId = rechargeId;
            this.price = price;

        }

        public FinGood getGood() {
            return good;
        }

        public String getPaymentChannel() {
            return paymentChannel;
        }

        public boolean isRechargeForSelf() {
            return rechargeForSelf;
        }

        public String getRechargeId() {
            return rechargeId;
        }

        public String getPrice() {
            return price;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final OrderInfo orderInfo;

        public ResponseValue(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

    }
}
