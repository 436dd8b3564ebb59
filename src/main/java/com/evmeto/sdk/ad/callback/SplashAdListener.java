package com.evmeto.sdk.ad.callback;

/**
 * @Description: 开屏广告显示回调
 */
public interface SplashAdListener {
    /**
     * 图片
     *
     * @param imgUrl 下载后本地图片地址
     */
    void onAdImgLoad(String imgUrl);
    /**
     * 结束
     * @param result true 播放
     *               false没有播放
     */
    void onAdFinish(boolean result);

    void onAdShow();

    void onAdSkip();
}
