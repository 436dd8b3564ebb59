/*
 * Gates the start of mobile-game screen live streaming and then opens ScreenPreLiveActivity.
 * launch checks the OS version and a permission, then either shows a login dialog tagged by
 * FromType, or refreshes the user info and, in the refresh callback, routes to phone binding or to
 * startPreLive. startPreLive attaches whichever bundle a constructor supplied, preferring the fast
 * bundle over the SDK bundle, under one shared extra key. The nested LiveBundle types carry
 * category ids and names and build the category label shown to the user.
 */
package com.dy.live.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.activity.screenprelive.ScreenPreLiveActivity;
import com.dy.live.bean.SDKOneKeyLiveBean;
import com.dy.live.dyinterface.IntentKeys;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.UserInfoRefresher;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;

public class MobileGameLiveLauncher implements IntentKeys, SHARE_PREF_KEYS {
    /**
     * Both bundle kinds are stored under this one key; getType on the extracted LiveBundle returns
     * TYPE_FAST or TYPE_SDK to tell them apart.
     */
    public static final String FAST_LIVE_BUNDLE_KEY = "fastLiveBundle";
    /**
     * Passed to MobileBindActivity.startForResult when the user has neither an own room nor a
     * bound phone; the result goes back to the calling activity, and this class does not handle
     * it.
     */
    public static final int MOBILE_BIND_REQUEST_CODE = 101;

    private SDKLiveBundle sdkLiveBundle;
    private FastLiveBundle fastLiveBundle;

    /**
     * Stays COMMON for the constructors that take no FromType, which makes showLoginDialog use the
     * plain two-argument overload.
     */
    private FromType fromType = FromType.COMMON;
    /**
     * Created on the first launch that gets past the login check and reused by later launches of
     * the same launcher, so it keeps the activity from that first call.
     */
    private UserInfoRefresher refresher;

    public MobileGameLiveLauncher() {
    }

    /**
     * fromType stays COMMON and fastLiveBundle stays null, so startPreLive attaches this SDK
     * bundle.
     */
    public MobileGameLiveLauncher(SDKLiveBundle bundle) {
        this.sdkLiveBundle = bundle;
    }

    public MobileGameLiveLauncher(@NonNull FromType fromType, FastLiveBundle fastLiveBundle) {
        this.fromType = fromType;
        this.fastLiveBundle = fastLiveBundle;
    }

    public MobileGameLiveLauncher(@NonNull FromType fromType) {
        this.fromType = fromType;
    }

    public void launch(Activity activity) {
        launch(false, activity);
    }

    /**
     * isFinish only matters once startPreLive runs; it asks for the calling screen to be closed
     * after the pre-live screen opens.
     */
    public void launch(boolean isFinish, Activity activity) {
        // Below Lollipop the launch stops here with a toast, before the permission check or any
        // user checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show("安卓5.0以下系统不支持手游直播功能");
            return;
        }
        // When the permission is not granted the method returns without launching, and nothing
        // here retries, so launch has to be called again later.
        boolean isGranted = DYPermissionUtils.checkPermission(activity, 19);
        if (!isGranted) {
            return;
        }

