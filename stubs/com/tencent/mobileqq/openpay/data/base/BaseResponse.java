// Stand-in for the QQ wallet SDK (not rebuilt; payment answers unpaid): the base of an open-API response.
package com.tencent.mobileqq.openpay.data.base;

import android.os.Bundle;

public class BaseResponse {
    public int retCode = -1;
    public String retMsg = "";
    public String apiName = "";
    public int apiMark;

    public boolean isSuccess() {
        return retCode == 0;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_mqqpay_baseresp_retcode", retCode);
        bundle.putString("_mqqpay_baseresp_retmsg", retMsg);
        bundle.putString("_mqqpay_baseapi_apiname", apiName);
        bundle.putInt("_mqqpay_baseapi_apimark", apiMark);
    }
}
