/*
 * Exposes the quiz network requests as static methods that callers use without holding an
 * instance. Each method fetches MEnjoyplayQuizApiHelper.getInstance() at call time and forwards
 * its arguments unchanged, in the same order, to the helper method of the same name. Each request
 * method returns the helper's RequestCall so the caller can keep it. The class keeps no state of
 * its own. Results reach the caller only through the callback it passes in, typed as
 * DefaultCallback, DefaultListCallback or DefaultStringCallback.
 */
package com.evmeto.module.enjoyplay.quiz;

import com.evmeto.module.enjoyplay.quiz.data.BecomeBankerResult;
import com.evmeto.module.enjoyplay.quiz.data.MyJoinStatusBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizPlayInfoBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizRecommendBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizStartAuthority;
import com.evmeto.module.enjoyplay.quiz.data.QuizThemeBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizYuWanShopTipsBean;
import com.evmeto.module.enjoyplay.quiz.fansact.QuizFansPropertyData;
import com.evmeto.module.enjoyplay.quiz.v2.QuizRankBean;
import com.zhy.http.okhttp.request.RequestCall;

public class QuizAPI {
    /**
     * This overload carries a bets value, and the five-argument form below omits it. Both hand the
     * callback straight to the helper, so a BecomeBankerResult arrives only through that callback.
     */
    public static RequestCall becomeBanker(String roomId, final String quizId, String param, String bets, String ticket, final tv.douyu.control.api.DefaultCallback<BecomeBankerResult> callback) {
        return MEnjoyplayQuizApiHelper.getInstance().becomeBanker(roomId, quizId, param, bets, ticket, callback);
    }

    public static RequestCall becomeBanker(String roomId, String quizId, String param, String ticket, tv.douyu.control.api.DefaultCallback<BecomeBankerResult> callback) {
        return MEnjoyplayQuizApiHelper.getInstance().becomeBanker(roomId, quizId, param, ticket, callback);
    }

    /**
     * 投注
     */
    public static RequestCall placeBet(String roomId, String quizId, String bankerId, String amount, tv.douyu.control.api.DefaultCallback callback) {
        // The callback is the raw DefaultCallback type, so this signature does not fix which
        // result type the caller receives.
        return MEnjoyplayQuizApiHelper.getInstance().placeBet(roomId, quizId, bankerId, amount, callback);
    }

    /**
     * Returns a String from the helper rather than a RequestCall.
     */
    public static String getBaseUrl() {
        return MEnjoyplayQuizApiHelper.getInstance().getBaseUrl();
    }

    public static String getUrlForType(int type) {
        // The int type is forwarded as is, so the helper alone decides which value maps to which
        // URL.
        return MEnjoyplayQuizApiHelper.getInstance().getUrlForType(type);
    }

    public static RequestCall requestQuiz(String roomId, String url, tv.douyu.control.api.DefaultCallback callback) {
        // The url is neither checked nor built here, so an empty or null url reaches the helper
        // unchanged.
        return MEnjoyplayQuizApiHelper.getInstance().requestQuiz(roomId, url, callback);
    }

    /**
     * 答题推荐数据
     */
    public static RequestCall getRecommendList(String roomId, String url, tv.douyu.control.api.DefaultListCallback<QuizRecommendBean> callback) {
        return MEnjoyplayQuizApiHelper.getInstance().getRecommendList(roomId, url, callback);
    }

    public static RequestCall checkStartAuthority(String roomId, String url, String bets, String ticket, String ts, final tv.douyu.control.api.DefaultCallback<QuizStartAuthority> callback) {
        // ts is a String here, while the requestTimed overloads take it as a long, so callers must
        // convert it to match the method they call.
        return MEnjoyplayQuizApiHelper.getInstance().checkStartAuthority(roomId, url, bets, ticket, ts, callback);
    }

    public static RequestCall requestTimed(String roomId, String url, String bets, long ts, tv.douyu.control.api.DefaultCallback callback) {
        // This overload has no ticket, and the next one adds ticket between bets and ts. Java
        // picks between them by argument count, so a caller with a ticket must use the
        // six-argument form.
        return MEnjoyplayQuizApiHelper.getInstance().requestTimed(roomId, url, bets, ts, callback);
    }

    public static RequestCall requestTimed(String roomId, String url, String bets, String ticket, long ts, tv.douyu.control.api.DefaultCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().requestTimed(roomId, url, bets, ticket, ts, callback);
    }

    //答题主题列表
    public static RequestCall getThemeList(final tv.douyu.control.api.DefaultListCallback<QuizThemeBean> callback) {
        // Unlike getThemeListByString, no url is passed here, and only the callback is forwarded.
        return MEnjoyplayQuizApiHelper.getInstance().getThemeList(callback);
    }

