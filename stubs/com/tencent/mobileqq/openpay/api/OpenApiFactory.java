// Stand-in for the QQ wallet SDK (not rebuilt; payment answers unpaid): every callback intent is answered with an unpaid PayResponse.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return (intent, listener) -> {
            if (intent == null || listener == null) return false;
            PayResponse resp = new PayResponse();
            resp.retCode = -1;
            resp.retMsg = "QQ wallet not available";
            resp.apiName = "pay";
            listener.onOpenResponse(resp);
            return true;
        };
    }
}
