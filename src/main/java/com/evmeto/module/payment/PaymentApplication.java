/*
 * Application class for the payment module that runs the base setup first and then initialises
 * OkHttpUtils, DYRouter and Fresco and calls MasterLog.warn(false); its other lifecycle hooks do
 * nothing.
 */
package com.evmeto.module.payment;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.DYBaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

public class PaymentApplication extends DYBaseApplication {

    @Override
    public void initBuildConfigInfo() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpUtils.init(this, null);
        DYRouter.init(this);
        Fresco.initialize(this);
        MasterLog.warn(false);
    }

    @Override
    public void exitApplication() {

    }


    @Override
    public void initAppData() {

    }

    @Override
    public void initAppNeedPermission() {

    }
}
