/*
 * Owns the app's React Native instance and a bundle state that moves from INIT to LOADING and then
 * to READY or ERROR. loadBundle downloads and installs a newer JavaScript package on an IO thread.
 * It then checks the installed package against a minimum version before building the React context
 * on the main thread. When the context is ready, the state becomes READY, native event forwarding
 * is registered and a dyrn_action_bundle_ready broadcast tells waiting screens to start; a failure
 * sets ERROR and broadcasts too. The instance manager loads the downloaded bundle file if it
 * exists, and the packaged asset otherwise.
 */
package com.evmeto.module.rn.middles;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.BV.LinearGradient.LinearGradientPackage;
import com.evmeto.module.rn.common.DYBundleState;
import com.evmeto.module.rn.common.Utils;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.evmeto.module.rn.nativeviews.DYNativeViewPackage;
import com.evmeto.module.rn.update.DYRnFileUtils;
import com.evmeto.module.rn.update.DYRnUpdateException;
import com.evmeto.module.rn.update.DYRnUpdateManger;
import com.evmeto.module.rn.update.RnPackageConfig;
import com.evmeto.sdk.net.DYHostAPI;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.cxxbridge.JSBundleLoader;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.orhanobut.logger.MasterLog;
import com.zyu.ReactNativeWheelPickerPackage;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DYReactHost extends ReactNativeHost implements ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Both addresses pass through DYHostAPI.localUrl, and loadBundle picks one of them by run
     * mode.
     */
    private static String releaseConfigUrl = com.evmeto.sdk.net.DYHostAPI.localUrl("https://conf.example/resource/common/rn/app/androidConfig.json");
    private static String testConfigUrl = com.evmeto.sdk.net.DYHostAPI.localUrl("https://conf-test.example/resource/common/rn/app/androidConfig.json");
    private final Application application;
    private DYBundleState bundleState;
    private String configUrl;
    /**
     * The reference is weak, so holding it here does not keep a discarded context alive, and
     * getReactContext may return null.
     */
    private WeakReference<ReactContext> reactContextRef;
    private DYRCTEventCenter eventCenter;
    private DYRnUpdateManger updateManager;

    public DYReactHost(Application application) {
        super(application);
        this.application = application;
        // getUseDeveloperSupport is false in this class, so the state starts at INIT and the first
        // screen that needs the bundle triggers loadBundle.
        bundleState = getUseDeveloperSupport() ? DYBundleState.READY : DYBundleState.INIT;
    }

    public DYBundleState getBundleState() {
        return bundleState;
    }

    public void loadBundle() {
        // Calls made in LOADING or READY do nothing, so repeated calls during a load start no
        // second load.
        if (bundleState == DYBundleState.INIT || bundleState == DYBundleState.ERROR) {
            // A runMode of 0 selects the release address; any other value selects the test
            // address.
            configUrl = (DYHostAPI.runMode == 0) ? releaseConfigUrl : testConfigUrl;
            bundleState = DYBundleState.LOADING;

            if (updateManager == null) {
                updateManager = new DYRnUpdateManger(application);
            }

            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> o) {
                    updatePackage(o);
                }

                public void updatePackage(Subscriber<? super Boolean> o) {
                    updateManager.initLocalConfig();
                    boolean isLatest = false;
                    RnPackageConfig config = null;
                    if (!isLatest) {
                        try {
                            // Failures here are only printed. config stays null and installing is
                            // skipped, so the check below decides from the package already
                            // installed, and an older install at or above the minimum still
                            // starts.
                            config = updateManager.fetchLatestConfig(configUrl, 34);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (DYRnUpdateException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (config != null) {
                        try {
                            updateManager.installPackage(config);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }

                    // Example: an installed version code of 36 passes and emits true. A version of
                    // 30, or no installed config (logged as 0), fails with the tips text as the
                    // error message.
                    RnPackageConfig rnPackageConfig = updateManager.loadLocalConfig();
                    String tips = String.format("bundle version is %d, app version is %d, minimum bundle is %d",
                            rnPackageConfig == null ? 0 : rnPackageConfig.getVersionCode(), Utils.getAppVersionCode(application), 34);
                    MasterLog.debug("ReactNativeJS", tips);
                    if (rnPackageConfig != null && rnPackageConfig.getVersionCode() >= 34) {
                        o.onNext(true);
                        o.onCompleted();
                    } else {
                        o.onError(new DYRnUpdateException(tips));
                    }
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<Object>() {
                  @Override
                  public void onNext(Object o) {
                      onUpdateSuccess((Boolean) o);
                  }

                  @Override
                  public void onCompleted() {
                      MasterLog.debug("ReactNativeJS", "update rn package over");
                  }

                  @Override
                  public void onError(Throwable e) {
                      MasterLog.info("ReactNativeJS", e.getMessage());
                      // Going back to ERROR lets the next loadBundle call retry.
                      bundleState = DYBundleState.ERROR;
                      Intent intent = new Intent("dyrn_action_bundle_ready");
                      // Receivers in DYReactDelegate read bundle_is_ready and default it to false,
                      // so they handle this broadcast as a failure.
                      intent.putExtra("update_result", false);
                      application.sendBroadcast(intent);
                  }

                  public void onUpdateSuccess(Boolean result) {
                      // The emitted value is not checked: any onNext starts building the context,
                      // and its completion arrives in onReactContextInitialized.
                      initReactContext();
                  }
              });
        }
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(
                new MainReactPackage(),
                new DYReactPackage(),
                new DYNativeViewPackage(),
                new ImagePickerPackage(),
                new ReactNativeWheelPickerPackage(),
                new LinearGradientPackage()
        );
    }

    @Override
    protected String getJSBundleFile() {
        // This is the path of the downloaded bundle; createReactInstanceManager falls back to the
        // asset of the same name when this file is missing.
        return DYRnFileUtils.getJsBundleDir(application) + File.separator + "dyzb.bundle";
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }

    @Override
    protected String getBundleAssetName() {
        return "dyzb.bundle";
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // The manager starts in BEFORE_CREATE, and the onHost calls from DYReactDelegate move it
        // through later states.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModuleName(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFile = getJSBundleFile();
        // The file is checked once, when the manager is built, so a bundle installed after this
        // point is not used by this manager.
        if (new File(jsBundleFile).exists()) {
            builder.setJSBundleLoader(JSBundleLoader.createFileLoader(jsBundleFile));
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }

        ReactInstanceManager reactInstanceManager = builder.build();
        // 添加RN初始化完成事件监听器
        reactInstanceManager.addReactInstanceEventListener(this);

        return reactInstanceManager;
    }

    @UiThread
    public void initReactContext() {
        // Must run on the main thread; loadBundle calls it from a main-thread observer.
        getReactInstanceManager().createReactContextInBackground();
    }

    public ReactContext getReactContext() {
        if (reactContextRef != null) {
            return reactContextRef.get();
        }
        return null;
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        bundleState = DYBundleState.READY;
        reactContextRef = new WeakReference<>(context);

        // When a later context arrives, the previous event center is unregistered first so that
        // only one stays registered.
        if (eventCenter != null) {
            eventCenter.unregister();
        }
        eventCenter = new DYRCTEventCenter(context);
        eventCenter.register();

        // 通知js模块当前的运行模式
        JsEventHelper.notifyRunMode(DYHostAPI.runMode);

        Intent intent = new Intent("dyrn_action_bundle_ready");
        // Sent last, after the state is READY, so receivers that call startReactApp get a root
        // view.
        intent.putExtra("bundle_is_ready", true);
        application.sendBroadcast(intent);
    }
}
