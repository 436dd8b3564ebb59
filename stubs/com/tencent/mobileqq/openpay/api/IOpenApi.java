// Stand-in for the QQ wallet SDK (not rebuilt; payment answers unpaid): the open API.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