    public static RequestCall requestByString(String roomId, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().requestByString(roomId, callback);
    }

    //获取答题主题列表
    public static RequestCall getThemeListByString(String url, final tv.douyu.control.api.DefaultListCallback<QuizThemeBean> callback) {
        return MEnjoyplayQuizApiHelper.getInstance().getThemeListByString(url, callback);
    }

    public static RequestCall requestByTwoStrings(String roomId, String startUrl, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().requestByTwoStrings(roomId, startUrl, callback);
    }

    public static RequestCall postByString(String roomId, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().postByString(roomId, callback);
    }

    public static RequestCall postByTwoStrings(String roomId, String startUrl, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().postByTwoStrings(roomId, startUrl, callback);
    }

    public static RequestCall getQuizDetail(String roomId, tv.douyu.control.api.DefaultCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().getQuizDetail(roomId, callback);
    }

    public static RequestCall requestByThreeStrings(String roomId, String quizID, String startUrl, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().requestByThreeStrings(roomId, quizID, startUrl, callback);
    }


    public static RequestCall postTwoStringsCallback(String roomId, String quizID, tv.douyu.control.api.DefaultCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().postTwoStringsCallback(roomId, quizID, callback);
    }


    public static RequestCall postTimed(String roomId, String tracePath, String ticket, String bets, long ts, tv.douyu.control.api.DefaultCallback callback) {
        // The parameter order differs from requestTimed: ticket comes before bets, and tracePath
        // takes the url slot. Since both are Strings, swapping ticket and bets still compiles, so
        // call sites must follow this order.
        return MEnjoyplayQuizApiHelper.getInstance().postTimed(roomId, tracePath, ticket, bets, ts, callback);
    }

    public static RequestCall requestTimedFull(String roomId, String quizService, String ts, String bets, String ticket, long sign, tv.douyu.control.api.DefaultCallback callback) {
        // Here ts is a String and sign is a long, unlike the long ts in requestTimed. Both are
        // forwarded without conversion.
        return MEnjoyplayQuizApiHelper.getInstance().requestTimedFull(roomId, quizService, ts, bets, ticket, sign, callback);
    }


    public static RequestCall cancelByString(String roomId, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().cancelByString(roomId, callback);
    }

    public static RequestCall cancelByTwoStrings(String roomId, String interval, final tv.douyu.control.api.DefaultStringCallback callback) {
        return MEnjoyplayQuizApiHelper.getInstance().cancelByTwoStrings(roomId, interval, callback);
    }

    public static RequestCall requestWithFlag(String who, String roomID, boolean bQN, final tv.douyu.control.api.DefaultStringCallback callback) {
        // The boolean bQN is passed through as given, so any effect it has is decided in the
        // helper.
        return MEnjoyplayQuizApiHelper.getInstance().requestWithFlag(who, roomID, bQN, callback);
    }

    public static RequestCall getPlayInfo(String roomId, String url, String interval, String startIvId, final tv.douyu.control.api.DefaultCallback<QuizPlayInfoBean> callback) {
        // interval and startIvId follow the url and are forwarded in that order. Both are Strings,
        // so swapping them would still compile.
        return MEnjoyplayQuizApiHelper.getInstance().getPlayInfo(roomId, url, interval, startIvId, callback);
    }

    /**
     * 排行榜
     */
    public static RequestCall getRankList(String who, String startQCUrl, String interval, final tv.douyu.control.api.DefaultListCallback<QuizRankBean> callback) {
        // The list callback receives QuizRankBean items. As with every method here, the data comes
        // back through the callback, not through the returned RequestCall.
        return MEnjoyplayQuizApiHelper.getInstance().getRankList(who, startQCUrl, interval, callback);
    }

    public static RequestCall getMyJoinStatus(String who, String strartUrl, String interval, final tv.douyu.control.api.DefaultCallback<MyJoinStatusBean> callback) {
        return MEnjoyplayQuizApiHelper.getInstance().getMyJoinStatus(who, strartUrl, interval, callback);
    }

    public static RequestCall getFansProperty(tv.douyu.control.api.DefaultCallback<QuizFansPropertyData> callback) {
        // Takes only a callback, and no room id or url is passed for this request.
        return MEnjoyplayQuizApiHelper.getInstance().getFansProperty(callback);
    }

    /**
     * 获取鱼丸商城说明
     */
    public static RequestCall getShopTips(tv.douyu.control.api.DefaultCallback<QuizYuWanShopTipsBean> callback) {
        return MEnjoyplayQuizApiHelper.getInstance().getShopTips(callback);
    }


}
