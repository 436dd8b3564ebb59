/*
 * Sets up the Yuba module once per process through a lazily created singleton, and does different
 * work depending on which process it runs in. init keeps the Application and reads a dev-mode
 * flag. In the process named after the package it starts LaunchService and registers the
 * float-ball and SDK event listeners. In the ":yuba" process it initialises Fresco, builds the
 * React Native host, starts InitializeService and tracks started activities. Process names are
 * derived from the package name and cached after the first lookup, and onDestroy stops the launch
 * service and clears listeners, video info and stored launch options.
 */
package com.evmeto.yuba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.localbridge.IMBridge;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.interfaces.iminterfaces.OnHideFloatBallCallback;
import com.evmeto.yuba.bean.videoupload.VideoDynamicUploadController;
import com.evmeto.yuba.module.LocalBridgeJumpModule;
import com.evmeto.yuba.reactnative.component.EmptyAct;
import com.evmeto.yuba.service.InitializeService;
import com.evmeto.yuba.service.LaunchService;
import com.evmeto.yuba.service.RemoteEventModule;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.FrescoUtil;
import com.evmeto.yuba.util.ProperPrefs;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.views.AccountBannedActivity;
import com.evmeto.yuba.views.DynamicCommentActivity;
import com.evmeto.yuba.views.DynamicForwardActivity;
import com.evmeto.yuba.views.DynamicReportActivity;
import com.evmeto.yuba.views.ImagePickerActivity;
import com.evmeto.yuba.views.ImagePickerCropActivity;
import com.evmeto.yuba.views.ImagePickerPreviewActivity;
import com.evmeto.yuba.views.ImagePickerPreviewDelActivity;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.views.LivingRoomCommentTranslucentActivity;
import com.evmeto.yuba.views.LotteryPostActivity;
import com.evmeto.yuba.views.LotteryPrizesActivity;
import com.evmeto.yuba.views.MentionActivity;
import com.evmeto.yuba.views.MyFollowGroupActivity;
import com.evmeto.yuba.views.PostAnswerActivity;
import com.evmeto.yuba.views.PostReleaseActivity;
import com.evmeto.yuba.views.SchemeActivity;
import com.evmeto.yuba.views.ShareListActivity;
import com.evmeto.yuba.views.ThemePostActivity;
import com.evmeto.yuba.views.TopicSearchActivity;
import com.evmeto.yuba.views.VotePostActivity;
import com.evmeto.yuba.views.ZoneActivity;
import com.evmeto.yuba.widget.jcvideo.JCUtils;
import com.facebook.react.ReactNativeHost;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class YubaApplication {
    /**
     * getApplication reads through this reference, so it returns null before init has run.
     */
    private WeakReference<Application> mApplicationRef;
    /**
     * The three name fields stay empty until first computed; the getters fill them lazily once an
     * Application is available.
     */
    private String mProcessName;
    private String mProcessNameDy;
    private String mProcessNameYb;
    private ReactNativeHost mReactNativeHost;

    /**
     * Count of activities that have started but not yet stopped. It is changed only by
     * mLifecycleCallbacks, which is registered only in the ":yuba" process.
     */
    private int mForegroundActivities;
    private static YubaApplication mInstance;
    /**
     * The Application given to init(), for the static helpers of Yuba.
     */
    public static Application mApplication;

    private YubaApplication() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static YubaApplication getInstance() {
        if (mInstance == null) {
            synchronized (YubaApplication.class) {
                if (mInstance == null) {
                    mInstance = new YubaApplication();
                }
            }
        }
        return mInstance;
    }

    public Application getApplication() {
        return mApplicationRef != null ? mApplicationRef.get() : null;
    }

    /**
     * Must run before isInDyProcess or isInYbProcess, because the process-name getters need the
     * Application. In a process matching neither name, only the references and nothing else are
     * set up.
     */
    public void init(Application application) {
        mApplicationRef = new WeakReference<>(application);
        mApplication = application;
        // The dev-mode flag is read in both processes; a missing "devMode" key gives 0.
        if (isInDyProcess() || isInYbProcess()) {
            SharedPreferences preferences = application.getSharedPreferences("SDKBridge", Context.MODE_PRIVATE);
            Const.setDevMode(preferences.getInt("devMode", 0));
        }
        if (isInDyProcess()) {
            LaunchService.start(application);
            IMBridge.setOnHideFloatBallCallback(mHideFloatBallCallback);
            Yuba.addOnSDKEventListener(mOnSDKEventListener);
        } else if (isInYbProcess()) {//在yb进程中初始化RN
            FrescoUtil.init(application);
            mReactNativeHost = new BaseReactNativeHost(application);
            InitializeService.start(application);//YbProcess 初始化
            // Registering here means the foreground count is kept only in the ":yuba" process.
            application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }

    public boolean isInDyProcess() {
        // Relies on init having run; before that getProcessName returns null and the comparison
        // cannot be made.
        return getProcessName().equals(getProcessNameDy());
    }

    public boolean isInYbProcess() {
        return getProcessName().equals(getProcessNameYb());
    }

    private String getProcessName() {
        // Only a non-empty result is kept, so an empty name is looked up again on the next call.
        if (TextUtils.isEmpty(mProcessName) && getApplication() != null) {
            mProcessName = Util.getProcessName(getApplication());
        }
        return mProcessName;
    }

    private String getProcessNameDy() {
        if (TextUtils.isEmpty(mProcessNameDy) && getApplication() != null) {
            mProcessNameDy = getApplication().getPackageName();
        }
        return mProcessNameDy;
    }

    private String getProcessNameYb() {
        if (TextUtils.isEmpty(mProcessNameYb) && getApplication() != null) {
            // For a package p, the result is "p:yuba", so this check matches only that one
            // secondary process.
            mProcessNameYb = getApplication().getPackageName() + ":yuba";
        }
        return mProcessNameYb;
    }

    /**
     * Does nothing once the Application is no longer available.
     */
    public void onDestroy() {
        if (getApplication() != null) {
            LaunchService.stop(getApplication());
            Yuba.clearOnSDKEventListener();
            JCUtils.clearVideoInfo(getApplication());
            clearRNLaunchOption();
        }
    }

    private void removeListener() {
        Yuba.removeOnSDKEventListener(mOnSDKEventListener);
        if (mLifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
    }

    /**
     * Clears every entry in the preferences file named by SPUtils.FILE_NAME, then calls apply so
     * that the emptied state is written.
     */
    private void clearRNLaunchOption() {
        ProperPrefs preferences = new ProperPrefs(YubaApplication.getInstance().getApplication(), SPUtils.FILE_NAME);
        preferences.clear();
        preferences.apply();
    }


    /**
     * Returns null outside the ":yuba" process, because only that branch of init creates the host.
     */
    ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * Gives IMBridge the fully-qualified class names of activities for which it asks for the float
     * ball to be hidden. This is set only in the package-named process, and each call builds a new
     * fixed-size list.
     */
    private OnHideFloatBallCallback mHideFloatBallCallback = new OnHideFloatBallCallback() {
        @Override
        public List<String> getHideFloatBallClass() {
            return Arrays.asList(
                    SchemeActivity.class.getName(),            //着陆页
                    PostReleaseActivity.class.getName(),        //手机发帖
                    ThemePostActivity.class.getName(),        //专题发帖
                    VotePostActivity.class.getName(),        //投票发帖
                    LotteryPostActivity.class.getName(),        //抽奖发帖
                    LotteryPrizesActivity.class.getName(),    //奖品设置
                    DynamicForwardActivity.class.getName(),    //转发
                    PostAnswerActivity.class.getName(),        //问答回复
                    DynamicCommentActivity.class.getName(),    //回复
                    LivingRoomCommentTranslucentActivity.class.getName(), //直播间评论
                    ShareListActivity.class.getName(),        //分享列表
                    MyFollowGroupActivity.class.getName(),    //群列表
                    MentionActivity.class.getName(),        //艾特好友列表
                    TopicSearchActivity.class.getName(),            //话题搜索
                    AccountBannedActivity.class.getName(),            //账号禁封
                    DynamicReportActivity.class.getName(),            //举报
                    ImagePreviewActivity.class.getName(),            //新版图片预览
                    EmptyAct.class.getName(),
                    ImagePickerActivity.class.getName(),        //图片列表选择
                    ImagePickerPreviewActivity.class.getName(),        //图片预览
                    ImagePickerPreviewDelActivity.class.getName(),        //图片预览 可删除
                    ImagePickerCropActivity.class.getName()        //图片裁剪
            );
        }
    };

    /**
     * Stays null until a caller sets it; this class only stores the controller and hands it back.
     */
    private VideoDynamicUploadController videoDynamicUploadController;

    public VideoDynamicUploadController getVideoDynamicUploadController() {
        return videoDynamicUploadController;
    }

    public void setVideoDynamicUploadController(VideoDynamicUploadController videoDynamicUploadController) {
        this.videoDynamicUploadController = videoDynamicUploadController;
    }

    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Starting A gives a count of 1. Starting B before A stops gives 2, and A then
            // stopping gives 1. Yuba is told the new count after every change.
            ++mForegroundActivities;
            Yuba.onLifecycleChange(mForegroundActivities);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --mForegroundActivities;
            Yuba.onLifecycleChange(mForegroundActivities);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
    /**
     * Parses the event as JSON and dispatches on its integer "type"; any type not listed here is
     * ignored. Bad JSON, a missing key or any exception thrown by a handler is printed and
     * dropped, so the SDK caller never sees a failure.
     */
    private OnSDKEventListener mOnSDKEventListener = new OnSDKEventListener() {
        @Override
        public void onEvent(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                switch (jsonObject.getInt("type")) {
                    case 1022:
                        // The original string is passed on, not the parsed object, so the module
                        // parses it again.
                        RemoteEventModule.getInstance().handleEvent(data);
                        break;
                    // Opens the friend's zone page only.
                    case 2001:
                        JSONObject friendExtra = jsonObject.getJSONObject("extra");
                        ZoneActivity.start(YubaApplication.getInstance().getApplication(),
                                friendExtra.getString("friend_id"),
                                friendExtra.getInt("from"));
                        break;
                    case 2002:
                        JSONObject extra = jsonObject.getJSONObject("extra");
                        String postId = extra.getString("post_id");
                        // An empty post_id is replaced with "0". A missing post_id key throws
                        // instead and ends in the catch block.
                        Yuba.openPostDetail(TextUtils.isEmpty(postId) ? "0" : postId);
                        break;
                    case 1040:
                        LocalBridgeJumpModule.openUrlJump(jsonObject.getJSONObject("extra").getString("open_url"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
