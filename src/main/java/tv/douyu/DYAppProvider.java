/*
 * Implements IModuleAppProvider, the interface other modules call to reach this app's screens,
 * managers and global state. The @Route annotation marks the class for DYRouter, the same router
 * openPersonalInfo uses to look up another provider by its interface. Most methods pass their
 * arguments straight to a singleton manager, a static activity starter, or the global-variables
 * object held by SoraApplication. The only mutable field is inviteUserManager, which checkNewUser
 * creates and onNewUserChecked releases, so one pair of these calls must finish before a new
 * callback can be attached. Gift lookups scan LPGiftManager's gift map, and the room-list methods
 * share parseRoomInfoList to turn a JSON array into RoomInfoBean objects.
 */
package tv.douyu;

import com.qihoo360.replugin.RePlugin;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.evmeto.bridge.SDKBridge;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.callback.ZmSdkActivityResultSubscriber;
import com.evmeto.module.base.callback.ZmSdkSubscriber;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.model.H5GameBean;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.module.base.provider.callback.ADCallback;
import com.evmeto.module.base.provider.callback.ADListCallback;
import com.evmeto.module.base.provider.callback.DefaultCallback;
import com.evmeto.module.base.provider.callback.DefaultStringCallback;
import com.evmeto.module.base.provider.callback.YBShareCallBack;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizUserAllTaskDialog;
import com.evmeto.module.gamecenter.activity.DownLoadManagerActivity;
import com.evmeto.module.gamecenter.manager.GameReserveIdsManager;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.user.login.controller.ThirdLoginProcessor;
import com.evmeto.module.user.register.UpdateNicknameActivity;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.maylove.model.PHPMayLoveConfig;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.H5GameManager;
import tv.douyu.control.manager.InviteUserManager;
import tv.douyu.control.manager.LotteryManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.PollingSendMessageManager;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.VDUserSwitcherUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.Location;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.model.bean.UserBean;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.CountryChooseActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushH5WebViewActivity;
import tv.douyu.view.activity.SCHelpWebActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.changemobile.ChangeMobileActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.activity.webview.ChangePwdActivity;
import tv.douyu.view.activity.webview.H5GameWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.dialog.PayNobleSuccessDialog;
import tv.douyu.view.dialog.SendNobleSuccessDialog;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.eventbus.UpdateMyVodFollowEvent;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.yubashare.YBShareHelper;

@Route
public class DYAppProvider implements IModuleAppProvider {
    /**
     * Log tag used by the MasterLog.error calls in updateRemindTag and setBooleanValue.
     */
    private static final String TAG = DYAppProvider.class.getSimpleName();
    /**
     * Created lazily by the invite check and released only by onNewUserChecked(). Only the callback from the call
     * that created it is registered. Later calls reuse that listener until onNewUserChecked() clears the field.
     */
    private InviteUserManager inviteUserManager;

