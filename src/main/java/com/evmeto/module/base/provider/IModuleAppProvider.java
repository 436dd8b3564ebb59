/*
 * Declares the app-level services that other modules reach through the router, so they need not
 * depend on the app itself. These cover login and account screens, room and web page navigation,
 * advertising, noble payments, H5 games, sharing, and user and device values.
 * LiveFollowManagerPresenter gets an implementation with DYRouter navigation by this interface's
 * class and checks it for null before each use. The interface holds only constants; all behaviour
 * lives in the implementation.
 */
package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.callback.ZmSdkActivityResultSubscriber;
import com.evmeto.module.base.callback.ZmSdkSubscriber;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.model.H5GameBean;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.evmeto.module.base.provider.callback.ADCallback;
import com.evmeto.module.base.provider.callback.ADListCallback;
import com.evmeto.module.base.provider.callback.DefaultCallback;
import com.evmeto.module.base.provider.callback.DefaultStringCallback;
import com.evmeto.module.base.provider.callback.YBShareCallBack;

import java.util.List;
import java.util.Map;

import android.widget.ImageView;

/**
 * 应用服务
 */
public interface IModuleAppProvider extends IDYProvider {
    /**
     * A compile-time constant, so any code that refers to the provider by this path text breaks if
     * the text changes.
     */
    public static final String PROVIDER_PATH = "/IModuleAppProvider/Provider";

    /**
     * Interface fields are implicitly public, static and final, so these constants are as visible
     * to callers as PROVIDER_PATH, even without the modifiers.
     */
    static final int MODE_ONE = 1;
    static final int MODE_TWO = 2;
    static final int MODE_FOUR = 4;
    static final int MODE_FIVE = 5;

    void logout(Activity context);

    void requestUserInfo(Context context, DefaultCallback callback);

    String getStartupInfo();

    void startModifyMobileActivity(Activity activity, int requestCode);

    void startBindMobileActivity(Activity activity, int requestCode);

    /**
     * Unlike most methods here, it returns an object rather than void: a
     * ZmSdkActivityResultSubscriber, in addition to the ZmSdkSubscriber passed in.
     */
    ZmSdkActivityResultSubscriber startZmCreditSdk(Activity activity, String azname, String uid, ZmSdkSubscriber zmSdkSubscriber);

    void startChangePasswordActivity(Activity context, int requestCode);

    void clearLoginInfo();

    void openYubaUrl(String link);

    void setLocationResult(Activity activity, String address, String latitude, String longitude);

    String getQuizTaskKey();

    /**
     * Takes the DefaultStringCallback from another package, spelled out in full, not the imported
     * DefaultStringCallback that checkNewUser takes; the two are separate types. All ids and the
     * end time are strings.
     */
    void requestWithCallback(String areaId, String adid, String apdid, String endtime, tv.douyu.control.api.DefaultStringCallback callback);

    void openLottery(Context context, int requestCode);

    float getGiftPrice(Context context, String giftId);

    boolean canSendLuckyBox(Context context, int count);

    /**
     * Uses the same fully qualified callback type as requestWithCallback, and its id parameters
     * keep snake_case names.
     */
    void reportBoothShow(String area_id, String bid, String tid, String end_time, tv.douyu.control.api.DefaultStringCallback callback);

    boolean hasGift(String rid);

    /**
     * The follow list calls this when an item's jump url is not empty, passing the room name, the
     * jump url and the room src in these three string positions.
     */
    void openRouteWithExtra(Context context, String roomId, String title, String shareUrl);

    void openMobileRoomFrom(Context context, String roomId, int from);

    void openRoomFrom(Context context, String roomId, int from);

    /**
     * The follow list uses this for a room of type 0 that has no jump url and is not vertical.
     */
    void openRoute(Context context, String roomId);

    /**
     * For a vertical room of type 0 with no jump url, the follow list passes the item's vertical
     * src as the title.
     */
    void openRouteWithParam(Context context, String roomId, String title);

    void openJumpAlt(Context context, String baseUrl);

    /** Opens a web page by url. */
    void openWebPage(Context context, String title, String url);

    void openRoomPage(Context context, String title, String url, boolean autoTitle);

    void startH5WebActivity(Context context, int type);

    void openJump(Context context, String url);

    void openJumpDirect(Context context, String url);

    void startVodActivity(Context context, String vid, String time, boolean isLocal, String from);

    void showRouteTwo(Context context, String vid, String time);

    void showRouteF(Context context, String userId);

    /**
     * loadAdImage needs an Activity and an ImageView to fill, whereas requestAdList needs only a
     * Context and reports a list through ADListCallback.
     */
    void loadAdImage(Activity activity, String[] posIds, String adType, ImageView imageView, ADCallback callback);

    void requestAdList(Context context, String[] posIds, String adType, ADListCallback callback);

    void showAdvertiseList(Context context, List<AdvertiseBean> os, String posId);

    void reportAdvertiseShow(Context context, AdvertiseBean bean, String posId);

    void showAdvertise(Activity activity, AdvertiseBean bean);

    void showAdvertiseWithTitle(Activity activity, String text, AdvertiseBean bean);

    void startCountrySelect(Activity context, int requestCode);

    void startFindPasswordActivity(Activity context, int type, int requestCode);

    void notifyLoginSuccess();

    boolean isNoviceGuideEnabled(boolean isVertical);

    /** Starts the message polling that runs while a user is logged in. */
    void startMessagePolling();

