/*
 * Process-wide holder. Once init is called with the Application, it records every activity's
 * creation and destruction in DYPageManager and creates the single DYReactHost that others fetch
 * through getReactHost. Until init has run, getReactHost returns null.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evmeto.module.rn.middles.DYPageManager;
import com.evmeto.module.rn.middles.DYReactHost;
import com.orhanobut.logger.MasterLog;

public class DYReactApplication {

    /**
     * Created lazily by the first getInstance call.
     */
    private static DYReactApplication instance;
    private DYReactHost reactHost;

    public static DYReactApplication getInstance(){
        if(instance == null){
            synchronized (DYReactApplication.class){
                instance = new DYReactApplication();
            }
        }
        return instance;
    }
    private DYReactApplication(){
    }

    /**
     * Each call registers a new callback object, so calling init twice logs and pushes each
     * activity twice. The host, by contrast, is created only once.
     */
    public void init(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Logs whether the activity is created fresh or from saved state.
                MasterLog.debug("ReactNativeJS",activity.toString() + (savedInstanceState == null ? "bundle is null" : "bundle not null"));
                // Every activity in the app is pushed, not only React ones.
                DYPageManager.getInstance().pushPage(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MasterLog.debug("ReactNativeJS",activity.toString());
                // Mirrors the push in onActivityCreated, so the page list holds only activities
                // not yet destroyed.
                DYPageManager.getInstance().removePage(activity);
            }
        });
        // Keeps the first host across repeated init calls.
        if(reactHost == null){
            reactHost =new DYReactHost(application);
        }

    }

    public DYReactHost getReactHost() {
        return reactHost;
    }
}
