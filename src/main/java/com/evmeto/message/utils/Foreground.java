/*
 * Tracks whether the app is in the foreground across this process and a separate yuba process, and
 * reacts to call broadcasts. init registers the singleton for activity lifecycle and configuration
 * callbacks and also registers a receiver. Resumes record the top activity in a weak reference and
 * raise the main-process flags. Each pause posts a check 500 ms later that clears those flags only
 * if no activity has resumed in the meantime. Yuba state broadcasts override the main-process
 * state. Call broadcasts are either forwarded to the yuba process or shown as a response dialog on
 * the tracked activity after a random delay. The flags feed isAppForeground, needShowInnerNotify
 * and the float ball decisions.
 */
package com.evmeto.message.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.localbridge.IMBridge;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.motorcade.bean.MCCallInfo;
import com.evmeto.message.motorcade.widget.MCCaptainCallDialog;
import com.evmeto.message.views.BaseActivity;
import com.evmeto.message.widget.dialog.McResponseCallDialog;
import com.evmeto.message.widget.floatball.FloatBallManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * 应用程序工具类(生命周期等)
 */
public class Foreground implements Application.ActivityLifecycleCallbacks, ComponentCallbacks{

    /**
     * The action the receiver listens for to show a call dialog, so senders must use this exact
     * string.
     */
    public static final  String IM_ACTION_SHOW_MC_CALL  = "im_action_show_mc_call";

    /**
     * Milliseconds the pause check waits; switching screens pauses one activity and resumes the
     * next within this window, so the flags do not drop in between.
     */
    private static final int CHECK_DELAY = 500;

    private volatile static Foreground mInstance;

    // true：当前activity已暂停
    private boolean paused = true;

    /**
     * Created at class load with no Looper argument, so it binds to the looper of whichever thread
     * first touches this class, which must therefore be one with a Looper.
     */
    private static Handler mHandler = new Handler();

    /**
     * The pending pause check, kept so that a resume or a yuba foreground broadcast can remove it
     * before it runs.
     */
    private Runnable check;

    /**
     * Held weakly so a finished activity can be collected; every reader treats a cleared reference
     * as having no current activity.
     */
    private WeakReference<Activity> mActivityReference;

    private boolean                      messageForeground;
    private boolean                      mTopActivityIsMain;
    /**
     * Starts as an empty string so the contains checks in canShowCallDialog work before the first
     * resume.
     */
    private String                       currentActivityName   = "";
    private List<String>                 mHideFloatBallList;
    private boolean                      yubaProcessForeground;
    private boolean                      mainProcessForeground;
    private McResponseCallDialog         mcResponseCallDialog;
    /**
     * Stays 0 until the first configuration change, and needShowInnerNotify treats 0 as not
     * landscape.
     */
    private int                          orientation;
    private MCCaptainCallDialog          mcCaptainCallDialog;

    private Foreground() {
    }

