/*
 * Hosts a React Native screen inside an ordinary Activity and forwards lifecycle, key, back,
 * intent and permission callbacks to the shared ReactInstanceManager from DYReactHost. onCreate
 * must run first: it measures the bars, loads the component into a FrameLayout container and
 * listens for the bundle-ready broadcast. If the bundle is not ready yet, the container holds only
 * a launch screen, and the root view is inserted beneath it when the broadcast arrives. rootView
 * and rootViewKey are shared with DYReactViewManager, which caches a detached root view so a
 * recreated activity can reattach it by key.
 */
package com.evmeto.module.rn.middles;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.common.DYBundleState;
import com.facebook.common.logging.FLog;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;
import java.util.UUID;

import javax.annotation.Nullable;

import tv.douyu.lib.ui.R;

public class DYReactDelegate {
    /**
     * This is the Bundle key under which onSaveInstanceState stores rootViewKey and from which
     * loadApp reads it back.
     */
    private static final String ROOT_VIEW_KEY_EXTRA = "RootViewKey";
    private static final String OVERLAY_PERMISSION_MESSAGE = "Overlay permissions needs to be granted in order for react native apps to run in dev mode";
    @Nullable
    private final Activity activity;
    @Nullable
    private final String componentName;
    @Nullable
    private final String title;
    @Nullable
    private ReactRootView rootView;
    @Nullable
    private DoubleTapReloadRecognizer doubleTapRecognizer;
    @Nullable
    private PermissionListener permissionListener;

    /**
     * A random UUID is assigned whenever a root view is created, and it names that view's entry in
     * DYReactViewManager.
     */
    private String rootViewKey;
    private FrameLayout container;
    private View launchScreen;
    private BroadcastReceiver bundleReadyReceiver;
    /**
     * Both heights are in pixels and are set by computeBarSizes; on KitKat and later,
     * toolbarHeight already includes statusBarHeight.
     */
    private int toolbarHeight;
    private int statusBarHeight;

    public DYReactHost getReactHost() {
        return DYReactApplication.getInstance().getReactHost();
    }


