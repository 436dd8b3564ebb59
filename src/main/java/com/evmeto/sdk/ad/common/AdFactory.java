/*
 * Builds ad views and loads ad lists for the ad module. createAdView picks a view class from the
 * template number in AdView.Build. loadAds checks its arguments and hands off to requestAds, which
 * asks AdApiManager for a list of DyAdBean, converts it with Utils.toAdBeans and reports success
 * or a failure code through AdListCallback. recordAd and isAdRecorded share a static map of ad id
 * to bean hash code; the map is created lazily on the first record and kept for the life of the
 * process.
 */
package com.evmeto.sdk.ad.common;

import android.content.Context;

import com.evmeto.sdk.ad.AdBean;
import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.callback.AdListCallback;
import com.evmeto.sdk.ad.douyu.DyAdID;
import com.evmeto.sdk.ad.douyu.bean.DyAdBean;
import com.evmeto.sdk.ad.douyu.repository.AdApiManager;
import com.evmeto.sdk.ad.douyu.util.Utils;
import com.evmeto.sdk.ad.douyu.view.AdBannerView;
import com.evmeto.sdk.ad.douyu.view.AdCustomBannerView;
import com.evmeto.sdk.ad.douyu.view.AdFlowView;
import com.evmeto.sdk.ad.douyu.view.AdImgView;
import com.evmeto.sdk.ad.douyu.view.AdNative2View;
import com.evmeto.sdk.ad.douyu.view.AdNativeView;
import com.evmeto.sdk.ad.douyu.view.AdTextView;
import com.evmeto.sdk.ad.douyu.view.DyIAdView;
import com.evmeto.module.base.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdFactory {

    //缓存广告id对应的广告hashcode
    private static HashMap<String, Integer> adHashById;

    /**
     * 创建指定类型的广告view
     *
     * @param context 上下文
     * @param build   待生产的广告view的描述信息
     * @return 广告view
     */
    public static IAdView createAdView(Context context, AdView.Build build) {
        // Returns null instead of a view when either argument is null, so callers must check the
        // result.
        if (context == null || build == null) {
            return null;
        }

        DyIAdView adView = null;

        // Template numbers 0 to 6 each map to one view class, e.g. 3 builds an AdImgView; any
        // other number leaves adView null and null is returned.
        switch (build.getAdTemplate()) {
            case 0:
                adView = new AdBannerView(context, build);
                break;
            case 1:
                adView = new AdFlowView(context, build);
                break;
            case 2:
                adView = new AdNativeView(context, build);
                break;
            case 3:
                adView = new AdImgView(context, build);
                break;
            case 4:
                adView = new AdTextView(context, build);
                break;
            case 5:
                adView = new AdCustomBannerView(context, build);
                break;
            case 6:
                adView = new AdNative2View(context, build);
                break;
            default:
                break;
        }

        return adView;
    }

    /**
     * Values of every field declared on DyAdID, filled on the first containsAllIds call and reused
     * after that.
     */
    private static List<String> adIds;

    /**
     * 同时请求多广告id的一组广告列表
     *
     * @param context  上下文
     * @param ids      待请求的广告id集合
     * @param roomId   房间id
     * @param isBig    是否横屏
     * @param tmid     同一组广告id请求的唯一标识
     * @param callback 广告请求结果
     */
    public static void loadAds(final Context context, final String[] ids, String roomId, String isBig, final String tmid, final AdListCallback callback) {
        MasterLog.debug("ModuleAD");
        // A null context, ids or callback returns without calling the callback, so the caller gets
        // neither success nor failure.
        if (context == null || ids == null || callback == null) {
            return;
        }

        requestAds(context, ids, roomId, isBig, tmid, callback);
    }

    private static void requestAds(final Context context, final String[] ids, final String roomId, String isBig, final String tmid, final AdListCallback callback) {
        MasterLog.debug("ModuleAD");
        AdApiManager.getInstance().loadAdList(context, ids, roomId, isBig, tmid, new APISubscriber() {
            @Override
            public void onNext(Object o) {
                onAdListLoaded((List<DyAdBean>) o);
            }

            public void onAdListLoaded(List<DyAdBean> dyAdBeans) {
                MasterLog.debug("ModuleAD", "dyAdBeans:" + dyAdBeans);
                // The loaded beans, ids and tmid go to Utils.toAdBeans; a null or empty result is
                // reported through onFailed with code 321001, so onSuccess never receives an empty
                // list.
                List<AdBean> adBeans = Utils.toAdBeans(dyAdBeans, ids, tmid);
                if (adBeans != null && adBeans.size() > 0) {
                    callback.onSuccess(adBeans);
                } else {
                    //广告列表为空则直接回调失败
                    callback.onFailed(321001);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable e) {
                MasterLog.info("ModuleAD", "code:" + code + " message:" + message);
                // Errors pass the code from APISubscriber straight to the callback; the message is
                // only logged.
                callback.onFailed(code);
            }
        });
    }

    /**
     * 记录广告的唯一标识
     *
     * @param adBean
     */
    public static void recordAd(AdBean adBean) {
        if (adBean != null) {
            if (adHashById == null) {
                adHashById = new HashMap<>();
            }
            adHashById.put(adBean.getAdId(), adBean.hashCode());
        }
    }

    /**
     * 该广告是否被记录过
     *
     * @param adBean
     * @return
     */
    public static boolean isAdRecorded(AdBean adBean) {
        // Matches on hash code alone by searching all stored values, so the bean's ad id plays no
        // part; returns false when nothing has been recorded yet.
        if (adBean != null && adHashById != null) {
            return adHashById.containsValue(adBean.hashCode());
        } else {
            return false;
        }
    }

    /**
     * 验证是否所有需要请求的广告id都为有效
     *
     * @param ids
     * @return true为都有 false有不存在的广告id，为无效
     */
    private static boolean containsAllIds(String[] ids) {
        if (adIds == null) {
            try {
                adIds = new ArrayList<>();
                // Each declared field is read as a static String value; an empty ids array makes
                // containsAll return true.
                for (Field field : DyAdID.class.getDeclaredFields()) {
                    adIds.add((String) field.get(DyAdID.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adIds != null && adIds.containsAll(Arrays.asList(ids));
    }
}
