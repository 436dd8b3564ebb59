/*
 * Hosts a React Native screen by forwarding its lifecycle, key, back, new-intent, activity-result
 * and permission callbacks to a DYReactDelegate built in the constructor. It also offers helpers
 * posted to the UI thread so other threads can call them: hiding the splash, a reused loading
 * dialog, and a reused positioned toast. The keepState flag is false after finish and true
 * otherwise, and its value is passed to the delegate on destroy. finish also notifies the
 * JavaScript side through the bundle the activity was started with.
 */
package com.evmeto.module.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.evmeto.module.rn.middles.DYReactDelegate;
import com.evmeto.module.rn.nativeviews.loading.RCTLoadingDialog;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public class DYReactActivity extends Activity implements DefaultHardwareBackBtnHandler,PermissionAwareActivity{
    /**
     * Starts true. finish sets it to false, onSaveInstanceState sets it back to true, and
     * onHostDestroy2 receives the last value.
     */
    private boolean keepState = true;
    /**
     * Returns null if the delegate is absent; otherwise returns the current context reported by
     * the delegate's instance manager.
     */
    public ReactContext getReactContext() {
        return reactDelegate != null ? reactDelegate.getReactInstanceManager2().getCurrentReactContext()
                : null;
    }
    public void setStatusBar(){
        DYStatusBarUtil.setStatusBar(this);
    }

    /**
     * Created in the constructor, before onCreate, and shared by every forwarding method below.
     */
    private final DYReactDelegate reactDelegate;
    public DYReactActivity() {
        // getMainComponentName and getToolbarTitle are overridable calls made from the
        // constructor. Subclass overrides therefore run before the subclass's own fields are
        // initialised and must not rely on them.
        this.reactDelegate = new DYReactDelegate(this,getMainComponentName(),getToolbarTitle());
    }

    /**
     * This value is handed to the delegate at construction, and subclasses override it.
     */
    protected String getMainComponentName(){
        //让子类自己实现
        return "DYZBRN";
    }
    protected String getToolbarTitle(){
        //让子类自己实现
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is set up after the platform onCreate and before the status bar is styled.
        reactDelegate.onCreate(savedInstanceState);
        setStatusBar();
    }


    /**
     * Posted to the UI thread so callers on other threads can hide the launch screen.
     */
    public void hindSplashView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reactDelegate.hideLaunchScreen();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        reactDelegate.onHostPause2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactDelegate.onHostResume2();
    }

    @Override
    protected void onDestroy() {
        // The dialog exists only if showLoading has run, and it is dismissed before the window
        // goes away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // keepState tells the delegate whether this destroy follows finish (false) or not (true).
        reactDelegate.onHostDestroy2(keepState);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate; the platform implementation is not called.
        reactDelegate.onActivityResult2(requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first, and the platform handler runs only if the delegate
        // reports it unhandled.
        return reactDelegate.handleKeyEvent(keyCode,event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when the delegate declines the event.
        if (!reactDelegate.onBackPressed2()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly instead of onBackPressed, which would route the event back through
        // the delegate.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Platform handling runs only when the delegate does not consume the intent.
        if (!reactDelegate.onNewIntent2(intent)) {
            super.onNewIntent(intent);
        }
    }
    @Override
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        // The listener is handed to the delegate, and the matching results below go to the same
        // delegate.
        reactDelegate.requestPermissions2(permissions,requestCode,listener);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        reactDelegate.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void finish() {
        // Marks a deliberate finish before onDestroy reads the flag.
        keepState = false;
        // Only activities started with a "REACT_BUNDLE" extra notify the JavaScript side; without
        // one, finish proceeds without notice.
        Bundle bundle = getIntent().getBundleExtra("REACT_BUNDLE");
        //告诉RN层，RN环境销毁了
        if (bundle != null) {
            JsEventHelper.onPageFinish(bundle);
        }
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        reactDelegate.onSaveInstanceState(outState);
        // Saving state means the activity may be restored, so the flag returns to true even after
        // an earlier finish call.
        keepState = true;
    }


    /**
     * Created on the first showLoading call and reused afterwards. hideLoading only hides it;
     * onDestroy dismisses it.
     */
    private RCTLoadingDialog loadingDialog;
    public void showLoading(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses the existing dialog and only replaces its tip text.
                if (loadingDialog !=null){
                    loadingDialog.setTipText(tip);
                    loadingDialog.show();
                }else{
                    // Built once, set so that touches outside do not cancel it but it remains
                    // cancelable.
                    loadingDialog =  new RCTLoadingDialog.Builder(DYReactActivity.this)
                            .setTipText(tip)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(true)
                            .build();
                    loadingDialog.show();
                }
            }
        });
    }
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog !=null){
                    loadingDialog.hide();
                }
            }
        });
    }

    /**
     * A single toast is kept and reused, so later calls replace its text instead of stacking new
     * toasts.
     */
    private Toast toast;
    public void showToast(String msg, int duration, int gravity) {
        // Maps to the Toast constants: values below 3 give 0 (LENGTH_SHORT), and 3 or more give 1
        // (LENGTH_LONG). Example: 2 gives short, 5 gives long.
        int mDuration=0;
        if(duration>=3){
            mDuration=1;
        }
        if(toast==null){

            toast=Toast.makeText(getApplicationContext(),msg, mDuration);
        }else{
            toast.setText(msg);
        }
        // Set on both paths because a reused toast keeps its previous duration.
        toast.setDuration(mDuration);

        // gravity 0 places the toast at the top, pushed down by a quarter of the screen height; 1
        // centres it; any other value places it at the bottom, raised by a quarter. Example: a
        // 1920-pixel-high display gives an offset of 480.
        if(gravity == 0){
            WindowManager wm = this.getWindowManager();
            Display defaultDisplay = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            // Height of the default display in pixels; the integer division below rounds down.
            int y = outMetrics.heightPixels;
            toast.setGravity( Gravity.TOP,0,y/4);
        } else if (gravity == 1){
            toast.setGravity( Gravity.CENTER,0,0);
        } else {
            WindowManager wm = this.getWindowManager();
            Display defaultDisplay = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
            int y = outMetrics.heightPixels;
            toast.setGravity( Gravity.BOTTOM,0,y/4);
        }
        toast.show();
    }
}
