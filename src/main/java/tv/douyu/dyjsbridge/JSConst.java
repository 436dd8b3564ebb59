/*
 * Holds the string names that native code and page script must agree on, compared with
 * case-sensitive equals. CALL_JS and the myCenter event names are what JSBridge evaluates in the
 * page. MethodsBasic values are matched against the Cordova action name, and Message values
 * against onMessage ids. The other nested interfaces list the keys read from args[0] within each
 * action, and PluginFunctionBasicImp dispatches on those keys.
 */
package tv.douyu.dyjsbridge;

public class JSConst {

    /**
     * JSBridge passes this global function name to EvaluateJsUtils.evaluateJs, together with one
     * of the event names below.
     */
    public static final String CALL_JS = "window.callJS";
    // 我的tab页面出现
    public static final String MY_CENTER_VIEW_WILL_APPEAR = "myCenter:viewWillAppear";
    // 获取私信条数
    public static final String MY_CENTER_MESSAGE_COUNT = "myCenter:messageCount";
    // 更新用户信息
    public static final String MY_CENTER_USER_INFO_REFRESHED = "myCenter:userInfoRefreshed";
    /**
     * Event name following the same "scope:event" form as the myCenter names.
     */
    public static final String PAGE_VIEW_WILL_APPEAR = "page:viewWillAppear";
    // 通知登录成功
    public static final String USER_LOGIN_COMPLETE = "user:loginComplete";
    // 开播服务请求
    public static final String GET_CPP_MSG = "getCppMsg";

    /**
     * 基础的函数名称
     */
    public interface MethodsBasic {
        /**
         * 获取数据
         */
        String GET_DATA = "getData";
        /**
         * Action for opening a native page; its args[0] is matched against GotoNative.
         */
        String GOTO_NATIVE = "gotoNative";
        /**
         * Action whose args[0] is a URL to load in H5WebActivity.
         */
        String GOTO_WEB_VIEW = "gotoWebView";
        /**
         * Action whose args[0] is matched against DoAction; JS_BRIDGE_READY is taken by JSBridge
         * before reaching the provider.
         */
        String DO_ACTION = "doAction";
        /**
         * Action passed whole to FetchDataUtils without any key matching.
         */
        String FETCH_DATA = "fetchData";
    }

    /**
     * 消息
     */
    public interface Message {

        /**
         * 页面从内层 View 移除到最前
         */
        String VIEW_WILL_APPEAR_MSG = "more_view_will_appear";

        /**
         * 我的更新
         */
        String UPDATE_USER_INFO_MSG = "more_update_userinfo";
    }

    /**
     * Package-private, so only code in this package can read these keys; getData compares them
     * with args[0].
     */
    interface GetData {
        String USER_INFO = "userinfo";
        String TABS_STATUS = "my.tabsStatus";
        String ENV_INTERFACES = "env.interfaces";
        String ENV_DEVICE_INFO = "env.deviceinfo";

        /**
         * Key for ad tracking data, answered by SendDataUtils.getAdInfo.
         */
        String AD_TRACK_INFO = "adTrackInfo";

        /**
         * Key answered by SendDataUtils.getAdStatus.
         */
        String ENV_SWITCH_INFO = "env.switchInfo";
        String AUDIT_AVATAR = "auditAvatar";
        /**
         * Checked by getData in its own if statement, after the main key chain.
         */
        String PAGE_INIT = "page_init";// pageInit
    }

    /**
     * No keys are defined because fetchData does not branch on args[0].
     */
    interface FetchData {

    }

