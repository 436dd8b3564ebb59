/*
 * Retrofit interface for the GIF expression service, which SMDataManager turns into a proxy. Each
 * method sends a GET to a path resolved against the Retrofit base URL, with the map entries as
 * query parameters. Each returns an RxJava 1 Observable that runs the request when subscribed.
 */
package com.evmeto.message.shanmeng.net;

import com.evmeto.message.shanmeng.bean.SMCreateGifBean;
import com.evmeto.message.shanmeng.bean.SMHotBean;
import com.evmeto.message.shanmeng.bean.SMSearchBean;
import com.evmeto.message.shanmeng.bean.SMTagsBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SMApiHelper {

    /**
     * 根据文本将生成的表情
     */
    @GET("1.0/text2img")
    Observable<SMCreateGifBean> createGif(@QueryMap Map<String, String> map);

    /**
     * 获取最热gif表情列表
     */
    @GET("1.0/hot")
    Observable<SMHotBean> getHotGifs(@QueryMap Map<String, String> map);

    /**
     * 获取所有表情标签
     */
    @GET("1.0/tags")
    Observable<SMTagsBean> getTags(@QueryMap Map<String, String> map);

    /**
     * 根据关键字搜索gif
     */
    @GET("1.0/search")
    Observable<SMSearchBean> searchByKeyword(@QueryMap Map<String, String> map);

}
