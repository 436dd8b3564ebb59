/*
 * Runs a sign-up with a third-party account. The constructor reads the platform, image URL, union
 * id, an optional RegTranBean and the fac value from the launching Intent. It then starts a
 * one-shot location request whose callback fills the longitude and latitude fields. register()
 * fills the bean with fac, device id and the current coordinates, URL-encodes the token, and calls
 * MUserAPIHelper.ssoThirdRegister with an SSOLoginCallback. The inherited login callbacks are
 * forwarded to the progress listener only when it is non-null.
 */
package com.evmeto.module.user.register.controller;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.user.MUserAPIHelper;
import com.evmeto.module.user.login.controller.LoginProcessor;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.douyu.model.bean.RegTranBean;
import tv.douyu.model.bean.UserBean;

/**
 * 第三方注册请求流程控制器
 */
public class ThirdRegisterProcessor extends LoginProcessor {
    private IThirdRegProgress progress;
    private String platform;
    private String imgUrl;
    private String unionId;
    private RegTranBean regTranBean;
    private String fac;
    /**
     * Empty strings until a location fix arrives; register sends whatever is current, so calling
     * it before the fix sends "" for both coordinates.
     */
    private String longitude = "";
    private String latitude = "";


    public interface IThirdRegProgress extends LoginProcessor.IBaseLoginProgress {
        void onRegisterStart();
    }

    public ThirdRegisterProcessor(Activity activity, Intent intent, IThirdRegProgress progress) {
        super(activity);
        this.progress = progress;
        platform = intent.getStringExtra("platform");
        imgUrl = intent.getStringExtra("img_url");
        unionId = intent.getStringExtra("unionId");
        Serializable serializableExtra = intent.getSerializableExtra("reg_tran_bean");
        // The instanceof test already rejects null. A missing or differently typed extra leaves
        // regTranBean null, and register then creates a fresh bean.
        if(serializableExtra != null && serializableExtra instanceof RegTranBean){
            regTranBean = (RegTranBean)serializableExtra;
        }
        fac = intent.getStringExtra("fac");
        requestLocation();
    }


    @Override
    protected void onLoginError(int errCode, String msg) {
        if (progress != null) {
            progress.onLoginError(errCode, msg);
        }
    }

    @Override
    protected void onLoginTip(String msg) {
        if (progress != null) {
            progress.onLoginTip(msg);
        }

        // A tip is followed at once by a login-start notification to the same listener.
        if (progress != null) {
            progress.onLoginStart();
        }
    }

    @Override
    protected void onLoginFailed(int errCode, String msg) {
        if (progress != null) {
            progress.onLoginFailed(errCode, msg);
        }
    }

    @Override
    protected void onLoginSucceeded(UserBean bean) {
        if (progress != null) {
            progress.onLoginSucceeded(bean);
        }
    }


    /**
     * 开启注册，token 发送前会做 URL 编码
     */
    public void register(String token) {
        if (progress != null) {
            progress.onRegisterStart();
        }

        String deviceId = DYDeviceUtils.getDeviceId();
        // A bean passed in through the Intent is reused, so its other fields are kept; only the
        // four set below are overwritten on each call.
        if (regTranBean == null) {
            regTranBean = new RegTranBean();
        }
        regTranBean.setFac(fac);
        regTranBean.setImei(deviceId);
        regTranBean.setLat(latitude);
        regTranBean.setLon(longitude);

        // If encoding throws, the stack trace is printed and the unencoded token is sent.
        try {
            token = URLEncoder.encode(token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MUserAPIHelper.ssoThirdRegister(platform, token, imgUrl, unionId, regTranBean, new SSOLoginCallback());
    }

    public void requestLocation() {
        //请求定位
        final LocationRequest request = new LocationRequestFactory().create(DYBaseApplication.getInstance(), 4);
        request.requestLocation(new LocationListener() {

            @Override
            public void onLocateSuccess(Location location) {
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                // Unregistering after the first result makes the listener fire once per request.
                request.removeListener(this);
            }

            @Override
            public void onLocateFail(int errorCode, String errMsg) {
                // On failure the coordinates keep their previous values, which are empty unless an
                // earlier fix arrived.
                request.removeListener(this);
            }
        });
    }


}
