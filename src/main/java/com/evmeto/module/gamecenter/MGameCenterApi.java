/*
 * Retrofit service declaring game-center GET endpoints that return RxJava 1 Observables; with
 * Retrofit's RxJava adapter a request runs only when its Observable is subscribed. Each path
 * starts with "/", so Retrofit resolves it against the root of the base URL's host, and every
 * method sends a host query parameter.
 */
package com.evmeto.module.gamecenter;

import com.evmeto.module.base.model.H5GameBean;
import com.evmeto.module.gamecenter.bean.GameAdvertiseBean;
import com.evmeto.module.gamecenter.bean.GameCenterGifBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MGameCenterApi {

    //================游戏中心相关API==============================================

    @GET("/h5/h5game/getH5BannerList")
    Observable<List<GameAdvertiseBean>> getH5BannerList(@Query("host") String host);

    @GET("/h5/h5game/getCpsH5List")
    Observable<H5GameBean> getH5GameList(@Query("host") String host, @Query("offset") String offset, @Query("limit") String limit);

    @GET("/h5/h5game/getCpsH5LocalList")
    Observable<List<H5GameBean.H5GameInfo>> getH5GameValidation(@Query("host") String host, @Query("h5ids") String h5ids);



    @GET("/h5nc/mgamegift/getUserGifts")
    Observable<List<GameCenterGifBean>> getGifList(@Query("host") String host, @Query("page_offset") int page_offset, @Query("page_limit") int page_limit, @Query("token") String token);

}
