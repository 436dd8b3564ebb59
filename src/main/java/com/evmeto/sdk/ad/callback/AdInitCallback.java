package com.evmeto.sdk.ad.callback;

/**
 * @Description: Ad模块初始化SDK的接口
 */
public interface AdInitCallback {
    /**
     * 启动主页
     */
    void startMainPage(boolean flag);

    /**
     * Links passed to the open methods have already had their URL macros replaced
     * (getLinkByMacro). The exception is openWeChatMiniProgram, which receives the raw link.
     * JumpAction calls startMainPage only for position 800001, and passes true only for the shake
     * jump.
     */
    boolean isEnabled();

    String getAppKey();

    /**
     * 打开横屏视频
     *
     * @param link 跳转内容
     */
    void openVideo(String link);

    /**
     * 打开微信小程序
     *
     * @param weChatAppId 原始ID
     * @param link        跳转链接
     */
    void openWeChatMiniProgram(String weChatAppId, String link);

    String getUserId();

    /**
     * 打开竖屏视频
     *
     * @param link 跳转内容
     */
    void openVerticalVideo(String link);

    /**
     * For small video ads, openNrtVideo wins whenever ec.nrt is "1", even for a vertical ad.
     * Otherwise openVerticalVideo is used when is_vertical is "1", else openVideo.
     */
    String getDeviceId();

    /**
     * nrt为1时打开视频
     *
     * @param link 跳转内容
     */
    void openNrtVideo(String link);

    /**
     * 摇一摇
     */
    void startShake();

    /**
     * 打开快应用
     */
    void openQuickApp(String link);

    /**
     * 打开小程序
     */
    void openMiniProgram(String link);

    /**
     * 打开链接
     */
    void openLink(String link);

    /**
     * 跳转小红书
     */
    void openXiaohongshu(String link, String title);

    /**
     * 广告是否准备好
     */
    boolean isReady();

    /**
     * 播放全屏视频
     */
    void playFullScreenVideo();

    /**
     * 跳转抖音
     */
    void openDouyin(String link);

    /**
     * 京东联盟
     */
    void openJdUnion(String link);

    /**
     * 打开H5页面
     *
     * @param url   链接
     * @param title 标题
     * @param srcId 视频流ID
     */
    void openWebPage(String url, String title, String srcId);

    /**
     * 下载apk
     *
     * @param appId       apk 的 ID
     * @param url         下载链接
     * @param packageName apk 的包名
     * @param appName     apk 的名称
     * @param icon        apk 的图标
     * @param cid         广告设置的 id
     */
    void downloadApp(String appId, String url, String packageName, String appName, String icon, String cid);
}
