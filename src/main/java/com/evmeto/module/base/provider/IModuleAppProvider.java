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

import tv.douyu.view.view.CustomImageView;

/**
 * 应用服务
 */
public interface IModuleAppProvider extends IDYProvider {
    /**
     * Application services offered to other modules through DYRouter. The follow presenter looks
     * this up with navigation(IModuleAppProvider.class) and null-checks the result, so callers
     * must allow for no implementation. This path is the provider's route key and must stay
     * unchanged for lookups made by path.
     */
    public static final String PROVIDER_PATH = "/IModuleAppProvider/Provider";

    /**
     * Interface constants are implicitly public. The values are 1, 2, 4 and 5 with no 3, so code
     * that loops over modes or range-checks them cannot assume a contiguous run.
     */
    static final int MODE_ONE = 1;
    static final int MODE_TWO = 2;
    static final int MODE_FOUR = 4;
    static final int MODE_FIVE = 5;

    void refreshUserInfo();

    void clearSession();

    void clearLoginState();

    void startLiveRecord();

    boolean isSupported();

    String getAppVersion();

    String getChannelId();

    void openHome();

    String getDeviceId();

    SpannableString buildHighlightText(String content, String highlight);

    ZmSdkActivityResultSubscriber startZmSdkAuth(Activity activity, String requestParam, String signature, ZmSdkSubscriber subscriber);

    String getPageUrl(Activity activity, String pageUrl);

    String getEncodedUrl(String fileurl);

    String resolveUrl(String url, Context context);

    void init();

    void setScale(double rate);

    void setPlayerMode(int mode);

    void openPage(Activity activity, int index);

    void openPageForResult(Activity activity, int index, int requestCode);

    void showAdvertise(Activity activity, AdvertiseBean advertiseBean);

    void openGame(Activity activity, Game game);

    void openNoblePay(Activity activity, NoblePayUserInfo noblePayUserInfo);

    void requestStringData(Activity activity, DefaultStringCallback defaultStringCallback);

    void showAdvertiseWithTitle(Activity activity, String title, AdvertiseBean advertiseBean);

    void openWebView(Activity activity, String title, String url, String source);

    void openGameRoom(Activity activity, String roomId, String tid, String tn, boolean isUserLogined, Game game);

    void loadAdImage(Activity activity, String[] urls, String defaultRes, CustomImageView drawableResult, ADCallback placeCallback);

    void startMain(Context context);

    void openTab(Context activity, int tab);

    void openAdvertise(Context context, AdvertiseBean advertiseBean, String contentResId);

    void requestDefault(Context context, DefaultCallback defaultCallback);

    void openH5Game(Context activity, H5GameBean.H5GameInfo gameInfo, boolean isGameActivity);

    void showAdvertiseList(Context context, List<AdvertiseBean> resourceList, String contentResId);

    boolean isEnabledKey(String fileUpdate);

    /**
     * The follow presenter passes a room id as route here to open a non-vertical room of type "0".
     */
    void openRoute(Context activity, String route);

    void openRouteWithCode(Context activity, String route, int requestCode);

    void openRouteWithBundle(Context activity, String route, Bundle bundle);

    /**
     * Used for vertical rooms of type "0". Route carries the room id and param carries the
     * vertical source.
     */
    void openRouteWithParam(Context activity, String route, String param);

    /**
     * Used when a followed room has a jump url. Route is the room name, key is the url and param
     * is the room source.
     */
    void openRouteWithExtra(Context activity, String route, String key, String param);

    void openRoomPage(Context activity, String roomId, String source, boolean isVertical);

    void openRoomPageWithSource(Context activity, String param1, String param2, boolean isVertical, String source);

    boolean hasKey(String file);

    double getRatio();

    void requestAdList(Context applicationContext, String[] adNames, String playUrl, ADListCallback callback);

    List<String> getFollowList();

    void saveH5Game(H5GameBean.H5GameInfo gameInfo);

    String getUserToken();

    void saveNobleInfo(NoblePayUserInfo noblePayUserInfo);

    void share(String shareType, String type, String id, String liveImgkey, String type2, Map<String, String> map, String shareWebObjInfo, YBShareCallBack shareCallBack);

    /**
     * Takes tv.douyu.control.api.DefaultStringCallback, a different type from the imported
     * DefaultStringCallback used by requestStringData. Only the qualified name keeps them apart.
     */
    void requestWithCallback(String url, String function, String pageUrl, String token, tv.douyu.control.api.DefaultStringCallback callback);

    /**
     * The follow presenter calls this after a successful cancel-follow. It passes the room id as
     * fileName, the owner uid as src and false as result.
     */
    void setFlag(String fileName, String src, boolean result);

    void setBooleanValue(String fileName, boolean resule);

    boolean isFlagEnabled(boolean flag);

    String[] getTabNames(Activity activity);

    SharedPreferences getPrefs(String fileName);

    void resetPrefs();

    void openSettings(Activity activity);

    void openNobleDialog(Activity activity, NoblePayUserInfo mInfo);

    NoblePayUserInfo getNobleInfo();

    void refreshNoble();

    String getRoomId();

    boolean isLive();

    void openPageCode(Activity activity, int index);

    String getCountry();

    String getPhone();

    boolean isVip();

    void refreshVip();

    void refreshBalance();

    String getBalance();

    Fragment getFragment();

    String getSessionId();

    void setSessionId(String sessionId);

    String getNickname();

    void setNickname(String nickname);

    String getAvatarUrl();

    void setAvatar(String avatar);

    void startLogin(Context context);

    void openRouteSimple(Context activity, String route);

    void openRouteWithArgs(Context activity, String route, String param);

    void openRouteWithKey(Context activity, String route, String param, String key);

    void openRouteCode(Context activity, String route, int requestCode);

    void openTabCode(Context context, int index);

    void saveString(String key, String value);

    /**
     * Uses the same qualified callback type as requestWithCallback, not the imported one.
     */
    void requestWithRange(String url, String function, String range, String pageUrl, tv.douyu.control.api.DefaultStringCallback callback);

    void setVisible(boolean b);

    void clearData();

    void showDialog(Activity activity, int index);

    void showLogin(Context context);

    void showRoute(Context context, String route);

    void showRouteWithParam(Context activity, String route, String param);

    boolean canOpenTab(Context activity, int tab);

    String encodeValue(String value);

    void onRelease();

    void showPage(Activity activity, int index);

    void showMain(Context context);

    void showRoutePage(Context context, String route);

    void showRoutePageWithParam(Context activity, String route, String param);

    void removeKey(String key);

    void onDestroy();

    void showSettings(Context context);

    void showRouteActivity(Context context, String route);

    void showRouteActivityWithParam(Context activity, String route, String param);

    void removeValue(String key);

    void onResume();

    boolean isSupportedFeature(Context context);

    void showRouteScreen(Context context, String route);

    void deleteKey(String key);

    void onPause();

    void showHome(Context context);

    void showRouteView(Context context, String route);

    void markKey(String key);

    void clearWelcome();

    void showWelcome(Context context);

    void showRouteWindow(Context context, String route);

    WelcomeEffectBean getWelcomeEffect(String key);

    void reloadData();

    /**
     * Used for followed rooms whose room type is "1" and that carry no jump url.
     */
    void openTypeOneRoom(Context context, String roomId);

    NobleSymbolBean getNobleSymbol(String socketHost);

    float getFloatValue(Context context, String chat_msgsize);

    void logout(Activity activity);

}