    @Nullable
    protected Bundle buildLaunchOptions() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // Converts pixels to density-independent units and rounds to the nearest whole number: 170
        // px at density 3.0 gives 56.67 + 0.5 = 57.17, truncated to 57.
        int realNBarHeight = (int) ((float) toolbarHeight / density + 0.5);
        int realStatusBarHeight = (int) ((float) statusBarHeight / density + 0.5);
        Intent intent = activity.getIntent();
        // The launching intent must carry a REACT_BUNDLE bundle extra. The two heights are added
        // to it, and it is passed to startReactApplication as the launch options.
        Bundle extras = intent.getBundleExtra("REACT_BUNDLE");
        extras.putInt("narBarHeight", realNBarHeight);
        extras.putInt("statusBarHeight", realStatusBarHeight);
        return extras;
    }

    protected void startReactApp(String moduleName) {
        // Only a READY bundle yields a root view here; otherwise rootView stays null. From INIT or
        // ERROR a bundle load starts, from LOADING nothing happens, and in both cases the view is
        // created later by the receiver from registerBundleReceiver.
        if (getReactHost().getBundleState() == DYBundleState.READY) {
            this.rootView = new ReactRootView(activity);
            this.rootView.startReactApplication(getReactHost().getReactInstanceManager(), moduleName, buildLaunchOptions());
            this.rootViewKey = UUID.randomUUID().toString();
        } else {
            if (getReactHost().getBundleState() == DYBundleState.ERROR ||
                    getReactHost().getBundleState() == DYBundleState.INIT) {
                getReactHost().loadBundle();
            } else if (getReactHost().getBundleState() == DYBundleState.LOADING) {
                // do nothing
            }
        }
    }

    public ReactInstanceManager getReactInstanceManager2() {
        return getReactHost().getReactInstanceManager();
    }

    public DYReactDelegate(
            Activity activity,
            @Nullable String componentName,
            String title) {
        this.activity = activity;
        this.componentName = componentName;
        this.title = title;
    }

    private void computeBarSizes() {
        final Resources resources = this.activity.getResources();
        // Example: a 144 px toolbar with a 72 px status bar ends up as 216 px on KitKat and later.
        toolbarHeight = (int) resources.getDimension(R.dimen.lib_ui_toolbarSize);
        statusBarHeight = DYStatusBarUtil.getStatusBarHeight(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbarHeight += statusBarHeight;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // This must come before loadApp, because showLaunchScreen and buildLaunchOptions read the
        // bar heights.
        computeBarSizes();
        if (getReactHost().getUseDeveloperSupport() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Get permission to show redbox in dev builds.
            if (!Settings.canDrawOverlays(activity)) {
                Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // This only opens the settings screen and shows a toast; loading continues without
                // waiting for the user's choice.
                activity.startActivity(serviceIntent);
                FLog.w("React", OVERLAY_PERMISSION_MESSAGE);
                Toast.makeText(activity, OVERLAY_PERMISSION_MESSAGE, Toast.LENGTH_LONG).show();
            }
        }

        // 如果指定componentName参数
        if (componentName != null) {
            // Without a componentName no container is built, so the bundle receiver skips
            // successful broadcasts for this delegate.
            loadApp(componentName, savedInstanceState);
        }
        // Created here because handleKeyEvent asserts that it is non-null.
        doubleTapRecognizer = new DoubleTapReloadRecognizer();
        registerBundleReceiver();
    }


    protected void loadApp(String appKey, Bundle savedInstanceState) {
        // Stops a second load on the same delegate from replacing a live root view.
        if (rootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        // The launch screen is only built on a first start. A restored delegate with no cached
        // view shows an empty container until the bundle is ready.
        if (savedInstanceState == null) {// 首次启动
            this.startReactApp(appKey);
            this.showLaunchScreen();
        } else {// 从保存的状态恢复
            rootViewKey = savedInstanceState.getString(ROOT_VIEW_KEY_EXTRA);
            // Returns the root view that onHostDestroy2 cached under this key, or null if none was
            // cached.
            rootView = DYReactViewManager.getInstance().getRootView(rootViewKey);

            if (rootView == null) {
                this.startReactApp(appKey);
            } else {
                // The cached view had its context cleared when it was cached, so it is pointed at
                // the new activity before reuse.
                this.setViewContext(activity);
            }
        }
        // The root view goes in first so that the full-size launch screen, added after it, draws
        // on top.
        container = new FrameLayout(activity);
        if (rootView != null) {
            container.addView(rootView);
        }
        if (launchScreen != null) {
            container.addView(launchScreen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getActivity().setContentView(container);
    }

    public void hideLaunchScreen() {
        if (container != null && launchScreen != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(1000);
            launchScreen.startAnimation(alphaAnimation);
            // Setting the listener after startAnimation still catches the end, which comes about a
            // second later.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.removeView(launchScreen);
                    // Clearing the field makes any later call a no-op.
                    launchScreen = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void onHostPause2() {
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onHostPause(getActivity());
        }
    }

    public void onHostResume2() {
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager()
                    .onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) activity);
        }
    }

    public void onHostDestroy2(boolean isFinishing) {
        // When true, the root view is detached and cached under rootViewKey with its context
        // cleared, so it can be attached again later; nothing is cached while no root view exists yet.
        // When false, the app is unmounted and the cached entry is dropped.
        if (isFinishing) {
            if (rootView != null) {
                setViewContext(null);
                ViewGroup vg = (ViewGroup) rootView.getParent();
                vg.removeView(rootView);
                DYReactViewManager.getInstance().putRootView(rootViewKey, rootView);
            }
        } else {
            DYReactViewManager.getInstance().removeRootView(rootViewKey);
            if (rootView != null) {
                rootView.unmountReactApplication();
                rootView = null;
            }
        }
        // This runs after both branches, so every destroyed delegate stops receiving bundle
        // broadcasts.
        unregisterBundleReceiver();
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onHostDestroy(getActivity());
        }
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (getReactHost().hasInstance() && getReactHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            }
            // assertNotNull throws if onCreate has not run yet.
            boolean didDoubleTapR = Assertions.assertNotNull(doubleTapRecognizer)
                    .didDoubleTapR(keyCode, getActivity().getCurrentFocus());
            if (didDoubleTapR) {
                getReactHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                return true;
            }
        }
        return false;
    }

    public boolean onBackPressed2() {
        MasterLog.debug("ReactNativeJS", activity.toString());
        // Returning true hands the back press to React Native; false tells the caller to handle it
        // itself.
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onNewIntent2(Intent intent) {
        if (getReactHost().hasInstance()) {
            getReactHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions2(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        // Only one listener is held, so a new request replaces any pending one.
        permissionListener = listener;
        getActivity().requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // The listener is dropped only when it reports the result as handled; one that returns
        // false stays for later results.
        if (permissionListener != null &&
                permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    private Activity getActivity() {
        return this.activity;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Lets loadApp find this root view in DYReactViewManager after the activity is recreated.
        outState.putString(ROOT_VIEW_KEY_EXTRA, rootViewKey);
    }

    private void registerBundleReceiver() {
        IntentFilter intentFilter = new IntentFilter("dyrn_action_bundle_ready");
        bundleReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast goes to the whole application, so every registered delegate
                // receives it.
                if (intent.getAction().equals("dyrn_action_bundle_ready")) {
                    boolean isReady = intent.getBooleanExtra("bundle_is_ready", false);
                    if (isReady) {
                        // Skips delegates that already show a root view or never built a
                        // container.
                        if (rootView == null && container != null) {
                            onHostResume2();
                            startReactApp(componentName);
                            // By now the state is READY, so startReactApp has created rootView.
                            // Index 0 puts it beneath the launch screen, which stays on top until
                            // hideLaunchScreen fades it.
                            container.addView(rootView, 0);
                        }
                    } else {
                        // A missing bundle_is_ready extra counts as false. Every registered
                        // delegate, including ones already showing content, then shows the toast
                        // and finishes its activity.
                        showConfigError();
                    }
                }
            }
        };
        getActivity().registerReceiver(bundleReadyReceiver, intentFilter);
    }

    private void unregisterBundleReceiver() {
        if (bundleReadyReceiver != null) {
            getActivity().unregisterReceiver(bundleReadyReceiver);
        }
    }

    private void showConfigError() {
        ToastUtils.showRes(com.evmeto.module.rn.R.string.config_error_restart_app_please);
        getActivity().finish();
    }

    private void showLaunchScreen() {
        // Inflated without a parent; loadApp then adds it to the container with match-parent
        // layout params.
        launchScreen = LayoutInflater.from(activity).inflate(com.evmeto.module.rn.R.layout.rn_launch_screen, null);
        View toolbar = launchScreen.findViewById(com.evmeto.module.rn.R.id.rn_toolbar);
        toolbar.findViewById(com.evmeto.module.rn.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView tvTitle = (TextView) toolbar.findViewById(com.evmeto.module.rn.R.id.txt_title);
        tvTitle.setText(title);

        // The top padding keeps the toolbar's content below the status bar. The height, which
        // includes the status bar on KitKat and later, covers both.
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        toolbar.getLayoutParams().height = toolbarHeight;
    }


    /**
     * 通过反射替换 ReactRootView 的 mContext，使缓存的根视图可以挂到新的 Activity 上
     *
     * @param context
     */
    private void setViewContext(Context context) {
        try {
            // 获取Class对象
            Class<?> clz = Class.forName("android.view.View");
            // 获取类中的成员变量mContext
            Field field = clz.getDeclaredField("mContext");
            // Writes View's private mContext on rootView, so rootView must be non-null, and both
            // callers check this first. Reflection failures are only logged, which leaves the old
            // context in place.
            field.setAccessible(true);
            field.set(rootView, context);
        } catch (ClassNotFoundException e) {
            MasterLog.debug("ReactNativeJS", e.toString());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            MasterLog.debug("ReactNativeJS", e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MasterLog.debug("ReactNativeJS", e.toString());
            e.printStackTrace();
        }
    }
}