        final UserInfoManger userInfo = UserInfoManger.getInstance();
        // Without a nickname no refresh happens; only the login dialog is shown and the launch
        // ends.
        if (!userInfo.hasNickname()) {
            showLoginDialog(activity);
        } else {
            if (refresher == null) {
                refresher = new UserInfoRefresher(activity);
            }
            // The room and phone checks run inside the callback so they read the flags after the
            // refresh.
            refresher.refresh(new UserInfoRefresher.Callback() {
                @Override
                public void onRefreshed() {
                    // Outcomes: own room goes straight to startPreLive; no room and no bound phone
                    // opens phone binding; no room but a bound phone also goes to startPreLive.
                    if (!userInfo.hasOwnRoom()) {
                        if (!userInfo.isPhoneBound()) {
                            MobileBindActivity.startForResult(activity, 1, MOBILE_BIND_REQUEST_CODE);
                        } else {
                            /**
                             * 已经登录
                             * 已经绑定手机
                             * 版本>=lop
                             */
                            startPreLive(isFinish,activity);
                        }
                    } else {
                        startPreLive(isFinish,activity);
                    }
                }
            });
        }
    }

    private void showLoginDialog(Activity activity) {
        // The two fragment sources pass an extra tag string and 1 to the login dialog; COMMON and
        // any other value fall to the default overload.
        switch (fromType) {
            case RECO_FRAGMENT:
                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_open_ctypelive_home", 1);
                break;
            case MORE_FRAGMENT:
                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_open_ctypelive_my", 1);
                break;
            default:
                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName());
                break;
        }
    }

    private void startPreLive(boolean isFinish,Activity activity) {
        // The event is posted before the new activity starts.
        EventBus.getDefault().post(new BaseEvent(20));
        Intent intent = new Intent(activity, ScreenPreLiveActivity.class);
        // If both bundles were set the fast bundle wins; with neither, the intent carries no
        // bundle extra.
        if (fastLiveBundle != null) {
            intent.putExtra(FAST_LIVE_BUNDLE_KEY, fastLiveBundle);
        } else if (sdkLiveBundle != null) {
            intent.putExtra(FAST_LIVE_BUNDLE_KEY, sdkLiveBundle);
        }
        activity.startActivity(intent);
        // The new screen fades in while the current one holds in place.
        activity.overridePendingTransition(air.tv.douyu.comics.R.anim.fade_in_200, air.tv.douyu.comics.R.anim.hold);
        // With isFinish, a PlayerActivity is not finished; the same event is posted a second time
        // instead, while any other activity is finished.
        if (isFinish){
            if(activity instanceof PlayerActivity){
                EventBus.getDefault().post(new BaseEvent(20));
            }else{
                activity.finish();
            }
        }
    }

    /**
     * Common view of both bundle kinds, so the category fields can be read without knowing where
     * they came from.
     */
    public interface LiveBundle {
        int TYPE_FAST = 0;
        int TYPE_SDK = 1;

        int getType();

        String buildFullCateName();

        String getCid2();

        String getCid3();

        String getCateName2();

        String getCateName3();
    }

    /**
     * Holds appId and packageName from the constructor and a category bean set later; each
     * category getter delegates to that bean and returns "" while it is unset.
     */
    public static class SDKLiveBundle implements LiveBundle, Serializable {
        private String appId;
        private String packageName;

        private SDKOneKeyLiveBean mSDKOneKeyLiveBean;

        public SDKLiveBundle(String appId, String packageName) {
            this.appId = appId;
            this.packageName = packageName;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Returns null until setSDKOneKeyLiveBean has been called.
         */
        @NonNull
        public SDKOneKeyLiveBean getSDKOneKeyLiveBean() {
            return mSDKOneKeyLiveBean;
        }


        public void setSDKOneKeyLiveBean(@NonNull SDKOneKeyLiveBean mSDKOneKeyLiveBean) {
            this.mSDKOneKeyLiveBean = mSDKOneKeyLiveBean;
        }



        /**
         * The category bean is left out of this text.
         */
        @Override
        public String toString() {
            return "SDKLiveBundle{" +
                    "appId='" + appId + '\'' +
                    ", packageName='" + packageName + '\'' +
                    '}';
        }


        @Override
        public int getType() {
            return TYPE_SDK;
        }

        @Override
        public String buildFullCateName() {
            // With no bean the label is empty, while a bean with an empty cateName2 gives the
            // choose-category prompt.
            if (mSDKOneKeyLiveBean == null) {
                return "";
            }
            // Same rule as FastLiveBundle: cateName2 "A" with cateName3 "B" gives "A-B", with an
            // empty cateName3 gives "A", and an empty cateName2 gives the prompt whatever
            // cateName3 holds.
            return TextUtils.isEmpty(mSDKOneKeyLiveBean.getCateName2()) ? "请选择分类"
                    : TextUtils.isEmpty(mSDKOneKeyLiveBean.getCateName3()) ?
                    mSDKOneKeyLiveBean.getCateName2() :
                    mSDKOneKeyLiveBean.getCateName2() + "-" + mSDKOneKeyLiveBean.getCateName3();
        }

        @Override
        public String getCid2() {
            return mSDKOneKeyLiveBean == null ? "" : mSDKOneKeyLiveBean.getCid2();
        }

        @Override
        public String getCid3() {
            return mSDKOneKeyLiveBean == null ? "" : mSDKOneKeyLiveBean.getCid3();
        }

        @Override
        public String getCateName2() {
            return mSDKOneKeyLiveBean == null ? "" : mSDKOneKeyLiveBean.getCateName2();
        }

        @Override
        public String getCateName3() {
            return mSDKOneKeyLiveBean == null ? "" : mSDKOneKeyLiveBean.getCateName3();
        }
    }


    /**
     * Holds category ids and names directly as plain fields, set by the constructor or setters.
     */
    public static class FastLiveBundle implements LiveBundle, Serializable {
        private String cid2;
        private String cateName2;
        private String cid3;
        private String cateName3;

        public FastLiveBundle(String cid2, String cateName2, String cid3, String cateName3) {
            this.cid2 = cid2;
            this.cateName2 = cateName2;
            this.cid3 = cid3;
            this.cateName3 = cateName3;
        }

        public String getCid2() {
            return cid2;
        }

        public void setCid2(String cid2) {
            this.cid2 = cid2;
        }

        public String getCateName2() {
            return cateName2;
        }

        public void setCateName2(String cateName2) {
            this.cateName2 = cateName2;
        }

        public String getCid3() {
            return cid3;
        }

        public void setCid3(String cid3) {
            this.cid3 = cid3;
        }

        public String getCateName3() {
            return cateName3;
        }

        public void setCateName3(String cateName3) {
            this.cateName3 = cateName3;
        }

        @Override
        public int getType() {
            return TYPE_FAST;
        }

        @Override
        public String buildFullCateName() {
            // Example: cateName2 "A" and cateName3 "B" give "A-B"; cateName3 null gives "A";
            // cateName2 empty gives the prompt text.
            return TextUtils.isEmpty(cateName2) ? "请选择分类" : TextUtils.isEmpty(cateName3) ? cateName2 : cateName2 + "-" + cateName3;
        }

        @Override
        public String toString() {
            return "FastLiveBundle{" +
                    "cid2='" + cid2 + '\'' +
                    ", cateName2='" + cateName2 + '\'' +
                    ", cid3='" + cid3 + '\'' +
                    ", cateName3='" + cateName3 + '\'' +
                    '}';
        }
    }

    /**
     * Read only by showLoginDialog to pick the login dialog variant.
     */
    public enum FromType {
        COMMON,
        RECO_FRAGMENT,
        MORE_FRAGMENT
    }
}
