package com.evmeto.module.search;

import android.net.Uri;

import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;

/**
 * Builds the requests for the search screens' server endpoints. Each of the four search methods
 * sends the keyword, plus any sort and paging values, in two lists. One list holds the keyword
 * percent-escaped by Uri.encode, and the other holds the raw values. Both lists go, with a path on
 * the live API host, to EncryptionUtil.getWithSignedParams, whose RequestCall is returned to the
 * caller. The other methods pass parameters to EncryptionUtil.getRequest, and getHotSearch alone
 * uses the WB_API host and sends no parameters.
 */
public class MSearchAPIHelper {
    /**
     * 主播房间搜索
     */
    public static RequestCall searchAnchor(String keyword, int offset, int limit, DefaultCallback callback){
        List<ParameterBean> urlParams = new ArrayList<>();
        // Only sk is escaped; offset and limit are plain digits, so they read the same in both
        // lists.
        urlParams.add(new ParameterBean("sk", Uri.encode(keyword, "UTF-8")));
        urlParams.add(new ParameterBean("offset", String.valueOf(offset)));
        urlParams.add(new ParameterBean("limit", String.valueOf(limit)));

        //未编码的参数
        List<ParameterBean> postArgs = new ArrayList<>();
        // This list holds the same names in the same order as urlParams, differing only in how sk
        // is written.
        postArgs.add(new ParameterBean("sk", keyword));
        postArgs.add(new ParameterBean("offset", String.valueOf(offset)));
        postArgs.add(new ParameterBean("limit", String.valueOf(limit)));

        return EncryptionUtil.getWithSignedParams(
                DYHostAPI.LIVE_API,
                "live/Elem2ndsearch/getAnchor?",
                urlParams,
                postArgs,
                callback);
    }

    /**
     * 视频搜索
     */
    public static RequestCall searchVideo(String keyword, int sort, int offset, int limit, DefaultCallback callback)  {
        List<ParameterBean> urlParams = new ArrayList<>();
        urlParams.add(new ParameterBean("sk", Uri.encode(keyword, "UTF-8")));
        // sort is sent as its decimal text; what each value selects is decided by the server.
        urlParams.add(new ParameterBean("sort", sort + ""));
        urlParams.add(new ParameterBean("offset", offset + ""));
        urlParams.add(new ParameterBean("limit", limit + ""));

        //未编码的参数
        List<ParameterBean> postArgs = new ArrayList<>();
        postArgs.add(new ParameterBean("sk", keyword));
        postArgs.add(new ParameterBean("sort", sort + ""));
        postArgs.add(new ParameterBean("offset", offset + ""));
        postArgs.add(new ParameterBean("limit", limit + ""));

        return EncryptionUtil.getWithSignedParams(
                DYHostAPI.LIVE_API,
                "live/Elem2ndsearch/getVideo?",
                urlParams,
                postArgs,
                callback);
    }

    /**
     * 直播搜索
     */
    public static RequestCall searchLive(String keyword, int sort, int offset, int limit,DefaultCallback callback)  {
        List<ParameterBean> urlParams = new ArrayList<>();
        urlParams.add(new ParameterBean("sk", Uri.encode(keyword, "UTF-8")));
        urlParams.add(new ParameterBean("sort", sort + ""));
        urlParams.add(new ParameterBean("offset", offset + ""));
        urlParams.add(new ParameterBean("limit", limit + ""));

        //未编码的参数
        List<ParameterBean> postArgs = new ArrayList<>();
        postArgs.add(new ParameterBean("sk", keyword));
        postArgs.add(new ParameterBean("sort", sort + ""));
        postArgs.add(new ParameterBean("offset", offset + ""));
        postArgs.add(new ParameterBean("limit", limit + ""));

        return  EncryptionUtil.getWithSignedParams(
                DYHostAPI.LIVE_API,
                "live/Elem2ndsearch/getLive?",
                urlParams,
                postArgs,
                callback);
    }


    /**
     * 综合（混合）搜索
     */
    public static  RequestCall searchMix(String keyword,DefaultCallback callback)  {

        // The mixed search sends only the keyword, with no sort, offset or limit.
        List<ParameterBean> urlParams = new ArrayList<>();
        urlParams.add(new ParameterBean("sk", Uri.encode(keyword, "UTF-8")));

        //未编码的参数
        List<ParameterBean> postArgs = new ArrayList<>();
        postArgs.add(new ParameterBean("sk", keyword));

        return  EncryptionUtil.getWithSignedParams(
                DYHostAPI.LIVE_API,
                "live/Elem2ndsearch/getMix?",
                urlParams,
                postArgs,
                callback);
    }

    /**
     * 今日热搜
     */
    public static void getTodayHot(List<ParameterBean> urlParams, DefaultListCallback callback) {
        // The RequestCall from getRequest is discarded, so callers of this method have nothing to
        // cancel.
        EncryptionUtil.getRequest(DYHostAPI.LIVE_API, "live/Elem2ndsearch/getTodayHot?", urlParams, callback);
    }

    /**
     * 主播推荐
     */
    public static void getRecFavor(List<ParameterBean> urlParams, DefaultListCallback callback) {
        EncryptionUtil.getRequest(DYHostAPI.LIVE_API, "live/search/getRecFavor?", urlParams, callback);
    }

    /**
     * 热搜榜单接口
     */
    public static void getHotSearch(DefaultListCallback callback) {
        // No parameters are passed, and unlike the other methods this uses the WB_API host.
        EncryptionUtil.getRequest(DYHostAPI.WB_API, "wb/main/hotsearch?", null, callback);
    }

    /**
     * 联想关键词
     */
    public static RequestCall getRelateWords(List<ParameterBean> urlParams, String keyword, String roomChannel, DefaultListCallback<String> callback) {
        List<ParameterBean> params = new ArrayList<>();
        // kw and cid2 come first, followed by the caller's parameters; the keyword is not escaped
        // here, unlike in the search methods.
        params.add(new ParameterBean("kw", keyword));
        params.add(new ParameterBean("cid2", roomChannel));
        // urlParams must not be null, since addAll is called on it.
        params.addAll(urlParams);

        return EncryptionUtil.getRequest(DYHostAPI.LIVE_API, "live/search/getRelateWord?", params, callback);
    }
}
