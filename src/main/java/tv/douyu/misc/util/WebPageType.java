/*
 * Each constant holds a title, a path and a reload flag, all fixed by its constructor. Callers
 * show getTitle, open the address that getUrl builds, and read isReloadCurrentPage to decide how a
 * reload is done.
 */
package tv.douyu.misc.util;

import android.net.Uri;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.sdk.net.DYHostAPI;

/**
 * The app's fixed web pages: a title, a path on the main web host, and whether a reload must load
 * the page again rather than refresh the one shown. Serializable (as every enum), so it travels in
 * an Intent extra "type".
 */
public enum WebPageType {
    DNS_HELPER("网络诊断", "/h5/dnsHelper"),
    LOTTERY_HISTORY("抽奖记录", "/h5/lottery/history"),
    LOTTERY_USER_ADDRESS("收货地址", "/h5/lottery/address"),
    PROMOTE_GAME("游戏推广", "/h5/promote/game"),
    PROMOTE_MANAGER("推广管理", "/h5/promote/manager"),
    RECRUIT_ANCHOR("主播招募", "/h5/recruit/anchor"),
    QUIZ_GUESS_HISTORY("竞猜记录", "/h5/quiz/history"),
    BADGE_DETAIL("粉丝徽章", "/h5/badge/detail"),
    IDENT("实名认证", "/h5/ident"),
    HELP_CENTER("帮助中心", "/h5/help"),
    GIFT_RANK("礼物榜", "/h5/gift/rank"),
    MY_TASK("我的任务", "/h5/task/my", true),
    /**
     * SIGN_INFO and CHECK_IN share one title, so a title does not identify a page; compare the
     * constants themselves instead.
     */
    SIGN_INFO("签到", "/h5/task/sign", true),
    CHECK_IN("签到", "/h5/checkin", true),
    LOOKBACK("回看", "/h5/lookback"),
    ANCHOR_ACTIVITIES("主播活动", "/h5/anchor/activities"),
    INVITE_USER("邀请好友", "/h5/invite"),
    FANS_SYMBOL("粉丝徽章说明", "/h5/fans/symbol"),
    LINK_PK_SYMBOL("连麦PK说明", "/h5/linkpk/symbol"),
    ENERGY_VIP_CHARGE("能量充值", "/h5/energy/charge"),
    ENERGY_TASK_SETTING("任务设置", "/h5/energy/setting"),
    ENERGY_TASK_AGREEMENT("能量任务协议", "/h5/energy/agreement"),
    COVER_REVIEW_CRITERIA("封面审核标准", "/h5/cover/criteria"),
    WONDFUL_MOMENTS("精彩时刻", "/h5/moments"),
    WANGKA_ACTIVATE("免流量激活", "/h5/wangka/activate"),
    VIDEO_DATING_MY_PROFIT_ANCHOR("我的收益", "/h5/profit/anchor", true),
    REGISTRATION_AGREEMENT("注册协议", "/h5/agreement/register"),
    NOBLE_INTRO("贵族介绍", "/h5/noble/intro"),
    MY_SCORE_HISTORY("积分记录", "/h5/score/history", true),
    MY_SCORE("我的积分", "/h5/score", true),
    MY_LEVEL("我的等级", "/h5/level/user", true),
    MY_ANCHOR_LEVEL("主播等级", "/h5/level/anchor", true),
    HOME_ACTIVE("活动", "/h5/home/active"),
    GIRL_VIP_CENTER("会员中心", "/h5/girl/vip/center"),
    GIRL_VIP_CARD("会员卡", "/h5/girl/vip/card"),
    FRIEND_CUT("好友砍价", "/h5/friend/cut"),
    FIND_PWD("找回密码", "/h5/password/find"),
    CHANGE_PWD("修改密码", "/h5/password/change", true),
    CONTRIBUTION("贡献榜", "/h5/contribution", true),
    CONSUME("消费记录", "/h5/consume", true),
    APPLY_UP("申请成为UP主", "/h5/apply/up"),
    APPLY_ANCHOR("申请主播", "/h5/apply/anchor"),
    ANCHOR_VIDEO_HELP("主播视频帮助", "/h5/anchor/video/help"),
    ANCHOR_LIVE_SETTING("直播设置", "/h5/anchor/live/setting");

    private final String title;
    /**
     * The path has no getter and reaches callers only inside the address getUrl builds; every path
     * here starts with "/" because it is joined directly to the host.
     */
    private final String path;
    /**
     * Only constants given a third argument of true set this flag; every two-argument constant
     * gets false.
     */
    private final boolean reloadCurrentPage;

    WebPageType(String title, String path) {
        this(title, path, false);
    }

    WebPageType(String title, String path, boolean reloadCurrentPage) {
        this.title = title;
        this.path = path;
        this.reloadCurrentPage = reloadCurrentPage;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReloadCurrentPage() {
        return reloadCurrentPage;
    }

    /**
     * The page's address, with each non-null parameter appended as a query parameter.
     */
    public String getUrl(ParameterBean... params) {
        // The host and path are joined by plain string concatenation before parsing, so the path's
        // leading "/" is what separates them.
        Uri.Builder builder = Uri.parse(DYHostAPI.mainWebHost + path).buildUpon();
        // A call with no arguments passes an empty array; only an explicit null array is caught by
        // this check.
        if (params != null) {
            for (ParameterBean param : params) {
                if (param != null && param.key != null) {
                    // appendQueryParameter encodes both key and value. A null value is sent as an
                    // empty one, so key "uid" with value null gives "?uid=". A null parameter, or
                    // one with a null key, is skipped.
                    builder.appendQueryParameter(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        return builder.build().toString();
    }
}
