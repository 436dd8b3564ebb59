/*
 * Runs the foreign-currency recharge flow on top of the shared recharge presenter, using an
 * exchange-rate order step and its own recharge type and ad position values. When recharge info
 * loads, the PayPal FAQ URL and the custom product id go into the PayPalCache singleton.
 * queryCustomPrice later reads that product id, so a price lookup needs recharge info loaded
 * first. When an order arrives, the notify URL in its ext JSON is saved to local storage. Price
 * results and failures go to the view, which must implement ExchangeRateView.
 */
package com.evmeto.module.payment.mvp.recharge.foreign;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.data.PayPalCache;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.model.PayPalOrderExt;
import com.evmeto.module.payment.mvp.model.QueriedPrice;
import com.evmeto.module.payment.mvp.recharge.RechargeFinBasePresent;
import com.evmeto.module.payment.mvp.recharge.RechargeFinContract;
import com.evmeto.module.payment.mvp.usecase.UseCaseHandler;
import com.evmeto.module.payment.mvp.usecase.order.ExchangeRateOrderFin;
import com.evmeto.module.payment.util.PaymentApiHelper;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.helper.SpHelper;

/**
 * @Des 支持外币汇率计算
 * <p>
 */
public class RechargeFinExchangeRatePresent extends RechargeFinBasePresent implements ExchangeRatePresenter {

    /**
     * Looked up through the router on first use and kept afterwards; a null lookup is retried on
     * the next query.
     */
    private IModuleUserProvider cachedUserProvider;

    /**
     * Request from the latest queryCustomPrice call, kept so the next query can cancel it.
     */
    private RequestCall priceCall;

    public RechargeFinExchangeRatePresent(UseCaseHandler useCaseHandler, RechargeFinContract.View view) {
        super(useCaseHandler, view);

        // Replaces the inherited orderFin with the exchange-rate order step.
        orderFin = new ExchangeRateOrderFin();
    }

    @Override
    protected void onRechargeInfoLoaded(RechargeInfoBean rechargeInfoBean) {
        if (rechargeInfoBean != null) {
            // A null bean leaves any previously cached URL and product id in place.
            PayPalCache.INSTANCE.setPayPalFaqUrl(rechargeInfoBean.getPaypalFaqUrl());
            PayPalCache.INSTANCE.setCustomFinProductId(rechargeInfoBean.getOtherProduct());
        }
    }

    @Override
    protected void onOrderInfo(OrderInfo orderInfo) {
        super.onOrderInfo(orderInfo);

        String orderExt = orderInfo.getExt();
        // The ext field holds JSON; when it parses to null, nothing is saved.
        PayPalOrderExt paypalExt = JSON.parseObject(orderExt, PayPalOrderExt.class);
        if (paypalExt != null) {
            // 保存PayPal的回调地址
            SpHelper spHelper = new SpHelper();
            // Stored under the key PAYPAL_NOTIFY_URL through a fresh SpHelper each time an order
            // arrives.
            spHelper.putString("PAYPAL_NOTIFY_URL", paypalExt.getNotifyUrl());
        }
    }

    @Override
    protected int getRechargeType() {
        return 2;
    }

    @Override
    protected boolean canRechargeForOther() {
        return false;
    }

    @Override
    protected String getAdPositionId() {
        return "800050";
    }

    @Override
    public void queryCustomPrice(String qty) {
        if (cachedUserProvider == null) {
            cachedUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        }

        // Without a user provider there is no token, so no request is sent and the view is not
        // told.
        if (cachedUserProvider == null) {
            return;
        }

        if (priceCall != null) {
            // Cancels any earlier lookup before a new one starts, so an older quantity's request
            // is not left running alongside the new one.
            priceCall.cancel();
        }

        // Sends the token, the cached custom product id and the raw quantity text as typed.
        priceCall = PaymentApiHelper.calcAmount(cachedUserProvider.getToken(),
                PayPalCache.INSTANCE.getCustomFinProductId(), qty, new DefaultCallback<QueriedPrice>() {
                    @Override
                    public void onSuccess(QueriedPrice o) {
                        onPriceResult(o);
                    }

                    // The cast means the view passed to the constructor must implement
                    // ExchangeRateView.
                    @Override
                    public void onFailure(final String errorCode, final String errorMsg) {
                        ((ExchangeRateView) view).showPriceError();
                    }

                    public void onPriceResult(QueriedPrice result) {
                        // A null result changes nothing, so the view keeps its last shown price.
                        if (result != null) {
                            ((ExchangeRateView) view).showCustomPrice(result.getPrice());
                        }
                    }
                });
    }
}