    void onUserSwitched();

    void registerPush(Context context);

    String getLevelName(String rid);

    void resetUserState();

    void onLogout();

    void pauseVideoUploads();

    void clearVideoUploads();

    void onPasswordChanged();

    void onLogin();

    /**
     * Returns a SharedPreferences chosen by the pref name string.
     */
    SharedPreferences getPrefs(String pref);

    /**
     * Returns room data as a String array; this signature fixes neither the element count nor the
     * order.
     */
    String[] getCurrentRoomData(Activity context);

    String getAppVersion();

    /** Url of the icon of an anchor level. */
    String getAnchorLevelIconUrl(String mobile);

    void openVerticalCategory(Activity context, String rid, String tn, String chanelId, boolean headLine, Game game);

    String getChannelId();

    String getDeviceId();

    boolean isNoblePay();

    String getCountry();

    double getRatio();

    String getPhone();

    String getSessionId();

    void onNoblePaySuccessForSelf(Activity activity, NoblePayUserInfo userInfo);

    NoblePayUserInfo getNoblePayUserInfo();

    void setNoblePayUserInfo(NoblePayUserInfo info);

    void setAvatar(String url);

    void setPayOrdered(boolean isHiddenRecharge);

    void setSessionId(String url);

    void setScale(double rate);

    void setNickname(String title);

    void setYubaLocationResult(String title);

    /**
     * Looks up a WelcomeEffectBean by a string key. The bean carries only strings, so any colour
     * or image parsing is left to the caller.
     */
    WelcomeEffectBean getWelcomeEffect(String key);

    NobleSymbolBean getNobleSymbol(String level);

    void onNoblePaySuccessForOther(Activity activity, NoblePayUserInfo userInfo);

    /** Remind and vod tags after a follow changed; added says whether it was a follow. */
    void updateRemindTag(String roomId, String cateId, boolean attentionTo);

    void setBooleanValue(String vid, boolean attentionTo);

    void notifyLogoutFinished();

    void openDnsHelper(Context context);

    /**
     * Takes the imported DefaultStringCallback, a different type from the fully qualified one used
     * by requestWithCallback and reportBoothShow.
     */
    void checkNewUser(Activity activity, DefaultStringCallback callback);

    void setPlayerMode(int type);

    void onRechargeSuccess();

    void onNewUserChecked();

    void openAnchorPage(Context context, String uid);

    void startFastNickname(Context context);

    /** Opens a video author's page. */
    void openAuthorPage(Context context, String vodAuthorName, String videoId);

    void startCategory(Activity activity, Game game);

    void openPersonalInfo(Context context);

    void openDownloadManager(Context context);

    String getUserToken();

    boolean isSupported();

    void openH5Page(Context context, String rid, Bundle params);

    void navigateRoute(Context context, String uid);

    void showWelcome(Context context);

    boolean isNetDiagnosisInstalled();

    String getShuMeiId();

    boolean isSupportedFeature(Context context);

    void onLoginSuccess(Activity activity);

    /**
     * The url comes before the Context here, unlike the navigation methods that take the Context
     * first.
     */
    String resolveUrl(String url, Context context);

    /**
     * Returns android.support.v4.app.Fragment, the support-library type, not the platform
     * android.app.Fragment.
     */
    Fragment getFragment();

    void showRouteJ(Context context, String roomId);

    void openGameCenter(Context context, String roomId, String title);

    void openGameCenterWithSource(Context context, String roomId, String title, String source);

    /**
     * Takes the nested H5GameBean.H5GameInfo, the same type that saveH5Game accepts.
     */
    void openH5Game(Context context, H5GameBean.H5GameInfo newInstance, boolean isLocal);

    List<String> getH5GameList();

    void saveH5Game(H5GameBean.H5GameInfo downInfo);

    void logoutUser();

    /**
     * hasRooms, buildHighlightText and openRandomRoom all take room info as a JSON string rather
     * than a parsed object.
     */
    boolean hasRooms(String jsonRoomInfo);

    SpannableString buildHighlightText(String jsonRoomInfo, String content);

    String openRandomRoom(Activity activity, String jsonRoomInfo);

    void openAnchorGroup(String cid);

    void openTopicDetail(String originParams, String roomId);

    void clearUserCache();

    void onRecordFinish(String originParams);

    void closeFloatPlayer();

    /**
     * The follow list calls this for an item of room type 1 with no jump url, passing the room id
     * as entrance.
     */
    void openTypeOneRoom(Context context, String entrance);

    /**
     * The outcome comes back through YBShareCallBack, and remark is a string map passed alongside
     * the plain string fields.
     */
    void share(String shareSource, String roomId, String roomName, String txt, String pic, Map<String, String> remark, String source, YBShareCallBack callBack);

    void startLauncher(Context context);

    void clearUserRecords();

    String getWebHost();

    /** Opens a game centre web page (link) with a title. */
    void openLink(Context context, String link, String title);

    /** Opens the game detail web page of the game centre. */
    void openGameDetail(Context context, String link, String title);

    String getGiftIconUrl(String giftId);

    boolean isLaunchActivity(String className);

    void setLaunchRemind(String launchRemind);

    void notifyRemindChanged();

    /** Opens a web page with a title; withToolbar shows the page's own title bar. */
    void startWebActivity(Activity activity, String title, String url, boolean withToolbar);

    void startUpCenter(Activity activity, String link);

    void openAppPage();
}
