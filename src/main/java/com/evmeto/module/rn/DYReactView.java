/*
 * Root view that runs a JavaScript component inside an ordinary layout, using the shared instance
 * manager of the DYReactHost held by DYReactApplication. initWithBundle starts the component named
 * by getMainComponentName with the bundle as launch options. The containing activity must forward
 * its resume, pause and destroy events to the matching methods here.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.facebook.react.ReactRootView;

public class DYReactView extends ReactRootView {
    public DYReactView(Context context) {
        super(context);
    }

    public DYReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYReactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    protected String getMainComponentName(){
        //让子类自己实现
        return "DYZBRN";
    }
    public void initWithBundle(Bundle bundle){
        // Requires DYReactApplication.init to have run; otherwise getReactHost returns null and
        // this call throws a NullPointerException.
        startReactApplication(DYReactApplication.getInstance().getReactHost().getReactInstanceManager(),getMainComponentName(),bundle);
    }
    public void onResume(Activity activity){
        // These calls are skipped while the host reports no instance.
        if (DYReactApplication.getInstance().getReactHost().hasInstance()){
            // Passes no back-button handler for this view.
            DYReactApplication.getInstance().getReactHost().getReactInstanceManager().onHostResume(activity,null);
        }
    }
    public void onPause(Activity activity){
        if (DYReactApplication.getInstance().getReactHost().hasInstance()){
            DYReactApplication.getInstance().getReactHost().getReactInstanceManager().onHostPause(activity);
        }
    }
    public void onDestroy(Activity activity){
        // Unmounts this view's component before telling the shared manager that the host is
        // destroyed.
        unmountReactApplication();
        if (DYReactApplication.getInstance().getReactHost().hasInstance()){
            DYReactApplication.getInstance().getReactHost().getReactInstanceManager().onHostDestroy(activity);
        }
    }
}
