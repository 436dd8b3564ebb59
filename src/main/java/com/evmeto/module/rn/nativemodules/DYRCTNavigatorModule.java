/*
 * Lets JavaScript go back through the native page stack kept by DYPageManager: by one page, to the
 * root, or by a given number of pages. Each method uses slide-left-in and slide-right-out
 * animations when animated is true and passes 0 for both otherwise.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.module.rn.R;
import com.evmeto.module.rn.middles.DYPageManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * RN 页面跳转 Module
 */
public class DYRCTNavigatorModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRNNavigatorManager";

    public DYRCTNavigatorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 出栈至上一个页面
     */
    @ReactMethod
    public void pop(boolean animated) {
        // 0 means no animation resource; this is what the manager receives when animated is false.
        int enterAnim = 0;
        int exitAnim = 0;
        if (animated) {
            enterAnim = R.anim.side_left_in;
            exitAnim = R.anim.side_right_out;
        }
        DYPageManager.getInstance().popPage(enterAnim, exitAnim);
    }

    /**
     * 返回顶层页面
     */
    @ReactMethod
    public void popToRoot(boolean animated) {
        int enterAnim = 0;
        int exitAnim = 0;
        if (animated) {
            enterAnim = R.anim.side_left_in;
            exitAnim = R.anim.side_right_out;
        }
        DYPageManager.getInstance().popToRoot(enterAnim, exitAnim);
    }

    /**
     * 回退 N 层页面
     */
    @ReactMethod
    public void popN(int level, boolean animated) {
        int enterAnim = 0;
        int exitAnim = 0;
        if (animated) {
            enterAnim = R.anim.side_left_in;
            exitAnim = R.anim.side_right_out;
        }
        // level goes to popPages unchanged, and its range is not checked here.
        DYPageManager.getInstance().popPages(level, enterAnim, exitAnim);
    }
}