    /**
     * Targets compared with args[0] of gotoNative; any string not listed with a branch there goes
     * to JumpPageUtils.openUri.
     */
    public interface GotoNative {
        // 首次启动引导页面
        String WELCOME = "douyu://welcome";
        // hybrid 页面
        String HYBRID = "douyu://hybrid";
        //消息列表
        String PAGE_MESSAGE = "douyu://page_message";
        //我的等级
        String PAGE_MY_LEVEL = "douyu://page_my_level";
        //我的直播间
        String MY_LIVE_ROOM = "douyu://my_live_room";
        //跳转鱼吧
        String PAGE_MY_YUBA = "douyu://page_my_yuba";
        //跳转到鱼塘
        String PAGE_MY_YUMALL = "douyu://page_my_yumall";
        //跳转到私人专属客服
        String PAGE_SERVICE = "douyu://page_service";
        //招聘主播页面
        String PAGE_RECRUIT_ANCHOR = "douyu://page_recruit_anchor";
        //充值中心
        String PAGE_RECHARGE = "douyu://page_recharge";
        //语音开播
        String PAGE_AUDIO_ROOM = "douyu://page_audio_room";
        //我的大V
        String PAGE_BIGVIP = "douyu://page_bigvip";
        //申请主播
        String PAGE_APPLY_ANCHOR = "douyu://page_applyAnchor";
        //跳转鱼友视频
        String PAGE_VIDEO_FRIEND = "douyu://page_videoFriend";
        //跳转到我的动态
        String PAGE_MY_ZONE = "douyu://page_myZone";
        //小姐姐
        String PAGE_LITTLE_SISTER = "douyu://page_little_sister";
        //我的鱼翅
        String PAGE_MY_SCORE = "douyu://page_my_score";
        //打开主播榜单
        String PAGE_MAIN_RANK_LIST = "douyu://page_main_rank_list";
        //我的任务
        String PAGE_TASK = "douyu://page_task";
        /**
         * gotoNative has no branch for this value, so it reaches JumpPageUtils.openUri like any
         * unknown target.
         */
        String DYPASSION_QUESTION = "douyu://dypassion_quesiton";
        //视频任务
        String PAGE_VIDEO_TASK = "douyu://page_video_task";
        //系统设置
        String SYS_SETTING = "douyu://sys_setting";
        //网络设置
        String SETTING_NETWORK = "douyu://setting_network";
    }

    /**
     * Keys compared with args[0] of doAction; a key with no branch there gets no callback reply.
     */
    public interface DoAction {
        // 显示登录界面
        String SHOW_LOGIN_DIALOG = "showLoginDialog";
        // 日志明细
        String POINT = "point";
        /**
         * Key for the game-ad click report, handled by DoActionUtils.clickGamePromote.
         */
        String CLICK_GAME_AD = "clickGameAd";
        // 点击广告
        String CLICK_AD = "clickAd";
        /**
         * Handled only in JSBridge.handleDoAction, which marks the page ready and sends the two
         * myCenter events.
         */
        String JS_BRIDGE_READY = "jsBridgeReady";
        // 发送 H5 端错误日志
        String ERROR_SEND = "error.send";
        /**
         * doAction has no branch for this key, so the call completes without a reply.
         */
        String SWITCH_TO_NATIVE = "switchToNative";
        /**
         * Key for closing the hybrid page through DoActionUtils.close.
         */
        String CLOSE_WEB_VIEW = "closeWebView";

        //隐藏闪屏页
        String HIDE_SPLASHSCREEN = "hideSplashscreen";

        //存储一些值
        String LOCALSTORAGE_SET_ITEMS = "localstorage.setItems";

        //获取存储的值
        String LOCALSTORAGE_GET_ITEMS = "localstorage.getItems";

        // 清除所有的local storage存储的数据
        String LOCALSTORAGE_CLEAR_ITEMS = "localstorage.clearItems";

        // 注册Cpp小类型
        String REGISTER_CPP_TYPE = "registerCppType";
        // 发送大串消息给Cpp
        String SEND_CPP_MSG = "sendCppMsg";

        // 发送给native的分享信息
        String SHARE = "share";

        // 复制到剪切板
        String COPY_TO_CLIPBOARD = "copyToClipboard";
    }

}
