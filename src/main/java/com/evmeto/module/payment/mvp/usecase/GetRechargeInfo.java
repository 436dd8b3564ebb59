/*
 * Fetches the data a recharge page needs by choosing one of two PaymentApiHelper requests from the
 * request's type and feeding the reply into the use case callback. executeUseCase builds one
 * DefaultCallback, and the switch then decides which request gets it. A failure goes to onError,
 * and a non-null bean is wrapped in a ResponseValue for onSuccess.
 */
package com.evmeto.module.payment.mvp.usecase;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.util.PaymentApiHelper;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.exception.DYNewDebugException;

/**
 * 充值页面需要的信息
 */
public class GetRechargeInfo extends UseCase<GetRechargeInfo.RequestValues, GetRechargeInfo.ResponseValue> {


    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // A null request ends the run at once, so neither onSuccess nor onError is called for it.
        if (requestValues == null) {
            return;
        }
        DefaultCallback callback = new DefaultCallback<RechargeInfoBean>() {
            @Override
            public void onFailure(String code, String msg) {
                GetRechargeInfo.this.getUseCaseCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(RechargeInfoBean rechargeInfoBean) {
                handleRechargeInfo(rechargeInfoBean);
            }

            public void handleRechargeInfo(RechargeInfoBean rechargeInfoBean) {
                // A successful reply with no body only raises a debug toast. The use case callback
                // gets neither a result nor an error, so a caller waiting on it hears nothing.
                if (rechargeInfoBean == null) {
                    DYNewDebugException.toast(new Throwable("rechargeInfoBean is null!?!?"));

                } else {
                    GetRechargeInfo.this.getUseCaseCallback().onSuccess(new ResponseValue(rechargeInfoBean));
                }
            }
        };
        // Type 1 asks for the plain recharge info and type 2 for the exchange variant. Any other
        // value, such as 0, matches no case, sends no request and so never fires the callback.
        switch (requestValues.getType()) {
            case 1:
                PaymentApiHelper.requestRechargeInfo(requestValues.getParameters(), callback);
                break;
            case 2:
                PaymentApiHelper.requestExchangeRechargeInfo(requestValues.getParameters(), callback);
                break;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final List<ParameterBean> parameters;
        /**
         * Chooses the request in executeUseCase, 1 or 2 as the switch shows.
         */
        private final int type;

        public RequestValues(List<ParameterBean> parameters, int type) {
            this.parameters = parameters;
            this.type = type;
        }

        public List<ParameterBean> getParameters() {
            return parameters;
        }

        public int getType() {
            return type;
        }
    }


    public static final class ResponseValue implements UseCase.ResponseValue {

        private final RechargeInfoBean rechargeInfo;

        public ResponseValue(RechargeInfoBean rechargeInfo) {
            this.rechargeInfo = rechargeInfo;
        }

        public RechargeInfoBean getRechargeInfo() {
            return rechargeInfo;
        }
    }
}
