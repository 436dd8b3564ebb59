/*
 * Declares the game server's HTTP endpoints as a Retrofit interface, whose proxy
 * GameDataManager.getApiHelper builds on the base URL. Every path carries a {version} segment
 * filled from the version argument. Each call returns an rx Observable of the server's HttpResult
 * wrapper, which sends its request only when subscribed.
 */
package com.evmeto.game.data;

import com.evmeto.game.bean.AppConfigBean;
import com.evmeto.game.bean.BannerImage;
import com.evmeto.game.bean.DiamondCellBean;
import com.evmeto.game.bean.ResourceBean;
import com.evmeto.game.consts.UrlConst;
import com.evmeto.yuba.bean.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Endpoints of the game server (UrlConst.Base_Url), each for the app's game version.
 */
public interface ApiHelper {
    /**
     * The only endpoint that sends extra request headers; each map entry becomes one header.
     */
    @GET(UrlConst.PATH_GET_IP)
    Observable<HttpResult<AppConfigBean>> getIPPath(@HeaderMap Map<String, String> headers, @Path("version") String version);

    @GET(UrlConst.PAHT_GET_BANNER)
    Observable<HttpResult<List<BannerImage>>> getBannerImages(@Path("version") String version);

    @GET(UrlConst.PATH_GET_RESOURCES)
    Observable<HttpResult<ResourceBean>> getResourcePath(@Path("version") String version, @Query("type") int type);

    @GET(UrlConst.PATH_GET_DIAMOND_CELL)
    Observable<HttpResult<List<DiamondCellBean>>> getDiamondCells(@Path("version") String version);

    /**
     * Sent as a form-encoded POST body with a single id field.
     */
    @FormUrlEncoded
    @POST(UrlConst.PATH_EXCHANGE_FIN_DIA)
    Observable<HttpResult<Object>> exchangeFinDiamond(@Path("version") String version, @Field("id") String id);
}
