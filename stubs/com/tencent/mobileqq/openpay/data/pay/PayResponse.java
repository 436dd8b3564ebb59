// Stand-in for the QQ wallet SDK (not rebuilt; payment answers unpaid): a payment result.
package com.tencent.mobileqq.openpay.data.pay;

import android.os.Bundle;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String transactionId = "", payTime = "", callbackUrl = "", spData = "", serialNumber = "";
    public String totalFee = "";
    public int payChannel = -1;

    public boolean isPayByWeChat() {
        return payChannel == 1;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_mqqpay_payresp_transactionid", transactionId);
        bundle.putString("_mqqpay_payresp_paytime", payTime);
        bundle.putString("_mqqpay_payresp_totalfee", totalFee);
        bundle.putString("_mqqpay_payresp_callbackurl", callbackUrl);
        bundle.putString("_mqqpay_payresp_spdata", spData);
        bundle.putString("_mqqpay_payapi_serialnumber", serialNumber);
    }
}
