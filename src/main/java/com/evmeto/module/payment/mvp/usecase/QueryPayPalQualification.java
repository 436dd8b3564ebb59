/*
 * Asks the server, through PaymentApiHelper.preOverseasPay, whether PayPal payment is allowed, and
 * turns the reply into a yes/no ResponseValue. A plain success means qualified. The failure code
 * NOT_QUALIFIED_CODE is also reported as a success, but as unqualified and with the server's
 * message, and every other failure goes to onError. Only one request is kept in pendingCall, and a
 * new run cancels the previous one first.
 */
package com.evmeto.module.payment.mvp.usecase;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.payment.util.PaymentApiHelper;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.DefaultStringCallback;

/**
 * payPal支付用例
 * 通过接口返回的码值来判断是否具备支付资格
 */
public class QueryPayPalQualification extends UseCase<QueryPayPalQualification.RequestValues, QueryPayPalQualification.ResponseValue> {
    /**
     * Holds the latest request. executeUseCase is synchronized so that reading, cancelling and
     * replacing it happen as one step when runs overlap.
     */
    private RequestCall pendingCall;

    /**
     * 没有资格的码值
     */
    public static final String NOT_QUALIFIED_CODE = "80008";

    @Override
    protected synchronized void executeUseCase(RequestValues requestValues) {
        if (requestValues == null) {
            return;
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = PaymentApiHelper.preOverseasPay(requestValues.getParameters(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object s) {
                onText((String) s);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // Example: errorCode "80008" gives onSuccess(ResponseValue(false, message)), while
                // any other code, or null, reaches onError unchanged.
                if (NOT_QUALIFIED_CODE.equals(errorCode)) {
                    QueryPayPalQualification.this.getUseCaseCallback().onSuccess(new QueryPayPalQualification.ResponseValue(false, message));
                } else {
                    QueryPayPalQualification.this.getUseCaseCallback().onError(errorCode, message);
                }
            }

            @Override
            public void onText(String s) {
                // The body text is not read. Any successful reply counts as qualified, and the
                // message stays null.
                QueryPayPalQualification.this.getUseCaseCallback().onSuccess(new QueryPayPalQualification.ResponseValue(true, null));
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final List<ParameterBean> parameters;

        public RequestValues(List<ParameterBean> parameters) {
            this.parameters = parameters;
        }

        public List<ParameterBean> getParameters() {
            return parameters;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final boolean qualified;
        // 不具备资格时，服务器返回的提示信息
        private final String message;

        public ResponseValue(boolean qualified, String message) {
            this.qualified = qualified;
            this.message = message;
        }

        public boolean isQualified() {
            return qualified;
        }

        public String getMessage() {
            return message;
        }
    }
}
