/*
 * Gives page JavaScript access to native app functions through JavascriptInterface methods that
 * all act on the hosting Activity. Pages can read the login token, app version, channel, screen
 * width and device info. They can also ask for login, recharge or closing the page, and open
 * native screens through gotoPage, which routes on a numeric page id parsed from JSON. Follow
 * changes, check-in, page readiness and load completion are posted on EventBus; the readiness and
 * load events are posted only when a nonzero web id was given. A handler set through setJsHandler
 * receives generic jsCallClient messages and gotoPage callbacks.
 */
package tv.douyu.base;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.dy.live.common.CameraLiveLauncher;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.utils.CommonUtils;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.dy.video.bean.LiveReplayProduction;
import com.dy.video.bean.VideoProduction;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.carnival.FluxWebActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.exception.DYDebugException;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.JsFetchDataManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.task.CommonTask;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.FollowInfo;
import tv.douyu.model.bean.PageInfo;
import tv.douyu.model.bean.PushRoomInfoBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.AnchorDetailActivity;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.AuthorWebActivity;
import tv.douyu.view.activity.CategoryTopicActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.ScannerNewActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.ApplyAnchorH5Activity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;
import tv.douyu.view.eventbus.CheckInSuccessEvent;
import tv.douyu.view.eventbus.ClickH5GameEvent;
import tv.douyu.view.eventbus.ExpandFloatBtnEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.WebJsReadyEvent;
import tv.douyu.view.eventbus.WebLoadFinishedEvent;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;
import tv.douyu.vod.view.activity.VideoHomeActivity;

/**
 * Android calls these JavascriptInterface methods from the WebView's bridge thread, not the UI
 * thread.
 */
public class DYJavaScriptInterface {

    private static final String TAG = "DYJavaScriptInterface";
    protected Activity mActivity;
    /**
     * Zero means no web id: the readiness and load events, jsCallClient and the gotoPage callback
     * are all skipped while it stays zero.
     */
    protected int mWebId = 0;
    /**
     * Sent with the readiness and load events so listeners can tell pages apart.
     */
    protected String mWebName = "";

    /**
     * Leaves mWebId at zero, so this instance posts no page events and sends no callbacks.
     */
    protected DYJavaScriptInterface(Activity activity) {
        mActivity = activity;
        init();
    }

    protected DYJavaScriptInterface(Activity activity, int id, String name) {
        mWebId = id;
        mActivity = activity;
        mWebName = name;
        init();
    }

    private void init() {
    }

    @android.webkit.JavascriptInterface
    public String getToken() {

        String token = "-1";
        UserInfoManger manger = UserInfoManger.getInstance();

        if (!manger.hasNickname()) {
            token = "-1";
        } else if (!WebUtils.isDomainInWhiteList(getPageName())) {
            MasterLog.info(TAG, "js geToken failed no permission");
            token = "-1";
        } else {
            MasterLog.info(TAG, "js geToken success");
            token = manger.getTokenString();
        }
        return token;
    }

    @android.webkit.JavascriptInterface
    public void relogin() {
        LoginDialogManager.getInstance().showLoginDialog(mActivity, "WebPage", "h5");
    }

    @android.webkit.JavascriptInterface
    public void recharge() {
        IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (provider != null) {
            provider.startRecharge(mActivity);
        }
    }

    @android.webkit.JavascriptInterface
    public void finish() {
        if (AdvertiseManager.getInstance((Context) mActivity).getPending()) {
            AdvertiseManager.getInstance((Context) mActivity).returnToMain(mActivity);
        } else {
            mActivity.finish();
        }
    }

    /**
     * Created on the first fetchData call and reused for later ones.
     */
    private JsFetchDataManager mFetchDataManager;

    @android.webkit.JavascriptInterface
    public void fetchData(String params) {
        if (mFetchDataManager == null) {
            mFetchDataManager = new JsFetchDataManager();
        }
        // mWebId is passed along with the raw params.
        mFetchDataManager.fetchData(mActivity, params, mWebId);
    }

