/*
 * Retrofit endpoint that fetches the sampling and upload rules as a VersionBean, passing the API
 * host as a query parameter.
 */
package com.evmeto.lib.hawkeye;

import com.evmeto.sdk.net.annotations.Code;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AnalysisRuleAPI {

    @Code("code") @GET("gapm/clientmeta/api/info/get")
    Observable<AnalysisRuleManager.VersionBean> getVersionBean(@Query("host") String baseUrl);



}
