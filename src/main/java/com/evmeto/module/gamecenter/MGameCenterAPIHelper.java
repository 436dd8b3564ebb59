/*
 * Builds requests for game-center endpoints: each method fixes an endpoint path, puts its
 * arguments into ParameterBean lists as strings and passes them with a DYHostAPI host to
 * EncryptionUtil.getRequest or postRequest, or, for two H5 calls, builds the URL itself and sends
 * it through OkHttpUtils. Results reach the DefaultCallback or DefaultListCallback the caller
 * supplies; methods declared to return RequestCall hand the call back, the others drop it. Each
 * instance comes from newInstance and looks up IModuleUserProvider once in its constructor, and
 * methods that send user parameters fall back to an empty list when that lookup returned null.
 */
package com.evmeto.module.gamecenter;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;

public class MGameCenterAPIHelper {
    /**
     * Null when the router finds no provider; every read below checks for that before calling
     * getUserParams.
     */
    IModuleUserProvider mModuleUserProvider;
    private MGameCenterAPIHelper() {
        mModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    }

    /**
     * Returns a new helper on each call, so each caller triggers its own provider lookup.
     */
    public static MGameCenterAPIHelper newInstance() {
        return new MGameCenterAPIHelper();
    }

    /**
     * 【获取预约游戏列表】
     */
    public void getReserveGamesId(Context context,  DefaultListCallback callback) {
        String URI = "h5nc/mgameapi/getReserveGamesId?";
        // POST with the user parameters as the first list and null for the extra list.
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        EncryptionUtil.postRequest(DYHostAPI.MGAME_HOST, URI, gpParams, null, callback);
    }