    /**
     * Full user logout: it tears down third-party auth, push tags, server sessions and local user
     * data, then notifies listeners. The uid and both tokens are read from UserInfoManger before
     * its logout() call near the end, and the events are posted only after that call has been
     * made.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void logout(Activity context) {
        // Records the quit click through PointManager before any user state is touched.
        PointManager.getInstance().dot("click_mem_quit|page_my|1");
        // Revokes the social-platform authorization saved at login, if one is stored; see
        // deleteThirdPartyOauth.
        deleteThirdPartyOauth(context);
        // Passes false for the flag that updateRemindTag receives as attentionTo, here keyed by
        // the current uid under the "dy_uid" category.
        DYPushManager.getInstance().setRemindTags(context, UserInfoManger.getInstance().getUserString("uid"), "dy_uid", false);
        DYPushManager.getInstance().resetTag();
        UserInfoManger.getInstance().flag = false;
        // The server logout is requested once for each token the manager holds, first the regular
        // token and then the long token.
        APIHelper.getInstance().logout(UserInfoManger.getInstance().getTokenString());
        APIHelper.getInstance().logout(UserInfoManger.getInstance().getLongToken());
        UserInfoManger.getInstance().logout();
        // Stops the polling started by startMessagePolling, so no polled messages are sent after
        // the user is gone.
        PollingSendMessageManager.getInstance().stopPolling();
        // Both events go out through the default EventBus after UserInfoManger.logout(), so their
        // handlers run after the local logout call.
        EventBus.getDefault().post(new UpdateMyFollowEvent());
        EventBus.getDefault().post(new LogoutMsgEvent());
        // Resets the anchor-side room info held by UserRoomInfoManager as the last step of logout.
        UserRoomInfoManager.getInstance().reset();
    }

    /**
     * Login request. onSuccess routes through onUserInfo(UserBean), so the data must be a UserBean or the
     * cast throws. The callback is invoked without a null check.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void requestUserInfo(Context context, DefaultCallback callback) {
        APIHelper.getInstance().getUserInfo(context, new LoginCallback() {
            @Override
            public void onSuccess(Object data) {
                // Routes the generic success through onUserInfo below, so saving the user and
                // notifying the caller happen in one place.
                onUserInfo((UserBean) data);
            }

            @Override // tv.douyu.control.api.LoginCallback
            public void onUserInfo(UserBean userBean) {
                // The super call keeps LoginCallback's own handling before the bean is stored
                // here.
                super.onUserInfo(userBean);
                // The user is saved before the caller hears of success, so a caller that reads
                // UserInfoManger inside onSuccess sees the new data.
                UserInfoManger.getInstance().saveUser(userBean);
                // Only true is reported; the caller must read the saved user from UserInfoManger,
                // not from this callback.
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(String errorCode, String reason) {
                super.onFailure(errorCode, reason);
                // The error code and reason go to the caller unchanged, after LoginCallback's
                // default failure handling.
                callback.onFailure(errorCode, reason);
            }
        });
    }

    /**
     * Reads the platform code saved under "key_login_share_media" and compares it with each
     * ThirdParty php code to choose a SHARE_MEDIA. An empty value, or one that matches none of the
     * three codes, leaves media null and nothing is revoked.
     */
    private void deleteThirdPartyOauth(final Activity activity) {
        String key = new SpHelper().getString("key_login_share_media");
        if (!TextUtils.isEmpty(key)) {
            SHARE_MEDIA media = null;
            if (ThirdLoginProcessor.ThirdParty.QQ.getPhpCode().equals(key)) {
                media = SHARE_MEDIA.QQ;
            } else if (ThirdLoginProcessor.ThirdParty.WEIXIN.getPhpCode().equals(key)) {
                media = SHARE_MEDIA.WEIXIN;
            } else if (ThirdLoginProcessor.ThirdParty.WEIBO.getPhpCode().equals(key)) {
                // The WEIBO third party corresponds to SHARE_MEDIA.SINA in the social SDK, unlike
                // QQ and WEIXIN, whose names carry over directly.
                media = SHARE_MEDIA.SINA;
            }
            if (media != null) {
                // The listener only logs each outcome under "UMeng", so a failed revoke is not
                // reported to logout, which carries on without waiting.
                UMShareAPI.get(activity).deleteOauth(activity, media, new UMAuthListener() {
                    @Override // com.umeng.socialize.UMAuthListener
                    public void onStart(SHARE_MEDIA platform) {
                        Log.i("UMeng", "onStart");
                    }

                    @Override // com.umeng.socialize.UMAuthListener
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Log.i("UMeng", "onComplete");
                    }

                    @Override // com.umeng.socialize.UMAuthListener
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Log.i("UMeng", "onError");
                    }

                    @Override // com.umeng.socialize.UMAuthListener
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Log.i("UMeng", "onCancel");
                    }
                });
            }
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getStartupInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("h5Ident", AppConfig.getInstance().getH5Ident());
        return JSON.toJSONString(info);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startModifyMobileActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChangeMobileActivity.class);
        String mobile = UserInfoManger.getInstance().getUserString("mobile_phone");
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, requestCode, null);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startBindMobileActivity(Activity activity, int requestCode) {
        // Starts the bind screen with no extra bundle; the result is delivered to the caller's
        // onActivityResult under requestCode.
        SwitchUtil.startActivityForResult(activity, MobileBindActivity.class, null, requestCode);
    }

    /**
     * Starts credit verification with the app's CREDIT_APP_ID and the given name and uid. The
     * three listener outcomes map one-to-one onto the subscriber's onSuccess, onFailure and
     * onCancel, and the bundle is passed through as received.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public ZmSdkActivityResultSubscriber startZmCreditSdk(Activity activity, String azname, String uid, final ZmSdkSubscriber zmSdkSubscriber) {
        // The previous CreditApp instance is released before getOrCreateInstance is called, so
        // each verification begins from a newly obtained instance.
        CreditApp.destroy();
        CreditApp.getOrCreateInstance(activity.getApplicationContext()).cerifyUserInfo(activity, Constants.CREDIT_APP_ID, azname, uid, null, new ICreditListener() {
            @Override // com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener
            public void onComplete(Bundle bundle) {
                MasterLog.debug("ReactNativeJS", "onComplete");
                zmSdkSubscriber.onSuccess(bundle);
            }

            @Override // com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener
            public void onError(Bundle bundle) {
                MasterLog.debug("ReactNativeJS", "onError");
                zmSdkSubscriber.onFailure(bundle);
            }

            @Override // com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener
            public void onCancel() {
                MasterLog.debug("ReactNativeJS", "onCancel");
                zmSdkSubscriber.onCancel();
            }
        });
        // The caller must forward its own onActivityResult to this object, because the
        // verification result reaches CreditApp only through that call.
        return new ZmSdkActivityResultSubscriber() {
            @Override // com.evmeto.module.base.callback.ZmSdkActivityResultSubscriber
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                CreditApp.onActivityResult(requestCode, resultCode, data);
            }
        };
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startChangePasswordActivity(Activity context, int requestCode) {
        ChangePwdActivity.startForResult(context, WebPageType.CHANGE_PWD, requestCode);
    }

    /**
     * Lighter than logout(Activity): it marks the user logged out and clears local data, with no
     * server calls, push-tag changes or events.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void clearLoginInfo() {
        UserInfoManger.getInstance().setLoginState(false);
        UserInfoManger.getInstance().logout();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openYubaUrl(String link) {
        SDKBridge.openUrl(link);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setLocationResult(Activity activity, String address, String latitude, String longitude) {
        Intent intent = new Intent();
        // The Location constructor takes longitude first, the reverse of this method's parameter
        // order.
        Location location = new Location(longitude, latitude);
        intent.putExtra("code", address);
        intent.putExtra("location", location);
        // -1 is the value of Activity.RESULT_OK; the address goes in the "code" extra and the
        // coordinates in the "location" extra.
        activity.setResult(-1, intent);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getQuizTaskKey() {
        return QuizUserAllTaskDialog.EVENT_KEY;
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void requestWithCallback(String areaId, String adid, String apdid, String endtime, tv.douyu.control.api.DefaultStringCallback callback) {
        // Forwards the ad exposure report to APIHelper; the callback receives that request's
        // outcome.
        APIHelper.getInstance().reportAdExposure(areaId, adid, apdid, endtime, callback);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openLottery(Context context, int requestCode) {
        // A new LotteryManager is built on every call, so nothing is kept between lottery
        // openings.
        LotteryManager lotteryManager = new LotteryManager(context);
        lotteryManager.openLotteryPost(context, requestCode);
    }

    /**
     * Gift price lookup. The value from getPc() after DYNumberUtils.parseFloat is divided by 100, so 1500
     * gives 15.0. The result is 0 when the gift map is null or no bean has the id. If several
     * beans share the id, the last one iterated wins.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public float getGiftPrice(Context context, String giftId) {
        float price;
        Map<String, GiftBean> gift_all = LPGiftManager.getInstance(context).getGiftMap();
        if (gift_all != null) {
            price = 0.0f;
            for (GiftBean bean : gift_all.values()) {
                if (TextUtils.equals(giftId, bean.getId())) {
                    // Price conversion happens on every match, and the loop does not break, which
                    // is why the last matching bean decides the result.
                    price = DYNumberUtils.parseFloat(bean.getPc()) / 100.0f;
                }
            }
        } else {
            price = 0.0f;
        }
        return price;
    }

    /**
     * Runs three checks in order and stops at the first failure: the danmu server must be
     * connected, the sender must not be the room owner, and the balance must cover the boxes. Each
     * failure shows a toast and returns false.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean canSendLuckyBox(Context context, int count) {
        boolean canSend;
        if (DanmuState.isConnected()) {
            // Room info is read only after the connection check has passed.
            RoomInfoBean roomBean = RoomInfoManager.getInstance().getRoomInfoBean();
            String ownerId = roomBean.getOwnerUid();
            String myId = UserInfoManger.getInstance().getUid();
            // A sender whose uid equals the room owner's uid is refused.
            if (TextUtils.equals(myId, ownerId)) {
                ToastUtils.show((CharSequence) "主播不能给自己赠送礼物");
                canSend = false;
            } else {
                // The gold balance is stored as a string and parsed here; it is compared with the
                // cost as a float.
                float gold = DYNumberUtils.parseFloat(UserInfoManger.getInstance().getGold());
                // The lucky box gift id comes from LotBoxManager instance 1, then its price is
                // looked up in the gift map the same way getGiftPrice does it.
                String luckBoxGiftId = LotBoxManager.getInstance(1).getGiftId();
                Map<String, GiftBean> gift_all = LPGiftManager.getInstance(context).getGiftMap();
                float price = 0.0f;
                if (gift_all != null) {
                    for (GiftBean bean : gift_all.values()) {
                        if (TextUtils.equals(luckBoxGiftId, bean.getId())) {
                            price = DYNumberUtils.parseFloat(bean.getPc()) / 100.0f;
                        }
                    }
                }
                // Total cost is count times unit price; for example 3 boxes at 15.0 cost 45.0,
                // which fails against a balance of 40. If the gift id is not in the map the price
                // stays 0, so every count passes.
                if (count * price > gold) {
                    ToastUtils.show((CharSequence) "余额不足，请充值!");
                    canSend = false;
                } else {
                    canSend = true;
                }
            }
        } else {
            ToastUtils.show((CharSequence) "弹幕服务器没有连接成功");
            canSend = false;
        }
        return canSend;
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void reportBoothShow(String area_id, String bid, String tid, String end_time, tv.douyu.control.api.DefaultStringCallback callback) {
        APIHelper.getInstance().reportBidExposure(area_id, bid, tid, end_time, callback);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean hasGift(String rid) {
        // True only when the rid is in PHPMayLoveConfig's gift list, compared with the list's
        // contains().
        return PHPMayLoveConfig.getGiftList().contains(rid);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openRouteWithExtra(Context context, String roomId, String title, String shareUrl) {
        // Wraps the room id, title and share URL in a ShareRoomInfo for the sport room web page.
        SportRoomWebActivity.start(context, new ShareRoomInfo(roomId, title, shareUrl));
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openMobileRoomFrom(Context context, String roomId, int from) {
        // Opens the vertical player with an entry-source code that is handed to
        // MobilePlayerActivity unchanged.
        MobilePlayerActivity.show(context, roomId, from);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openRoomFrom(Context context, String roomId, int from) {
        // Same as openMobileRoomFrom but opens the landscape PlayerActivity.
        PlayerActivity.show(context, roomId, from);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openRoute(Context context, String roomId) {
        PlayerActivity.show(context, roomId);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openRouteWithParam(Context context, String roomId, String title) {
        MobilePlayerActivity.show(context, roomId, title);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openJumpAlt(Context context, String baseUrl) {
        SCHelpWebActivity.start(context, baseUrl);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openWebPage(Context context, String title, String url) {
        H5WebActivity.start(context, title, url);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openRoomPage(Context context, String title, String url, boolean autoTitle) {
        H5WebActivity.start(context, title, url, autoTitle);
    }

    /**
     * Maps a type code to a web page: 1 opens DNS_HELPER, 4 REGISTRATION_AGREEMENT and 5 IDENT.
     * Codes 2, 3 and any other value return without opening anything.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startH5WebActivity(Context context, int type) {
        switch (type) {
            case 1:
                H5WebActivity.start(context, WebPageType.DNS_HELPER);
                return;
            case 2:
            case 3:
            default:
                return;
            case 4:
                H5WebActivity.start(context, WebPageType.REGISTRATION_AGREEMENT);
                return;
            case 5:
                H5WebActivity.start(context, WebPageType.IDENT);
                return;
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openJump(Context context, String url) {
        PushH5WebViewActivity.start(context, url);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openJumpDirect(Context context, String url) {
        // Opens the URL in H5WebActivity's full-screen mode, passing false for its boolean option.
        H5WebActivity.startFullScreen(context, url, false);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startVodActivity(Context context, String vid, String time, boolean isLocal, String from) {
        // Opens the VOD player with all five values; showRouteTwo uses the shorter overload with
        // only vid and time.
        DYVodActivity.show(context, vid, time, isLocal, from);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showRouteTwo(Context context, String vid, String time) {
        DYVodActivity.show(context, vid, time);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showRouteF(Context context, String userId) {
        FeaturedVideoActivity.show(context, userId);
    }

    /**
     * Loads an ad into the given ImageView and reports it to the optional callback, which may be
     * null; every use of it is checked. The request always passes "0" to loadAdvertise, and only
     * the first returned bean is used.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void loadAdImage(final Activity activity, String[] posIds, String adType, final ImageView imageView, final ADCallback callback) {
        AdvertiseManager.getInstance(activity).loadAdvertise(activity, posIds, "0", new AdvertiseManager.AdUICallBack() {
            @Override // tv.douyu.control.manager.AdvertiseManager.AdUICallBack
            public void onSuccess(List<AdvertiseBean> beans) {
                // A null or empty list counts as a failed load.
                if (beans != null && !beans.isEmpty()) {
                    final AdvertiseBean bean = beans.get(0);
                    // A bean without an image URL counts as a failed load, and nothing is reported
                    // as displayed.
                    if (TextUtils.isEmpty(bean.getUrl())) {
                        if (callback != null) {
                            callback.onAdFailed();
                            return;
                        }
                        return;
                    }
                    // The display is reported as soon as the bean is accepted, before the click
                    // listener is attached or the callback is told.
                    AdvertiseManager.getInstance(activity).reportDisplay(activity, bean, "0");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View v) {
                            // For a CustomImageView, beans with isthird equal to 6 get the view's
                            // size and the last touch-down and touch-up coordinates copied in
                            // before the click is reported.
                            if (imageView instanceof CustomImageView && bean.isthird == 6) {
                                CustomImageView touchView = (CustomImageView) imageView;
                                bean.v_width = imageView.getWidth();
                                bean.v_height = imageView.getHeight();
                                bean.v_downX = touchView.downX;
                                bean.v_downY = touchView.downY;
                                bean.v_upX = touchView.upX;
                                bean.v_upY = touchView.upY;
                            }
                            AdvertiseManager.getInstance(activity).clickAdvertise(activity, bean);
                        }
                    });
                    if (callback != null) {
                        // The callback receives the image URL, the bean's priority as showLabel,
                        // and mkurl as the label URL.
                        ADCallback.ADBean adBean = new ADCallback.ADBean();
                        adBean.imageUrl = bean.getUrl();
                        adBean.showLabel = bean.priority;
                        adBean.labelUrl = bean.mkurl;
                        callback.onAdLoaded(adBean);
                    }
                } else if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override // tv.douyu.control.manager.AdvertiseManager.AdUICallBack
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
    }

    /**
     * Loads ads for several positions and passes the list to the optional callback. When two or
     * more beans come back, they are rebuilt in the order of posIds.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void requestAdList(Context context, final String[] posIds, String adType, final ADListCallback callback) {
        AdvertiseManager.getInstance(context).loadAdvertise(context, posIds, adType, new AdvertiseManager.AdUICallBack() {
            @Override // tv.douyu.control.manager.AdvertiseManager.AdUICallBack
            public void onSuccess(List<AdvertiseBean> beans) {
                // Lists with fewer than two beans, including null, are passed on unchanged.
                if (beans != null && beans.size() >= 2) {
                    List<AdvertiseBean> temp = new ArrayList<>();
                    // Reordering example: with posIds {"b","a"} and beans [a, b], the result is
                    // [b, a]. Beans whose posid was not requested are dropped, empty ids are
                    // skipped, and an id repeated in posIds adds its bean again.
                    for (int i = 0; i < posIds.length; i++) {
                        if (!TextUtils.isEmpty(posIds[i])) {
                            for (AdvertiseBean bean : beans) {
                                if (bean.posid.equals(posIds[i])) {
                                    temp.add(bean);
                                }
                            }
                        }
                    }
                    beans = temp;
                }
                if (callback != null) {
                    // The callback gets the reordered list or the original one; it may be null or
                    // empty.
                    callback.onAdLoaded(beans);
                }
            }

            @Override // tv.douyu.control.manager.AdvertiseManager.AdUICallBack
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onAdFailed(code, msg);
                }
            }
        });
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showAdvertiseList(Context context, List<AdvertiseBean> os, String posId) {
        // Reports display of a whole list of ads at once for one position.
        AdvertiseManager.getInstance(context).reportDisplays(context, os, posId);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void reportAdvertiseShow(Context context, AdvertiseBean bean, String posId) {
        AdvertiseManager.getInstance(context).reportDisplay(context, bean, posId);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showAdvertise(Activity activity, AdvertiseBean bean) {
        // Delegates the click handling for an already loaded ad to AdvertiseManager.
        AdvertiseManager.getInstance(activity).clickAdvertise(activity, bean);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showAdvertiseWithTitle(Activity activity, String text, AdvertiseBean bean) {
        // Same as showAdvertise, with extra text passed to clickAdvertise.
        AdvertiseManager.getInstance(activity).clickAdvertise(activity, text, bean);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startCountrySelect(Activity context, int requestCode) {
        // Does nothing when the activity is null or requestCode is zero or negative, since no
        // result could be matched.
        if (context != null && requestCode > 0) {
            Intent intent = new Intent(context, CountryChooseActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startFindPasswordActivity(Activity context, int type, int requestCode) {
        // Same guards as startCountrySelect; the page opened is always the FIND_PWD web page.
        if (context != null && requestCode > 0) {
            ChangePwdActivity.startForResult(context, WebPageType.FIND_PWD, requestCode);
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void notifyLoginSuccess() {
        // Starts the first-recharge check after login, passing null as its argument.
        FirstRecharge6RmbMgr.INSTANCE.checkForFirstRecharge6Rmb(null);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean isNoviceGuideEnabled(boolean isVertical) {
        // Availability of the first-recharge offer for the given orientation, taken from
        // FirstRecharge6RmbMgr.
        return FirstRecharge6RmbMgr.INSTANCE.isAvailable(isVertical);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startMessagePolling() {
        // Paired with the stopPolling call in logout(Activity).
        PollingSendMessageManager.getInstance().startPolling();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onUserSwitched() {
        VDUserSwitcherUtils.getInstance().fetchUserSwitch();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void registerPush(Context context) {
        // Syncs the push remind switch; no registration happens beyond that call.
        DYPushManager.getInstance().syncRemindSwitch(context);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getLevelName(String rid) {
        // Looks up the rank name through the application-level RankInfoManager, so no caller
        // context is needed.
        return RankInfoManager.getInstance(SoraApplication.getInstance()).getRankName(rid);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void resetUserState() {
        // Clears cached user badges; login state itself is untouched.
        UserBadgeManager.getInstance().clear();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onLogout() {
        DYSDKBridgeUtil.logout();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void pauseVideoUploads() {
        // Pauses every upload in PluginVideoRecorder; clearVideoUploads removes them instead.
        PluginVideoRecorder.pauseAllUploads();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void clearVideoUploads() {
        PluginVideoRecorder.cleanAllUploads();
    }

    /**
     * Has no body, so a password change triggers nothing on this side.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onPasswordChanged() {
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onLogin() {
        // Counterpart of onLogout; both only notify DYSDKBridgeUtil.
        DYSDKBridgeUtil.login();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public SharedPreferences getPrefs(String pref) {
        // Opens a private preference file by name through the application context; the same name
        // always gives the same file.
        return SoraApplication.getInstance().getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fixed five-slot array: slots 0 to 3 hold room id, cid1, cid2 and cid3 from a
     * mobile or audio player, and slot 4 holds the vid from the VOD activity. Any other activity,
     * or a player whose mRoomInfo is null, leaves those slots null; room slots and the vid are
     * never filled together.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String[] getCurrentRoomData(Activity context) {
        RoomInfoBean bean = null;
        String[] data = new String[5];
        if (context instanceof MobilePlayerActivity) {
            bean = ((MobilePlayerActivity) context).mRoomInfo;
        } else if (context instanceof AudioPlayerActivity) {
            bean = ((AudioPlayerActivity) context).mRoomInfo;
        } else if (context instanceof DYVodActivity) {
            data[4] = ((DYVodActivity) context).getVid();
        }
        if (bean != null) {
            data[0] = bean.getRoomId();
            data[1] = bean.getCid1();
            data[2] = bean.getCid2();
            data[3] = bean.getCid3();
        }
        return data;
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getAppVersion() {
        // This and the other getters below read the global-variables object of SoraApplication,
        // the same object the set methods further down write to.
        return SoraApplication.getInstance().getGlobalVaries().getAppVersion();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getAnchorLevelIconUrl(String mobile) {
        // Passes the argument named mobile to AnthorLevelManager to find the icon URL.
        return AnthorLevelManager.getInstance().getIconUrl(mobile);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openVerticalCategory(Activity context, String rid, String tn, String chanelId, boolean headLine, Game game) {
        // Opens the second-level category page with all six values passed through, including the
        // Game object.
        LaunchUtils.openMZSecondLevel(context, rid, tn, chanelId, headLine, game);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getChannelId() {
        // Channel id read from the manifest through ManifestUtil.
        return ManifestUtil.getChannelId();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getDeviceId() {
        return SoraApplication.getInstance().getGlobalVaries().getDeviceId();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean isNoblePay() {
        return SoraApplication.getInstance().getGlobalVaries().isNoblePay();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getCountry() {
        return SoraApplication.getInstance().getGlobalVaries().getCountry();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public double getRatio() {
        return SoraApplication.getInstance().getGlobalVaries().getRatio();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getPhone() {
        return SoraApplication.getInstance().getGlobalVaries().getPhone();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getSessionId() {
        return SoraApplication.getInstance().getGlobalVaries().getSessionId();
    }

    /**
     * Shows the success dialog for a noble purchase by the user; the listener is attached before
     * show(), so any dismissal, by button or back key, finishes the activity.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onNoblePaySuccessForSelf(final Activity activity, NoblePayUserInfo userInfo) {
        PayNobleSuccessDialog dialog = new PayNobleSuccessDialog(activity, userInfo);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public NoblePayUserInfo getNoblePayUserInfo() {
        return SoraApplication.getInstance().getGlobalVaries().getNoblePayUserInfo();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setNoblePayUserInfo(NoblePayUserInfo info) {
        // Stored in the global variables, where getNoblePayUserInfo reads it back.
        SoraApplication.getInstance().getGlobalVaries().setNoblePayUserInfo(info);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setAvatar(String url) {
        SoraApplication.getInstance().getGlobalVaries().setAvatar(url);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setPayOrdered(boolean isHiddenRecharge) {
        SoraApplication.getInstance().getGlobalVaries().setPayOrdered(isHiddenRecharge);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setSessionId(String url) {
        // The argument named url is stored as the session id that getSessionId returns.
        SoraApplication.getInstance().getGlobalVaries().setSessionId(url);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setScale(double rate) {
        // Stored as the ratio that getRatio returns.
        SoraApplication.getInstance().getGlobalVaries().setRatio(rate);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setNickname(String title) {
        SoraApplication.getInstance().getGlobalVaries().setNickname(title);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setYubaLocationResult(String title) {
        SoraApplication.getInstance().getGlobalVaries().setYubaLocationResult(title);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public WelcomeEffectBean getWelcomeEffect(String key) {
        // Looks up the welcome effect by key in the global variables; no parsing happens here.
        return SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(key);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public NobleSymbolBean getNobleSymbol(String level) {
        // Symbol data for a noble level comes from NobleManager.
        return NobleManager.getInstance().getNobleSymbol(level);
    }

    /**
     * Same flow as onNoblePaySuccessForSelf, but with the dialog shown after buying for another
     * user.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onNoblePaySuccessForOther(Activity activity, NoblePayUserInfo userInfo) {
        SendNobleSuccessDialog dialog = new SendNobleSuccessDialog(activity, userInfo);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void updateRemindTag(String roomId, String cateId, boolean attentionTo) {
        // Logged at error level on every call, whatever the flag value.
        MasterLog.error(TAG, "attentionRoom", roomId, Boolean.valueOf(attentionTo));
        // Sets or clears the remind tag for a room and category with no context; logout(Activity)
        // uses the same call for the uid tag.
        DYPushManager.getInstance().setRemindTags(null, roomId, cateId, attentionTo);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setBooleanValue(String vid, boolean attentionTo) {
        MasterLog.error(TAG, "attentionVod", vid, Boolean.valueOf(attentionTo));
        // Follow state for a VOD is handed to DYPushManager together with its vid.
        DYPushManager.getInstance().setVodAttention(vid, attentionTo);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void notifyLogoutFinished() {
        // Posts an event telling subscribers to refresh the VOD follow list.
        EventBus.getDefault().post(new UpdateMyVodFollowEvent());
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openDnsHelper(Context context) {
        // Same page as startH5WebActivity with type 1.
        H5WebActivity.start(context, WebPageType.DNS_HELPER);
    }

    /**
     * Runs the new-user invite step and reports "succ" to the callback when it ends. With the
     * invite switch off, the callback fires at once and no manager is created; the callback is
     * used without a null check.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void checkNewUser(Activity activity, final DefaultStringCallback callback) {
        if (!AppConfig.getInstance().isInviteSwitchOn()) {
            callback.onSuccess("succ");
            return;
        }
        if (this.inviteUserManager == null) {
            this.inviteUserManager = new InviteUserManager();
            this.inviteUserManager.setInviteDialogListener(new InviteUserManager.IInviteDialogListener() {
                @Override // tv.douyu.control.manager.InviteUserManager.IInviteDialogListener
                public void hideInviteDialog() {
                    callback.onSuccess("succ");
                }
            });
        }
        // Shows the dialog on every call, reusing the manager created earlier.
        this.inviteUserManager.showInviteDialog(activity);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setPlayerMode(int type) {
        // Hands the type straight to DYSDKBridgeUtil.
        DYSDKBridgeUtil.a(type);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onRechargeSuccess() {
        SDKBridge.rechargeFinish();
    }

    /**
     * Ends the invite step started by checkNewUser. The listener is detached before
     * dismissDialog(), so a hide notice raised while dismissing has no listener to reach, and the
     * field is cleared so the next checkNewUser builds a new manager with its new callback.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onNewUserChecked() {
        if (this.inviteUserManager != null) {
            this.inviteUserManager.setInviteDialogListener(null);
            this.inviteUserManager.dismissDialog();
            this.inviteUserManager = null;
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openAnchorPage(Context context, String uid) {
        VideoAuthorCenterActivity.show(context, uid);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startFastNickname(Context context) {
        // Opens the nickname screen with the "fast" mode string.
        UpdateNicknameActivity.show(context, "fast");
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openAuthorPage(Context context, String vodAuthorName, String videoId) {
        // Opens the author center by name and video id; openAnchorPage uses the overload that
        // takes a uid.
        VideoAuthorCenterActivity.show(context, vodAuthorName, videoId);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startCategory(Activity activity, Game game) {
        LiveSecondaryActivity.launch(activity, game);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openPersonalInfo(Context context) {
        // Fetches the RN provider from the router; when none is registered the call does nothing.
        IModuleRnProvider rnProvide = DYRouter.getInstance().navigation(IModuleRnProvider.class);
        if (rnProvide != null) {
            rnProvide.openPersonalInfo(context);
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openDownloadManager(Context context) {
        DownLoadManagerActivity.startActivity(context);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getUserToken() {
        return UserInfoManger.getInstance().getTokenString();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean isSupported() {
        // Reports whether hardware decoding is enabled in Config.
        return Config.getInstance(SoraApplication.getInstance()).isHardwareDecoder();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openH5Page(Context context, String rid, Bundle params) {
        // Opens the hybrid page for rid, passing the params bundle as given.
        HybridActivity.start(context, rid, params);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void navigateRoute(Context context, String uid) {
        AdWebActivity.start(context, uid);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showWelcome(Context context) {
        Bundle bundle = new Bundle();
        // MainActivity receives dispatch_tag 101 in its bundle and acts on it.
        bundle.putInt("dispatch_tag", 101);
        MainActivity.show(context, bundle);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean isNetDiagnosisInstalled() {
        // Checks RePlugin for an installed plugin named "nettool".
        return RePlugin.isPluginInstalled("nettool");
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getShuMeiId() {
        return AppConfig.getInstance().getShuMeiId();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean isSupportedFeature(Context context) {
        // Returns AdvertiseManager's pending flag for the given context.
        return AdvertiseManager.getInstance(context).getPending();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onLoginSuccess(Activity activity) {
        // After login, AdvertiseManager handles the return to the main page.
        AdvertiseManager.getInstance(activity).returnToMain(activity);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String resolveUrl(String url, Context context) {
        // Replaces ad macros in the URL via AdMacroRpcConstants; the context is passed on.
        return AdMacroRpcConstants.replaceMacros(url, context);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public Fragment getFragment() {
        // Returns a new MoreFragment instance on every call.
        return MoreFragment.newInstance();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void showRouteJ(Context context, String roomId) {
        // Game center entry by id only. The three game-center openers build the same bundle: an
        // AdWebBean under "adweb" and auto_title set to true.
        Intent intent = new Intent(context, GameCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(roomId));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openGameCenter(Context context, String roomId, String title) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(roomId, title));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openGameCenterWithSource(Context context, String roomId, String title, String source) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same bundle as openGameCenter, with the title passed to AdWebBean as well.
        bundle.putSerializable("adweb", AdWebBean.newInstance(roomId, title));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The source is saved only after the activity start has been requested.
        GameReserveIdsManager.getInstance().saveChan2_key(source);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openH5Game(Context context, H5GameBean.H5GameInfo newInstance, boolean isLocal) {
        // Wraps the game info and the local flag into an AdWebBean for the H5 game page.
        H5GameWebActivity.start(context, AdWebBean.newInstance(newInstance, isLocal));
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public List<String> getH5GameList() {
        // History ids written by saveH5Game and cleared by clearUserRecords.
        return H5GameManager.getInstance().getHistoryIds();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void saveH5Game(H5GameBean.H5GameInfo downInfo) {
        H5GameManager.getInstance().saveGameHistory(downInfo);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void logoutUser() {
        UserInfoManger.getInstance().logout();
    }

    /**
     * False for a null, empty or unparsable string and for an empty JSON array, since
     * parseRoomInfoList returns null or an empty list in those cases.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean hasRooms(String jsonRoomInfo) {
        List<RoomInfoBean> rooms = parseRoomInfoList(jsonRoomInfo);
        return (rooms == null || rooms.isEmpty()) ? false : true;
    }

    /**
     * Joins the room nicknames with "、", appends content, and colors only the nickname part
     * #FF921B. Nicknames A and BB with content "x" give "A、BBx", colored from 0 to 4. With no
     * rooms the result is null, and a null nickname is appended by StringBuilder as "null".
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public SpannableString buildHighlightText(String jsonRoomInfo, String content) {
        SpannableString spannableString = null;
        List<RoomInfoBean> roomInfoBeans = parseRoomInfoList(jsonRoomInfo);
        if (roomInfoBeans != null && !roomInfoBeans.isEmpty()) {
            StringBuilder nickName = new StringBuilder();
            int length = roomInfoBeans.size();
            for (int i = 0; i < length; i++) {
                nickName.append(roomInfoBeans.get(i).getNickname());
                if (i < length - 1) {
                    nickName.append("、");
                }
            }
            spannableString = new SpannableString(nickName + content);
            // The span ends at the nickname length, so content after it stays uncolored;
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF921B")), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Opens the room at the index given by DYNumberUtils.randomInt(0, size - 1). With one room both bounds
     * are 0. Room type "1" opens the audio player, vertical rooms the mobile player, and the rest
     * PlayerActivity.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String openRandomRoom(Activity activity, String jsonRoomInfo) {
        // Stays empty when no room could be parsed, so callers get "" and no activity starts.
        String roomId = "";
        List<RoomInfoBean> roomInfoBeans = parseRoomInfoList(jsonRoomInfo);
        if (roomInfoBeans != null && !roomInfoBeans.isEmpty()) {
            RoomInfoBean roomInfo = roomInfoBeans.get(DYNumberUtils.randomInt(0, roomInfoBeans.size() - 1));
            roomId = roomInfo.getRoomId();
            // TextUtils.equals handles a null room type, which then falls through to the vertical
            // check.
            if (TextUtils.equals(roomInfo.getRoomType(), "1")) {
                AudioPlayerActivity.show(activity, roomId);
            } else if (roomInfo.isVertical()) {
                MobilePlayerActivity.show(activity, roomId);
            } else {
                PlayerActivity.show(activity, roomId);
            }
        }
        return roomId;
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openAnchorGroup(String cid) {
        SDKBridge.openAnchorGroup(cid);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openTopicDetail(String originParams, String roomId) {
        SDKBridge.openTopicDetail(originParams, roomId);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void clearUserCache() {
        SDKBridge.pullAnchorDynamicUnread();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void onRecordFinish(String originParams) {
        SDKBridge.onRecordFinish(originParams);
    }

    /**
     * Turns a JSON array into RoomInfoBean objects with fastjson. It returns null for a null or
     * empty string and for any parse exception, which is logged but not rethrown; callers treat
     * null and an empty list the same way.
     */
    private List<RoomInfoBean> parseRoomInfoList(String jsonRoomInfo) {
        List<RoomInfoBean> roomInfoBeans = null;
        if (!TextUtils.isEmpty(jsonRoomInfo)) {
            try {
                roomInfoBeans = JSON.parseArray(jsonRoomInfo, RoomInfoBean.class);
            } catch (Exception e) {
                MasterLog.info(Log.getStackTraceString(e));
            }
        }
        return roomInfoBeans;
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void closeFloatPlayer() {
        // Releases the floating player through LPVideoFloatManager.
        LPVideoFloatManager.getInstance().release();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openTypeOneRoom(Context context, String entrance) {
        // The argument named entrance is passed to AudioPlayerActivity.show.
        AudioPlayerActivity.show(context, entrance);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void share(String shareSource, String roomId, String roomName, String txt, String pic, Map<String, String> remark, String source, YBShareCallBack callBack) {
        // All share values, including the remark map and the callback, go unchanged to
        // YBShareHelper.shareGeneral.
        YBShareHelper.shareGeneral(shareSource, roomId, roomName, txt, pic, remark, source, callBack);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startLauncher(Context context) {
        // A null context is ignored instead of starting the splash screen.
        if (context != null) {
            context.startActivity(new Intent(context, SplashActivity.class));
        }
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void clearUserRecords() {
        // Clears the H5 game history that getH5GameList reads.
        H5GameManager.getInstance().clearHistory();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getWebHost() {
        return APIHelper.B;
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openLink(Context context, String link, String title) {
        // Makes the same call as openGameDetail.
        tv.douyu.gamecenter.activity.GameCenterActivity.start(context, link, title);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openGameDetail(Context context, String link, String title) {
        tv.douyu.gamecenter.activity.GameCenterActivity.start(context, link, title);
    }

    /**
     * Returns the image of the first gift whose id matches, unlike getGiftPrice, where the last
     * match wins. It returns "" when the map is null or holds no such id, and uses the application
     * instance, so no caller context is needed.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public String getGiftIconUrl(String giftId) {
        Map<String, GiftBean> gift_all = LPGiftManager.getInstance(SoraApplication.getInstance()).getGiftMap();
        if (gift_all != null) {
            for (GiftBean bean : gift_all.values()) {
                if (TextUtils.equals(giftId, bean.getId())) {
                    return bean.getMimg();
                }
            }
        }
        return "";
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public boolean isLaunchActivity(String className) {
        // Compares against SplashActivity's fully qualified name, so a simple class name never
        // matches.
        return TextUtils.equals(SplashActivity.class.getName(), className);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void setLaunchRemind(String launchRemind) {
        // Stores the launch remind value in RemindManager; notifyRemindChanged triggers its
        // refresh.
        RemindManager.setLaunchRemind(launchRemind);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void notifyRemindChanged() {
        RemindManager.refresh();
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startWebActivity(Activity activity, String title, String url, boolean withToolbar) {
        // Uses the same four-argument H5WebActivity.start overload as openRoomPage, with
        // withToolbar in the boolean slot.
        H5WebActivity.start(activity, title, url, withToolbar);
    }

    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void startUpCenter(Activity activity, String link) {
        // Opens the link with the one-string H5WebActivity.start overload.
        H5WebActivity.start(activity, link);
    }

    /**
     * Opens the main page from a place that holds no activity, so a new task is asked for.
     */
    @Override // com.evmeto.module.base.provider.IModuleAppProvider
    public void openAppPage() {
        Intent intent = new Intent(SoraApplication.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SoraApplication.getInstance().startActivity(intent);
    }
}