    /**
     * 获得instance实例,没有则新建
     */
    public static Foreground getInstance() {
        if (mInstance == null) {
            synchronized (Foreground.class) {
                if (mInstance == null) {
                    mInstance = new Foreground();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化，这里是入口，参数就是application
     */
    public void init(Application app) {
        // Call only once; every call registers the lifecycle callbacks again and creates and
        // registers another receiver.
        app.registerActivityLifecycleCallbacks(this);
        app.registerComponentCallbacks(this);
        registerReceiver();
    }

    private void registerReceiver() {
        YubaReceiver receiver = new YubaReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("im_action_yuba_foreground_state");
        filter.addAction(IM_ACTION_SHOW_MC_CALL);
        // From API 33 on, a runtime receiver has to declare whether it is exported;
        // RECEIVER_NOT_EXPORTED stops other apps from delivering to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MessageApplication.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MessageApplication.context.registerReceiver(receiver, filter);
        }
    }


    /**
     * activity创建时触发
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * activity启动时触发
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        paused = false;

        // The reference is replaced only when a different activity resumes, so resuming the same
        // activity keeps its existing reference.
        if (mActivityReference != null) {
            if (activity != mActivityReference.get()) {
                mActivityReference.clear();
                mActivityReference = new WeakReference<>(activity);
            }
        } else {
            mActivityReference = new WeakReference<>(activity);
        }

        currentActivityName = activity.getClass().getName();

        // Any activity resumed in this process counts as main; only the yuba broadcast turns this
        // flag off.
        mTopActivityIsMain = true;

        mainProcessForeground = true;
        // True only for BaseActivity subclasses, and needShowInnerNotify then suppresses inner
        // notifications.
        messageForeground = activity instanceof BaseActivity;

        showFloatBall(activity);

        // Removes the check posted by the previous activity's pause, so it cannot clear the flags
        // that were just set.
        if (check != null) {
            mHandler.removeCallbacks(check);
        }
    }

    /**
     * activity暂停时触发.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null) {
            mHandler.removeCallbacks(check);
        }

        // For example, if A pauses at t and B resumes at t+100 ms, the check is removed; if
        // nothing resumes by t+500 ms, the check clears both flags and hides the float ball unless
        // the yuba process reports foreground.
        mHandler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    mainProcessForeground = false;
                    messageForeground = false;
                }
                if (!isAppForeground()) {
                    hideFloatBall();
                }
            }
        }, CHECK_DELAY);

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The dialog's tag is the class name of its host activity, set in receiveMCCall, so
        // destroying any activity of that class drops the dialog reference.
        if (mcResponseCallDialog != null && activity.getClass().getName().equals(mcResponseCallDialog.getTag())) {
            mcResponseCallDialog = null;
        }
        // The reference is cleared only when the tracked activity itself is destroyed; destroying
        // another activity leaves it untouched.
        if (mActivityReference != null && activity == mActivityReference.get()) {
            mActivityReference.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stored even in the background, so needShowInnerNotify always sees the latest
        // orientation.
        orientation = newConfig.orientation;

        if (isAppForeground()) {
            // Only portrait and landscape cause a change, and any other value leaves the float
            // ball as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时显示悬浮窗口
                showFloatBall(MessageApplication.context);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏时隐藏悬浮窗口
                hideFloatBall();
            }
        }
    }

    public void showFloatBall(Context context) {
    }

    public void hideFloatBall() {
        FloatBallManager.getInstance().hideFloatBall();
    }

    @Override
    public void onLowMemory() {
    }

    public boolean isMessageForeground() {
        return messageForeground;
    }

    public boolean isYuBaForeground() {
        return yubaProcessForeground;
    }

    public boolean isTopActivityIsMainProcess() {
        return mTopActivityIsMain;
    }

    /**
     * True when either process reports foreground; the yuba part comes only from broadcasts.
     */
    public boolean isAppForeground() {
        return mainProcessForeground || yubaProcessForeground;
    }


    public String getCurrentActivityName() {
        return currentActivityName;
    }



    /**
     * Asked from IMBridge once and then cached; a null answer is not cached, so the bridge is
     * asked again on the next call.
     */
    private List<String> getHideFloatBallList() {
        if (mHideFloatBallList == null) {
            mHideFloatBallList = IMBridge.getHideFallBallClass();
        }
        return mHideFloatBallList;
    }

    /**
     * A name is refused when the bridge list contains it exactly, when it contains one of the
     * fixed package fragments, or when it equals one of the fixed class names.
     */
    private boolean canShowFB(String name) {
        if(getHideFloatBallList() != null && getHideFloatBallList().contains(name)){
            return false;
        }
        if (name.contains("com.evmeto.game.views.wolf") ||
                name.contains("com.evmeto.game.views.truth") || name.contains("com.evmeto.game.views.personal")||
                "com.evmeto.videodating.activity.VDMainActivity".equals(name)||
                "tv.douyu.view.activity.GuideActivity".equals(name)||
                "tv.douyu.view.activity.CustomHomeSetupActivity".equals(name)) {
            return false;
        }
        return true;
    }


    /**
     * Requires a live tracked activity and a current name that contains none of the blocked
     * fragments; because this is substring matching, "SplashActivity" blocks every class whose
     * name includes it.
     */
    private boolean canShowCallDialog() {
        return mActivityReference != null && mActivityReference.get() != null &&   !currentActivityName.contains("SplashActivity") &&
                !currentActivityName.contains("RecorderCameraPortraitActivity") && !currentActivityName.contains("RecorderCameraLandActivity")
                && !currentActivityName.contains("com.evmeto.videodating.activity.VDMainActivity")
                && !currentActivityName.contains("com.evmeto.game.views.truth.TruthActivity")
                && !currentActivityName.contains("com.evmeto.game.views.wolf");
    }

    /**
     * All four must hold: some process in the foreground, a screen allowed to show the float ball,
     * no message screen on top, and an orientation other than landscape.
     */
    public boolean needShowInnerNotify() {
        return isAppForeground() && canShowFB(currentActivityName) && !messageForeground && orientation != Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * An inner class so it can reach the singleton's state; onReceive synchronizes on the receiver
     * instance, not on Foreground.
     */
    class YubaReceiver extends BroadcastReceiver{
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            if(intent != null) {
                if ("im_action_yuba_foreground_state".equals(intent.getAction())) {
                    handleYubaForeground(intent);
                } else if (IM_ACTION_SHOW_MC_CALL.equals(intent.getAction())) {
                    receiveMCCall(intent);
                }
            }
        }
    }

    /**
     * 处理鱼吧进程的前后台状态
     */
    private void handleYubaForeground(Intent intent) {
        // A missing extra reads as false; on false only the yuba flag changes and the main-process
        // flags stay as they were.
        yubaProcessForeground = intent.getBooleanExtra("yuba_foreground", false);
        if (yubaProcessForeground) {
            // With yuba in front, this process is behind, so its flags are cleared here and the
            // pending pause check is no longer needed.
            mainProcessForeground = false;
            mTopActivityIsMain = false;
            messageForeground = false;
            if (check != null) {
                mHandler.removeCallbacks(check);
            }
            // From here on, canShowCallDialog and needShowInnerNotify judge the yuba process's
            // screen name instead of one from this process.
            currentActivityName = intent.getStringExtra("yuba_current_activity");

            showFloatBall(MessageApplication.context);
        }
    }

    /**
     * 接收车队召集广播并显示响应弹窗
     */
    private synchronized void receiveMCCall(Intent intent) {
        try {
            MCCallInfo mcCallInfo = (MCCallInfo) intent.getSerializableExtra("mcCallInfo");
            int delayTime = intent.getIntExtra("delayTime", 0);
            // Negative delays are clamped to 0, which shows the dialog at once.
            if (delayTime < 0) {
                delayTime = 0;
            }
            if (canShowCallDialog()) {
                // When the yuba process owns the top screen, the call is re-sent to it with the
                // same info and delay, and setPackage restricts delivery to this app.
                if(!mTopActivityIsMain){
                    Intent forwardIntent = new Intent();
                    forwardIntent.putExtra("mcCallInfo", mcCallInfo);
                    forwardIntent.putExtra("delayTime", delayTime);
                    forwardIntent.setAction("im_action_yuba_show_mc_call");
                    forwardIntent.setPackage(MessageApplication.context.getPackageName());
                    MessageApplication.context.sendBroadcast(forwardIntent);
                }else{
                    // Dismisses an earlier dialog so that only one response dialog is showing at a
                    // time.
                    if (mcResponseCallDialog != null && mcResponseCallDialog.isShowing()) {
                        mcResponseCallDialog.dismiss();
                    }
                    // The dialog is shown only when the tracked activity was loaded by the same
                    // class loader as this class.
                    if (mActivityReference != null && mActivityReference.get() != null &&
                            this.getClass().getClassLoader() == mActivityReference.get().getClass().getClassLoader()) {
                        // nextInt(delayTime * 10) yields 0 to delayTime*10-1, and each step is 100
                        // ms; for example, delayTime 3 gives 0 to 2900 ms. A delayTime large
                        // enough to overflow when multiplied by ten makes nextInt throw, and the
                        // catch below takes it.
                        long randomTime = delayTime > 0 ? new Random().nextInt(delayTime * 10) * 100L : 0L;
                        // Posted on the main looper because the dialog has to be built and shown
                        // on the UI thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = mActivityReference.get();
                                // activity may have been destroyed during the delay
                                if (activity == null) {
                                    return;
                                }
                                // The activity's class name becomes the tag that
                                // onActivityDestroyed matches to release the dialog.
                                mcResponseCallDialog = new McResponseCallDialog(activity, activity.getClass().getName());
                                mcResponseCallDialog.show(mcCallInfo);
                            }
                        }, randomTime);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an extra that is not an MCCallInfo, is printed and the
            // broadcast is otherwise ignored.
            e.printStackTrace();
        }
    }
}