    /**
     * 【添加抽奖机会】
     * @param ch_type 场景类型
     *
     */
    public void addChance(Context context, String ch_type, DefaultCallback callback) {
        // Same endpoint as the overload below, which also sends game_id ahead of ch_type.
        String URI = "mgamenc/lottery/addChance?";
        // ch_type is the only extra parameter; the user parameters travel separately as the first
        // list.
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("ch_type", ch_type));
        EncryptionUtil.postRequest(DYHostAPI.MGAME_HOST, URI, gpParams, otherParamLogout, callback);
    }

    /**
     * 【添加抽奖机会】
     * @param game_id 游戏id
     * @param ch_type 场景类型
     *
     */
    public void addChance(Context context, String game_id, String ch_type, DefaultCallback callback) {
        String URI = "mgamenc/lottery/addChance?";
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("game_id", game_id));
        otherParamLogout.add(new ParameterBean("ch_type", ch_type));
        EncryptionUtil.postRequest(DYHostAPI.MGAME_HOST, URI, gpParams,
                otherParamLogout, callback);
    }

    /**
     * 【获取推广app】
     *
     * @param pos 位置标识
     */
    public RequestCall getPromoteInfo(String pos, DefaultCallback callback) {
        // GET without user parameters; the returned call gives the caller a handle to the request.
        String URI = "mgame/promotionad/getPromo?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("pos", pos));
        return EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, callback);
    }

    /**
     * 预约游戏
     */
    public void reserveGame(Context context, String appId, DefaultCallback callback) {
        String URI = "h5nc/mgameapi/reserveGame?";
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("app_id", appId));
        EncryptionUtil.postRequest(DYHostAPI.MGAME_HOST, URI, gpParams, otherParamLogout, callback);
    }

    /**
     * 【搜索游戏】
     *
     * @param keyword 搜索关键词
     */
    public void getSearchGame(Context context, String keyword, int offset, int limit, DefaultCallback callback) {
        String URI = "mgame/search/game?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("keyword", keyword));
        // offset and limit are sent as decimal strings, e.g. offset 20 and limit 10 become "20"
        // and "10".
        otherParamLogout.add(new ParameterBean("offset", String.valueOf(offset)));
        otherParamLogout.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, callback);
    }

    /**
     * 【获取游戏分类】
     */
    public void getCategory(Context context, DefaultListCallback callback) {
        String URI = "mgame/resource/getCategory?";
        // Passes null as the parameter list; getGameCenterCate calls the same path with an empty
        // list instead and returns its call.
        List<ParameterBean> otherParamLogout = null;
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, callback);
    }


    /**
     * 【获取游戏搜索关键词】
     */
    public void getHotSearch(Context context, DefaultListCallback callback) {
        String URI = "mgame/promote/getHotSearch?";
        List<ParameterBean> otherParamLogout = null;
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, callback);
    }

    /**
     * 【获取全部游戏分类】
     */
    public RequestCall getGameCenterCate(DefaultListCallback stringCallback) {
        String URI = "mgame/resource/getCategory?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        return EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, stringCallback);
    }

    /**
     * 【获取指定分类下的游戏】
     */
    public RequestCall getGameCenterCateAppList(DefaultCallback stringCallback, String id, int offset, int limit) {
        String URI = "mgame/resource/getCategoryApps?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        // cate_id is passed unchanged, followed by offset and limit as decimal strings.
        otherParamLogout.add(new ParameterBean("cate_id", id));
        otherParamLogout.add(new ParameterBean("offset", String.valueOf(offset)));
        otherParamLogout.add(new ParameterBean("limit", String.valueOf(limit)));
        return EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, stringCallback);
    }

    /**
     * 【获取cps h5游戏信息】
     */
    public void getGameCenterH5(Context context, int offset, int limit, DefaultCallback stringCallback) {
        //h5接口
        String HOST = DYHostAPI.H5_GAME_HOST + "/api/android";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("offset", String.valueOf(offset)));
        otherParamLogout.add(new ParameterBean("limit", String.valueOf(limit)));
        String URI = "getCpsH5List?";
        // The query is built here from the path and parameters and appended after a slash, so the
        // final URL is H5_GAME_HOST + "/api/android/" + query.
        String query = EncryptionUtil.buildQueryString(URI, otherParamLogout);

        MasterLog.debug("APIHelper", "getCpsH5List url:" + HOST + "/" + query);
        // Sent straight through OkHttpUtils with a User-Device header rather than through
        // EncryptionUtil's request helpers; the resulting call is not kept.
        OkHttpUtils.get()
                .url(HOST + "/" + query)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build()
                .execute(stringCallback);
    }

    /**
     * 【获取cps h5游戏信息】
     * 判断H5下架
     */
    public void getH5GameValidation(Context context, String h5ids, DefaultListCallback listCallback) {
        //h5接口
        String HOST = DYHostAPI.H5_GAME_HOST + "/api/android";
        String URI = "getCpsH5LocalList?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        // All ids go into one h5ids value; how they are joined is left to the caller.
        otherParamLogout.add(new ParameterBean("h5ids", h5ids));
        String query = EncryptionUtil.buildQueryString(URI, otherParamLogout);
        MasterLog.debug("APIHelper", "getCpsH5LocalList url:" + HOST + "/" + query);
        OkHttpUtils.get()
                .url(HOST + "/" + query)
                .addHeader("User-Device", EncryptionUtil.buildUserDevice())
                .build()
                .execute(listCallback);
    }

    /**
     * 【获取h5横幅列表】
     */
    public void getH5BannerList(Context context, DefaultListCallback listCallback) {
        String URI = "live/MobileGame/getH5BannerList?";
        // null stands for no parameters, as in the other parameterless GETs below.
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, null, listCallback);
    }

    /**
     * 【专题列表】
     */
    public void getTopicList(Context context, int offset, int limit, DefaultCallback stringCallback) {
        String URI = "mgame/resource/getTopicList?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        otherParamLogout.add(new ParameterBean("offset", String.valueOf(offset)));
        otherParamLogout.add(new ParameterBean("limit", String.valueOf(limit)));
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, stringCallback);
    }

    /**
     * 【获取指定位置的游戏广告】
     */
    public void getIndexSlides(Context context, DefaultListCallback listCallback) {
        String URI = "mgame/promote/getIndexSlides?";
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, null, listCallback);
    }

    /**
     * 【获取专题图列表】
     */
    public void getTopicListImages(Context context, DefaultListCallback listCallback) {
        String URI = "mgame/promote/getTopicListImages?";
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, null, listCallback);
    }

    /**
     * 【开服游戏】
     */
    public void getIndexColumnsTopGame(Context context, DefaultCallback callback) {
        String URI = "mgamenc/resource/getIndexColumnsTopGame?";
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        // GET that sends the user parameters as its only list.
        EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, gpParams, callback);
    }

    /**
     * 【获取用户礼包】
     */
    public RequestCall getCDKGames(DefaultListCallback cb) {
        // Unlike the other paths, this one begins with "/" and carries the "/api/android" prefix
        // itself, and it is sent to H5_GAME_HOST.
        String URI = "/api/android/getUserGifts?";
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        return EncryptionUtil.getRequest(DYHostAPI.H5_GAME_HOST, URI, gpParams, cb);
    }
    /**
     * 获取历史游戏
     */
    public RequestCall getHistoryGames(DefaultListCallback cb, String chan2Keys) {
        String URI = "mgamenc/resource/getGames?";
        List<ParameterBean> otherParams = new ArrayList<>();
        otherParams.add(new ParameterBean("chan2Keys", chan2Keys));
        // POST with null user parameters, so chan2Keys is the only parameter passed.
        return EncryptionUtil.postRequest(DYHostAPI.MGAME_HOST, URI, null, otherParams, cb);
    }

    /**
     * 获取预约游戏列表
     */
    public RequestCall getReserveGames(DefaultListCallback cb) {
        String URI = "h5nc/mgameapi/getReserveGames?";
        List<ParameterBean> gpParams = mModuleUserProvider != null ? mModuleUserProvider.getUserParams() : new ArrayList<ParameterBean>();
        // Same user-parameter POST as getReserveGamesId on a different path, but the call is
        // returned.
        return EncryptionUtil.postRequest(DYHostAPI.MGAME_HOST, URI, gpParams, null, cb);
    }

    /**
     * 【主播推荐游戏】
     */
    public RequestCall getAnchorRecoGameList(DefaultCallback cb, String type, int offset, int limit) {
        String URI = "mgame/resource/getRankList?";
        List<ParameterBean> otherParamLogout = new ArrayList<>();
        // type, offset and limit are added in that order, offset and limit as decimal strings.
        otherParamLogout.add(new ParameterBean("type", type));
        otherParamLogout.add(new ParameterBean("offset", String.valueOf(offset)));
        otherParamLogout.add(new ParameterBean("limit", String.valueOf(limit)));
        return EncryptionUtil.getRequest(DYHostAPI.MGAME_HOST, URI, otherParamLogout, cb);
    }
}
