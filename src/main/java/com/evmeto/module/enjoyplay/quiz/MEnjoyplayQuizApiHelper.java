/*
 * Each public method maps its arguments to form keys for one server action and sends the request
 * through EncryptionUtil. post passes the user parameters and the form fields as two separate
 * lists to postRequest, while get merges them into one list for getRequest. Every request method
 * returns the RequestCall it gets back and passes the callback through unchanged. getBaseUrl and
 * getUrlForType only build strings and send nothing. The lazily created singleton has no instance
 * fields, so calls share no state.
 */
package com.evmeto.module.enjoyplay.quiz;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Network calls of the room quiz (guessing game), behind the QuizAPI facade. The code names no
 * paths: they are taken from the method names, under Livenc/Quiz on the live host. Calls made for
 * the user carry the user's sign parameters (token) when a user provider is routed.
 */
public class MEnjoyplayQuizApiHelper {
    /**
     * A relative path with a trailing slash; each action name is appended and followed by "?",
     * e.g. "Livenc/Quiz/placeBet?".
     */
    private static final String QUIZ_PATH = "Livenc/Quiz/";
    private static MEnjoyplayQuizApiHelper sInstance;

    /**
     * Creates the one shared instance on first use; synchronized so that two threads calling at
     * the same moment cannot build two.
     */
    public static synchronized MEnjoyplayQuizApiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MEnjoyplayQuizApiHelper();
        }
        return sInstance;
    }

    private static List<ParameterBean> userParams() {
        // Looked up on every request, so whatever the provider returns at that moment is sent;
        // with no provider routed, or a null list, the request carries no user parameters.
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        List<ParameterBean> list = provider == null ? null : provider.getUserParams();
        // Always returns a fresh mutable list: get appends form fields to it, and copying keeps
        // that from changing the provider's own list.
        return list == null ? new ArrayList<ParameterBean>() : new ArrayList<>(list);
    }

    /** Form parameters from name/value pairs; null values are sent as "". */
    private static List<ParameterBean> form(String... kv) {
        List<ParameterBean> list = new ArrayList<>();
        // Reads the arguments as pairs; the bound i + 1 < length drops a trailing key that has no
        // value. Example: form("room_id", "7", "quiz_id", null, "x") gives room_id=7 and
        // quiz_id="", and ignores "x".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            list.add(new ParameterBean(kv[i], kv[i + 1] == null ? "" : kv[i + 1]));
        }
        return list;
    }

    private RequestCall post(String action, Callback callback, String... kv) {
        // The user parameters come first and the action's form fields second, as two separate
        // lists.
        return EncryptionUtil.postRequest(DYHostAPI.LIVENC_HOST, QUIZ_PATH + action + "?", userParams(), form(kv), callback);
    }

    private RequestCall get(String action, Callback callback, String... kv) {
        List<ParameterBean> msg = userParams();
        // For GET both end up in one list: the user parameters first, then the action's fields in
        // the order given to get.
        msg.addAll(form(kv));
        return EncryptionUtil.getRequest(DYHostAPI.LIVENC_HOST, QUIZ_PATH + action + "?", msg, callback);
    }

    /** 坐庄: open a banker offer on an option of a quiz. */
    public RequestCall becomeBanker(String roomId, String quizId, String param, String bets, String ticket, Callback callback) {
        // Sends five fields in this order; bets goes out as amount and ticket as loss_per_cent.
        return post("becomeBanker", callback, "room_id", roomId, "quiz_id", quizId, "option", param, "amount", bets, "loss_per_cent", ticket);
    }

    public RequestCall becomeBanker(String roomId, String quizId, String param, String ticket, Callback callback) {
        // The same action without an amount field: the key is left out entirely, not sent empty.
        return post("becomeBanker", callback, "room_id", roomId, "quiz_id", quizId, "option", param, "loss_per_cent", ticket);
    }

    /** 投注: bet an amount against a banker offer. */
    public RequestCall placeBet(String roomId, String quizId, String bankerId, String amount, Callback callback) {
        return post("placeBet", callback, "room_id", roomId, "quiz_id", quizId, "banker_id", bankerId, "bet_amount", amount);
    }

    public String getBaseUrl() {
        // Joins host and path with "/", unlike post and get, which hand host and path to
        // EncryptionUtil separately.
        return DYHostAPI.LIVENC_HOST + "/" + QUIZ_PATH;
    }

    /** Rules page of the quiz: type 1 for the anchor, 2 for the viewer. */
    public String getUrlForType(int type) {
        // Built on mainWebHost, not LIVENC_HOST; only the type number is appended, e.g. type 2
        // gives mainWebHost + "/h5/quiz/rules?type=2".
        return DYHostAPI.mainWebHost + "/h5/quiz/rules?type=" + type;
    }

    /** Open status of the quiz in a room of the given second category. */
    public RequestCall requestQuiz(String roomId, String url, Callback callback) {
        // The second argument goes out as cate2_id, and getRecommendList below does the same.
        return get("getOpenStatus", callback, "room_id", roomId, "cate2_id", url);
    }

    public RequestCall getRecommendList(String roomId, String url, Callback callback) {
        return get("getRecommendList", callback, "room_id", roomId, "cate2_id", url);
    }

    /** Whether this user may start a quiz in the room (anchor id, then flags). */
    public RequestCall checkStartAuthority(String roomId, String url, String bets, String ticket, String ts, Callback callback) {
        // The later arguments map in order to anchor_id (bets), type (ticket) and is_open (ts).
        return get("checkStartAuthority", callback, "room_id", roomId, "cate2_id", url, "anchor_id", bets, "type", ticket, "is_open", ts);
    }

    public RequestCall requestTimed(String roomId, String url, String bets, long ts, Callback callback) {
        // ts is sent as decimal text through String.valueOf; the overload below adds ticket
        // between bets and ts.
        return post("startQuiz", callback, "room_id", roomId, "quiz_info", url, "bets", bets, "ts", String.valueOf(ts));
    }

    public RequestCall requestTimed(String roomId, String url, String bets, String ticket, long ts, Callback callback) {
        return post("startQuiz", callback, "room_id", roomId, "quiz_info", url, "bets", bets, "ticket", ticket, "ts", String.valueOf(ts));
    }

    public RequestCall getThemeList(Callback callback) {
        return get("getThemeList", callback);
    }

    public RequestCall requestByString(String roomId, Callback callback) {
        return get("getQuizList", callback, "room_id", roomId);
    }

    public RequestCall getThemeListByString(String url, Callback callback) {
        return get("getThemeList", callback, "room_id", url);
    }

    public RequestCall requestByTwoStrings(String roomId, String startUrl, Callback callback) {
        return get("getQuizInfo", callback, "room_id", roomId, "quiz_id", startUrl);
    }

    public RequestCall postByString(String roomId, Callback callback) {
        // Sends only the theme field, with no room_id.
        return post("addTheme", callback, "theme", roomId);
    }

    public RequestCall postByTwoStrings(String roomId, String startUrl, Callback callback) {
        return post("stopQuiz", callback, "room_id", roomId, "quiz_id", startUrl);
    }

    /** Specific user searched by nickname (access settings). */
    public RequestCall getQuizDetail(String roomId, Callback callback) {
        return get("searchUser", callback, "nickname", roomId);
    }

    /** Saves the access settings: admins allowed, switch value, JSON array of nicknames. */
    public RequestCall requestByThreeStrings(String roomId, String quizID, String startUrl, Callback callback) {
        // The three strings are sent as given, so the caller must already have turned the nickname
        // list into JSON array text, because form pairs only strings.
        return post("saveAccessSet", callback, "is_admin", roomId, "val", quizID, "users", startUrl);
    }

    /** Changes the level limit of one access type. */
    public RequestCall postTwoStringsCallback(String roomId, String quizID, Callback callback) {
        return post("setAccessLevel", callback, "type", roomId, "level", quizID);
    }

    public RequestCall postTimed(String roomId, String tracePath, String ticket, String bets, long ts, Callback callback) {
        // Both settleQuiz methods use the same action: this one converts ts from a long, while
        // requestTimedFull sends ts as given and adds sign converted from a long.
        return post("settleQuiz", callback, "room_id", roomId, "quiz_id", tracePath, "ticket", ticket, "win_option", bets, "ts", String.valueOf(ts));
    }

    public RequestCall requestTimedFull(String roomId, String quizService, String ts, String bets, String ticket, long sign, Callback callback) {
        return post("settleQuiz", callback, "room_id", roomId, "quiz_id", quizService, "ts", ts, "win_option", bets, "ticket", ticket, "sign", String.valueOf(sign));
    }

    public RequestCall cancelByString(String roomId, Callback callback) {
        return post("cancelQuiz", callback, "room_id", roomId);
    }

    public RequestCall cancelByTwoStrings(String roomId, String interval, Callback callback) {
        return post("cancelQuiz", callback, "room_id", roomId, "quiz_id", interval);
    }

    public RequestCall requestWithFlag(String who, String roomID, boolean bQN, Callback callback) {
        // bQN is sent as "1" for true and "0" for false.
        return post("closeQuiz", callback, "who", who, "room_id", roomID, "is_qn", bQN ? "1" : "0");
    }

    /** A user's bet (type 1) or banker (type 2) records of one quiz. */
    public RequestCall getPlayInfo(String roomId, String url, String interval, String startIvId, Callback callback) {
        // The arguments map in order to uid (url), quiz_id (interval) and type (startIvId).
        return get("getPlayInfo", callback, "room_id", roomId, "uid", url, "quiz_id", interval, "type", startIvId);
    }

    public RequestCall getRankList(String who, String startQCUrl, String interval, Callback callback) {
        // getRankList and getMyJoinStatus send the same three keys, room_id, type and rank_type,
        // so one set of arguments can drive both.
        return get("getRankList", callback, "room_id", who, "type", startQCUrl, "rank_type", interval);
    }

    public RequestCall getMyJoinStatus(String who, String strartUrl, String interval, Callback callback) {
        return get("getMyJoinStatus", callback, "room_id", who, "type", strartUrl, "rank_type", interval);
    }

    public RequestCall getFansProperty(Callback callback) {
        // Has no action fields, so only the user parameters go out; without a routed user provider
        // the query carries none.
        return get("getFansProperty", callback);
    }

    public RequestCall getShopTips(Callback callback) {
        return get("getShopTips", callback);
    }
}
