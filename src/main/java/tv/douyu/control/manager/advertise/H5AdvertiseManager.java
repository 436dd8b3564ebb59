package tv.douyu.control.manager.advertise;


import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;

/**
 * Ads that web pages ask for through the JS bridge: loaded by position, and their display and
 * clicks (the ad as the JSON the page got) reported and handled by AdvertiseManager.
 */
public class H5AdvertiseManager {
    private static H5AdvertiseManager instance;

    public static synchronized H5AdvertiseManager getInstance() {
        if (instance == null) {
            instance = new H5AdvertiseManager();
        }
        return instance;
    }

    public static H5AdvertiseManager getInstance(android.app.Activity activity) {
        return getInstance();
    }

    /** Loads the ads of the positions; the first one goes to onAdLoaded. */
    public void loadAd(android.app.Activity activity, final String[] positions, final tv.douyu.control.manager.advertise.H5AdvertiseManager.AdUICallBack adUICallBack) {
        AdvertiseManager.getInstance(activity).loadAdvertise(activity, positions, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> result) {
                if (adUICallBack == null) {
                    return;
                }
                if (result != null && !result.isEmpty() && result.get(0) != null) {
                    adUICallBack.onAdLoaded(result.get(0));
                } else {
                    adUICallBack.onAdFailed(null, positions == null || positions.length == 0 ? null : positions[0]);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (adUICallBack != null) {
                    adUICallBack.onAdFailed(null, positions == null || positions.length == 0 ? null : positions[0]);
                }
            }
        });
    }

    /** Reports the display of the ad (its JSON). */
    public void countAd(String json) {
        AdvertiseBean bean = parse(json);
        if (bean != null) {
            AdvertiseManager.getInstance(SoraApplication.getInstance()).reportDisplay(SoraApplication.getInstance(), bean, "0");
        }
    }

    /** Handles a click on the ad (its JSON): opens its target and reports the click. */
    public void clickAd(android.app.Activity activity, String json) {
        AdvertiseBean bean = parse(json);
        if (bean != null) {
            AdvertiseManager.getInstance(activity).clickAdvertise(activity, bean);
        }
    }

    private static AdvertiseBean parse(String json) {
        return JSON.parseObject(json, AdvertiseBean.class);
    }

    public interface AdUICallBack {
        void onAdFailed(String appId, String posId);

        void onAdLoaded(com.evmeto.module.base.model.AdvertiseBean advertiseBean);
    }
}