    /**
     * 页面跳转
     */
    @android.webkit.JavascriptInterface
    public void gotoPage(String params) {
        MasterLog.info(TAG, "gotoPage, params is : " + params);
        final PageInfo info = PageInfo.parseJson(params);
        String pageName = info.id;
        if (pageName == null) {
            DYDebugException.throwException(new RuntimeException("JavascriptInterface [gotoPage] param.id is null"));
        } else {
            switch (pageName) {
                case "101":
                    AuthorWebActivity.show(mActivity, "贡献榜", 3, info.getOwnerUid(), info.getTab());
                    break;
                case "102":
                    Intent rankIntent = new Intent(mActivity, MainRankActivity.class);
                    rankIntent.putExtra("cate_name", info.getCurrentCateName());
                    rankIntent.putExtra("tab", info.getTab());
                    mActivity.startActivity(rankIntent);
                    break;
                case "104":
                    DYVodActivity.show(mActivity, info.getVid(), info.getVideoCover(), info.isVideoVertical(), null);
                    break;
                case "103":
                    // An isVertical of "-100" means the page does not know the room's layout. The
                    // room info is fetched from the server, and the break below skips the local
                    // routing.
                    if (TextUtils.equals("-100", info.isVertical())) {
                        APIHelper.getInstance().getPushRoomInfo(info.getRoomId(), new DefaultCallback<PushRoomInfoBean>() {
                            @Override
                            public void onSuccess(PushRoomInfoBean data) {
                                playRoomInfo(data);
                            }

                            public void playRoomInfo(PushRoomInfoBean bean) {
                                // Lets DefaultCallback run its own success handling first, then
                                // picks the player from the server data. Example: room type "1"
                                // opens the audio player; type "0" with isVertical "1" opens the
                                // mobile player, otherwise the landscape player. Any other type
                                // opens nothing.
                                super.onSuccess(bean);
                                if (bean != null) {
                                    if (TextUtils.equals(bean.getRoomType(), "1")) {
                                        AudioPlayerActivity.show(mActivity, info.getRoomId());
                                    } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                                        if (TextUtils.equals("1", bean.getIsVertical())) {
                                            MobilePlayerActivity.show(mActivity, info.getRoomId(), info.getVerticalSrc());
                                        } else {
                                            PlayerActivity.show(mActivity, info.getRoomId());
                                        }
                                    }
                                }
                            }
                        });
                        break;
                    }
                    // This path uses the page's own values, with the same rule: "1" means audio;
                    // "0" means mobile or landscape by isVertical. Any other type opens nothing.
                    if (TextUtils.equals("1", info.getRoomType())) {
                        AudioPlayerActivity.show(mActivity, info.getRoomId());
                    } else if (TextUtils.equals("0", info.getRoomType())) {
                        if (TextUtils.equals("1", info.isVertical())) {
                            MobilePlayerActivity.show(mActivity, info.getRoomId(), info.getVerticalSrc());
                        } else {
                            PlayerActivity.show(mActivity, info.getRoomId());
                        }
                    }
                    break;
                case "105":
                    VideoAuthorCenterActivity.show(mActivity, info.getAuthorId(), info.getAuthorName());
                    break;
                case "106":
                    // Without a nickname, the login dialog is shown and the break skips starting
                    // the chat.
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().showLoginDialog(mActivity, "webLogin", "h5");
                        break;
                    }
                    DYSDKBridgeUtil.startChat(mActivity, info.getPeerUid());
                    break;
                case "107":
                    if (UserInfoManger.getInstance().hasNickname()) {
                        NoblePurchaseActivity.show(mActivity, null);
                    } else {
                        LoginDialogManager.getInstance().showLoginDialog(mActivity, "webLogin", "h5");
                    }
                    break;
                case "108":
                    String uid = info.getOwnerUid();
                    // An empty or null owner uid opens nothing; the same guard applies to the
                    // topic ids below.
                    if (!TextUtils.isEmpty(uid)) {
                        AnchorDetailActivity.show(mActivity, uid);
                    }
                    break;
                case "109":
                    String tid = info.getOperationTopicId();
                    if (!TextUtils.isEmpty(tid)) {
                        OperationTopicActivity.show(mActivity, tid);
                    }
                    break;
                case "110":
                    String cateTopicId = info.getCategoryTopicId();
                    if (!TextUtils.isEmpty(cateTopicId)) {
                        CategoryTopicActivity.show(mActivity, cateTopicId);
                    }
                    break;
                case "111":
                    // "camera" starts camera live. Any other value, including null, starts mobile
                    // game live, since TextUtils.equals accepts null.
                    if (TextUtils.equals(info.getStartLiveType(), "camera")) {
                        new CameraLiveLauncher().launch(mActivity);
                    } else {
                        new MobileGameLiveLauncher().launch(mActivity);
                    }
                    break;
                case "112":
                    H5WebActivity.start(mActivity, info.getPageTitle(), info.getPageUrl());
                    break;
                case "113":
                    String topicId = info.getVideoRecordTopicId();
                    String topicName = info.getVideoRecordTopicName();
                    // The recorder gets a TopicBean built from the page's topic id and name.
                    TopicBean bean = new TopicBean();
                    bean.setTopicId(topicId);
                    bean.setTopicTitle(topicName);
                    DYVideoRecorderActivityPlus.start(mActivity, bean);
                    break;

                case "120":
                    String featuredVideoId = info.getFeaturedVideoId();
                    FeaturedVideoActivity.show(mActivity, featuredVideoId);
                    break;

                case "115":
                    MobileBindActivity.start(mActivity);
                    break;

                case "114":
                    SwitchUtil.startIdentityVerify(mActivity);
                    break;

                case "116":
                    new CameraLiveLauncher().launch(mActivity);
                    break;

                case "117":
                    new MobileGameLiveLauncher().launch(mActivity);
                    break;
                case "118":
                    H5WebActivity.start(mActivity, CommonUtils.getString(R.string.help_center), WebPageType.HELP_CENTER.getUrl(), true);
                    break;

                case "119":
                    RecruitAnchorActivity.start(mActivity, WebPageType.RECRUIT_ANCHOR);
                    break;
                //跳转到视频录制
                case "121":
                    //视频录制入口
                    LPVideoFloatManager.getInstance().release();
                    // If the permission check fails, this returns from gotoPage entirely, so
                    // unlike every other case the gotoPage callback below is not sent.
                    if (!DYPermissionUtils.checkPermission(mActivity, 14)) {
                        return;
                    }
                    DYVideoRecorderActivityPlus.start(mActivity);
                    break;
                //视频首页
                case "122":
                    VideoHomeActivity.show(mActivity);
                    break;
                case "123":
                    // Copies the tag, nearby and vertical values into a Game. Vertical "1" also
                    // sets the category and opens the MZ second-level page; anything else opens
                    // LiveSecondaryActivity.
                    Game game=new Game();
                    game.setTag_name(info.getLiveSecondayTagName());
                    game.setTag_id(info.getLiveSecondayTagId());
                    game.setPush_nearby(info.getShowNearBy());
                    game.setPush_vertical_screen(info.isVertical());
                    if ("1".equals(info.isVertical())) {
                        game.setCate_id(info.getLiveSecondayCateId());
                        LaunchUtils.openMZSecondLevel(mActivity, info.getLiveSecondayTagName(), info.getLiveSecondayTagId(), info.getShowNearBy(), true,game);
                    } else {
                        LiveSecondaryActivity.launch(mActivity, game);
                    }
                  break;

                case "124":
                    // A user with a nickname and a room gets an ExpandFloatBtnEvent; anyone else
                    // is sent to the apply-anchor page.
                    if(UserInfoManger.getInstance().hasNickname()&&UserInfoManger.getInstance().hasRoom()){
                        EventBus.getDefault().post(new ExpandFloatBtnEvent());
                    }else{
                        ApplyAnchorH5Activity.start(mActivity);
                    }
                    break;
                case "125":
                    if(UserInfoManger.getInstance().hasNickname()){
                        // The RN module is looked up through the router; if it is missing, nothing
                        // opens.
                        IModuleRnProvider provider=DYRouter.getInstance().navigation(IModuleRnProvider.class);
                        if(provider!=null){
                            provider.openPersonalInfo(mActivity);
                        }
                    }else{
                        LoginDialogManager.getInstance().showLoginDialog(mActivity, "webLogin", "h5");
                    }
                    break;

                 //视频录制
                case "126":
                    recordVideo(info);
                    break;
                case "127":
                    playRadioProgram(info);
                    break;
                case "128":
                    JSONObject jsonObject= info.getParams();
                    Bundle bundle=new Bundle();
                    if(jsonObject!=null){
                        // Each value is stored as a string through String.valueOf. For example,
                        // {"a":1,"b":true} gives "1" and "true". Null params give an empty Bundle.
                        for(String key: jsonObject.keySet()){
                            bundle.putString(key,String.valueOf(jsonObject.get(key)));
                        }
                    }
                    HybridActivity.start(mActivity, info.getPageUrl(), bundle);
                     break;
                 //电台
                case "129":
                    playRadio(info);
                    break;
                case "130":
                    scanCode(info);
                    break;
                case "131":
                    FluxWebActivity.start(mActivity, info.getPageTitle(), info.getPageUrl());
                    break;
                default:
                    break;
            }
            // Echoes the original params back to the page's handler under the name "gotoPage";
            // this needs a nonzero web id and a handler set.
            if (mWebId != 0) {
                sendJsCallback("gotoPage", params);
            }
        }

    }

    /**
     * Reads radioID and programID from the page info. It does nothing if the FM module is missing
     * or there is no activity.
     */
    private void playRadioProgram(PageInfo info) {
        String radioId=info.getString("radioID");
        String programId=info.getString("programID");
        IModuleFmProvider provider=DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if(provider!=null&&mActivity!=null){
            provider.playProgram(radioId,programId,mActivity);
        }
    }


    /**
     * Same as playRadioProgram, but plays a whole radio by radioID.
     */
    private void playRadio(PageInfo info) {
        String radioId=info.getString("radioID");
        IModuleFmProvider provider=DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if(provider!=null&&mActivity!=null){
            provider.playRadio(radioId,mActivity);
        }
    }

    /**
     * Builds a LiveReplayProduction from the page's topic, title, description and category, then
     * opens the media selector with length limits.
     */
    private void recordVideo(PageInfo info) {
        if(info!=null){
            VideoProduction production=new LiveReplayProduction();
            VideoProduction.Topic topic=new VideoProduction.Topic(info.getOperationTopicId(),info.getOperationTopicName());
            production.setTopicInfo(topic);
            VideoProduction.TextInfo textInfo=new VideoProduction.TextInfo();
            textInfo.title=info.getVideoTitle();
            textInfo.description= info.getVideoDes();
            production.setTextInfo(textInfo);
            production.setCateInfo(info.getVideoCateInfo());
            String videoMinLengthStr=info.getVideoMinLength();
            String videoMaxLengthStr=info.getVideoMaxLength();
            // The defaults are 10000 and 15*60*1000 = 900000, i.e. 10 s and 15 min if read as
            // milliseconds. Non-empty page values replace them after DYNumberUtils.parseLong.
            long videoMinLength=10000L;
            long videoMaxLength=15*60*1000;
            if(!TextUtils.isEmpty(videoMinLengthStr)){
                  videoMinLength= DYNumberUtils.parseLong(videoMinLengthStr);
             }
             if(!TextUtils.isEmpty(videoMaxLengthStr)){
                 videoMaxLength= DYNumberUtils.parseLong(videoMaxLengthStr);
            }
            PluginVideoRecorder.openMediaSelector(mActivity,videoMinLength,videoMaxLength,production);

        }

    }

    private void scanCode(PageInfo info) {
        if(info!=null){
            // The page's "id" value is passed to the scanner as the bind id.
            String bindId=info.getString("id");
            ScannerNewActivity.show(mActivity,bindId);
        }
    }

    @android.webkit.JavascriptInterface
    public int getVersion() {
        return DYAppUtils.getVersionCode();
    }


    @android.webkit.JavascriptInterface
    public void joinQQGroup(String qq_group_url) {
        MasterLog.info("tag", "qq_group_url:" + qq_group_url);
        // The group URL from the page is handed to SwitchUtil unchanged.
        SwitchUtil.joinQqGroup(mActivity, qq_group_url);
    }

    @android.webkit.JavascriptInterface
    public void followCallBack(String params) {
        // Status "1" posts a followed event with type 2; any other status posts an unfollowed
        // event with type 3. Both carry the parsed follower count and the room id.
        FollowInfo info = FollowInfo.parseJson(params);
        if (TextUtils.equals("1", info.getFollowStatus())) {
            //1 关注
            EventBus.getDefault().post(new FollowEvent(true, DYNumberUtils.parseInt(info.getFollows()), 2, info.getRoomId()));
        } else {
            //没有关注
            EventBus.getDefault().post(new FollowEvent(false, DYNumberUtils.parseInt(info.getFollows()), 3, info.getRoomId()));
        }
    }

    @android.webkit.JavascriptInterface
    public void onH5GameClicked(String params) {
        // The raw params string is passed on in the event.
        EventBus.getDefault().post(new ClickH5GameEvent(params));
    }

    @android.webkit.JavascriptInterface
    public void tvLoginReScanning() {
        // Closes the same way finish does, so a pending ad state returns to the main screen
        // instead.
        finish();
    }

    /**
     * 跳转去编辑视频信息页
     */
    @android.webkit.JavascriptInterface
    public void toEditVideoInfo(String params) {
        // params is taken as the video id of the replay to publish.
        MasterLog.verbose(TAG, "JS called toEditVideoInfo ： v_id = " + params);

        LiveReplayProduction mProduction = new LiveReplayProduction();
        mProduction.setVid(params);
        PluginVideoRecorder.publishLiveReplay(mActivity, mProduction);
    }

    @android.webkit.JavascriptInterface
    public void toMyVideoActivity() {
        MasterLog.verbose(TAG, "JS called toMyVideoActivity ： startActivity");
        mActivity.startActivity(new Intent(mActivity, MyVideoActivity.class));
    }

    @android.webkit.JavascriptInterface
    public boolean showAutoReplayTip() {
        boolean isFirstShow = true;
        isFirstShow = ShardPreUtils.getInstance().getBoolean("first_showAutoReplayTip", isFirstShow);
        ShardPreUtils.getInstance().putBoolean("first_showAutoReplayTip", false);
        MasterLog.info(TAG, "JS called showAutoReplayTip ： isFirstTime = " + isFirstShow);
        return isFirstShow;
    }

    /**
     * 通知注册完成，关闭注册页面
     */
    @android.webkit.JavascriptInterface
    public void registerSuccess(String userName, String password) {
        MasterLog.verbose("WebActivity", "registerSuccess userName: " + userName);
        Intent intent = new Intent();
        intent.putExtra("userName", userName);
        intent.putExtra("password", password);
        mActivity.setResult(Activity.RESULT_OK, intent);
        finish();
    }

   @android.webkit.JavascriptInterface
   public void goBack(){
        MasterLog.verbose(TAG,"goBack");
    }

    @android.webkit.JavascriptInterface
    public void invokeCommand(String strInfo) {
        MasterLog.debug(TAG, "invokeCommand:" + strInfo);
        TaskBean bean = TaskBean.parseJson(strInfo);
        CommonTask task = CommonTask.createTask(mActivity, bean);
        task.onTaskClick();
    }


    @android.webkit.JavascriptInterface
    public void signInSuccess() {
        MasterLog.debug(TAG, "signInSuccess:");
        PointManager.getInstance().sendDot("click_task_register|page_my");
        EventBus.getDefault().post(new CheckInSuccessEvent());
    }

    @JavascriptInterface
    public void showToast(String content){
        // Any exception from showing the toast is caught and ignored.
        try {
            ToastUtils.show((CharSequence) content);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void expandOrCollapseContentView(boolean isExpand){
    }

    @JavascriptInterface
    public int getScreenWidth() {
        return DYWindowUtils.getScreenWidth();
    }

    @JavascriptInterface
     public  String getAppInfo(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", DYUUIDUtils.getUuid());
        params.put("version", DYAppUtils.getVersionName());
        return JSON.toJSONString(params);
    }

    @JavascriptInterface
     public void setFreeFlow(){
         // Runs only when free flow is not yet active: it activates it, clears the order status,
         // and reloads the floating player if it is on screen.
         if(!FreeFlowHandler.isWangkaActivated()){
             FreeFlowHandler.activateWangka();
             FreeFlowHandler.clearOrderStatus();
             if (LPVideoFloatManager.getInstance().isShowing()) {
                 LPVideoFloatManager.getInstance().reload();
          }

     }
    }

    @JavascriptInterface
    public void setContactCS(){
        gotoCustomService();
    }

    /**
     * Supplies the domain name used by getToken's whitelist check.
     */
    protected String getPageName() {
        return "";
    }

    @JavascriptInterface
    public void onWebJavaScriptReady(String data) {
        if (mWebId != 0) {
            EventBus.getDefault().post(new WebJsReadyEvent(mWebId, mWebName, data));
        }
    }

    @JavascriptInterface
    public void onWebLoadFinish() {
        if (mWebId != 0) {
            EventBus.getDefault().post(new WebLoadFinishedEvent(mWebId, mWebName, true));
        }
    }

    /**
     * 通用交互
     */
    @JavascriptInterface
    public void jsCallClient(String data) {
        if (mWebId != 0 && mJsHandler != null) {
            JSONObject jsonObject = JSON.parseObject(data);
            String func = jsonObject.getString("functag");
            ProgressWebView.H5FuncMsgEvent e = new ProgressWebView.H5FuncMsgEvent(func, jsonObject.getString("func"));
            e.setParam(jsonObject.getString("param"));
            e.setActivity(mActivity);
            mJsHandler.handleJSMsg(e);
            mJsHandler.handleJSMsg(mActivity, e);
        }
    }

    /**
     * Wraps func and param under the DYJSCALLER tag and passes them to the handler once; without a
     * handler it does nothing.
     */
    private void sendJsCallback(String func, String param) {
        if (mJsHandler != null) {
            ProgressWebView.H5FuncMsgEvent e = new ProgressWebView.H5FuncMsgEvent(DYJSCALLER, func);
            e.setParam(param);
            e.setActivity(mActivity);
            mJsHandler.handleJSMsg(e);
        }
    }


    private void gotoCustomService() {
        // Builds a mqqwpa chat URI with the help number from AppConfig. If no app can open it,
        // startActivity throws and a toast is shown instead.
        try {
            String helpQQ = AppConfig.getInstance().getHelpQq();
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + helpQQ;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show((CharSequence) "未安装手Q或手Q版本不支持");
        }
    }

    @JavascriptInterface
    public String getChannelId() {

        // Returns the channel read by ManifestUtil.
        return ManifestUtil.getChannel();

    }

    /**
     * Stays null until setJsHandler is called, and until then jsCallClient and sendJsCallback do
     * nothing.
     */
    private ProgressWebView.IjsHandler mJsHandler = null;
    /**
     * The tag sendJsCallback puts on every callback it sends to the handler.
     */
    public static final String DYJSCALLER = "DYJSCALLER";

    public void setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        mJsHandler = jsHandler;
    }
}
