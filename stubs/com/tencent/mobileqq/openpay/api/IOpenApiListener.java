// Stand-in for the QQ wallet SDK (not rebuilt; payment answers unpaid): receives the response.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
