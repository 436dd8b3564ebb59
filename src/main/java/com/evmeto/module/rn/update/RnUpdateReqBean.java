/*
 * Request body for requestUpdateConfig. build gathers the app version, server time in seconds,
 * package name, SDK level, device identity and screen details, the user token and a wifi flag, and
 * wraps the installed package config in a one-element rnApps list. Every field except rnApps holds
 * a string, and fastjson serialises the public fields as they are.
 */
package com.evmeto.module.rn.update;

import android.content.Context;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.sdk.net.DYNetTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RnUpdateReqBean implements Serializable {
    public String appVersionCode;
    public String timestamp;
    public String packageName;
    public String osVersionCode;
    public String deviceModel;
    public String deviceBrand;
    public String deviceResolution;
    public String netEnv;
    public String imei;
    public String token;
    public List<RnPackageConfig> rnApps;

    public static RnUpdateReqBean build(Context context, RnPackageConfig configBean) {
        RnUpdateReqBean reqBean = new RnUpdateReqBean();
        reqBean.appVersionCode = String.valueOf(DYAppUtils.getVersionCode());
        reqBean.timestamp = String.valueOf(DYNetTime.getServerTimeSeconds());
        reqBean.packageName = context.getPackageName();
        reqBean.osVersionCode = String.valueOf(DYDeviceUtils.getSdkInt());
        reqBean.imei = DYDeviceUtils.getImei();
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        reqBean.token = userProvider.getToken();
        reqBean.deviceBrand = DYDeviceUtils.getDeviceBrand();
        reqBean.deviceModel = DYDeviceUtils.getDeviceModel();
        reqBean.deviceResolution = DYDeviceUtils.getDeviceResolution();
        // "1" on wifi and "0" otherwise.
        reqBean.netEnv = NetUtil.isWifi(context) ? "1" : "0";
        reqBean.rnApps = new ArrayList<>();
        // Holds the caller's config object itself, so any change made to it shows in this bean
        // until it is serialised.
        reqBean.rnApps.add(configBean);

        return reqBean;
    }
}
