/*
 * Carries out the click action of an ad. doJump reads the link type from a DyAdInfo and calls the
 * matching method on the AdInitCallback held by AdSdk, such as opening a page, link, video or
 * download. It returns bit flags that callers test with hasRepeatedFlag and hasHandledFlag. For
 * posid "800001", most link types first call startMainPage. Web page jumps also read and write the
 * current H5 link kept by SplashAdView.
 */
package com.evmeto.sdk.ad.douyu;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.ad.AdSdk;
import com.evmeto.sdk.ad.R;
import com.evmeto.sdk.ad.douyu.bean.DyAdInfo;
import com.evmeto.sdk.ad.douyu.bean.EcBean;
import com.evmeto.sdk.ad.douyu.view.SplashAdView;
import com.orhanobut.logger.MasterLog;

public class JumpAction {

    private static final int FLAG_HANDLED_ASYNC = 1;
    private static final int FLAG_REPEATED = 2;

    /**
     * Returns 0 when info or the init callback is null, the link type is unknown, or a check fails
     * (no network, callback not ready, missing ec data for videos); 1 for link types "15", "2",
     * "3" and "6"; 2 only when a web page jump is skipped as a duplicate; 3 for every other jump
     * that was started.
     */
    public static int doJump(DyAdInfo info) {

        // Starts as FLAG_REPEATED; only the duplicate web page branch of case "0" leaves it
        // unchanged, and every other path overwrites it.
        int flag = FLAG_REPEATED;

        if (info != null && AdSdk.getInitCallback() != null) {

            // For this posid, each branch that opens something, except "15", "2", "3" and "6",
            // calls startMainPage before the target; it passes false everywhere but the shake
            // case, which passes true.
            boolean startMainPage = "800001".equals(info.getPosid());

            String linkType = info.getLinktype();

            MasterLog.debug("ModuleAD", "jump linkType:" + linkType + " startMain:" + startMainPage);
            switch (linkType) {

                case "0":
                    // A web page jump for posid "803001" whose link equals SplashAdView's current
                    // H5 link opens nothing and returns 2. Otherwise the link is stored as current
                    // before openWebPage runs, so the next identical jump from that posid is
                    // skipped.
                    if ("803001".equals(info.getPosid()) && TextUtils.equals(info.getLinkByMacro(), SplashAdView.getCurH5Ad())) {
                        //h5去重
                    } else {
                        if (startMainPage) {
                            AdSdk.getInitCallback().startMainPage(false);
                        }
                        SplashAdView.setCurH5Ad(info.getLinkByMacro());
                        AdSdk.getInitCallback().openWebPage(info.getLinkByMacro(), info.getAdtitle(), info.getSrcid());
                        flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    }
                    break;

                case "1":

                    // Without a network a toast is shown and 0 is returned before startMainPage or
                    // openLink is called.
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.show(R.string.network_disconnect);
                        flag = 0;
                        break;
                    }

                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().openLink(info.getLinkByMacro());
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;


                case "15":
                    EcBean wxEcBean = info.getEcBean();
                    if (wxEcBean != null) {
                        // Passes the raw link from getLink, without macro replacement, and still
                        // returns 1 when no ec data exists.
                        AdSdk.getInitCallback().openWeChatMiniProgram(wxEcBean.getWeChatAppId(), info.getLink());
                    }
                    flag = FLAG_HANDLED_ASYNC;
                    break;

                case "2":

                    EcBean ecBean = info.getEcBean();

                    if (ecBean != null) {

                        String link = info.getLinkByMacro();

                        // An empty macro-replaced link or an empty appid shows a toast and returns
                        // 1 without starting a download.
                        if(TextUtils.isEmpty(link) || TextUtils.isEmpty(ecBean.getAppid())){
                            ToastUtils.show("下载内容异常!!!");
                            flag = FLAG_HANDLED_ASYNC;
                            break;
                        }

                        AdSdk.getInitCallback().downloadApp(
                                ecBean.getAppid(),
                                link,
                                ecBean.getPname(),
                                ecBean.getAname(),
                                ecBean.getIcon(),
                                ecBean.getCid());
                        flag = FLAG_HANDLED_ASYNC;
                    }else {
                        ToastUtils.show("下载内容异常!!!");
                        flag = FLAG_HANDLED_ASYNC;
                    }
                    break;


                // No callback is invoked for this type or for "6", yet the result is 1.
                case "3":
                    //离线下载
                    flag = FLAG_HANDLED_ASYNC;
                    break;

                case "6":
                    //落地页
                    flag = FLAG_HANDLED_ASYNC;
                    break;

                case "7":
                    // When the callback reports not ready, 0 is returned and neither startMainPage
                    // nor playFullScreenVideo runs.
                    if (!AdSdk.getInitCallback().isReady()) {
                        flag = 0;
                        break;
                    }

                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().playFullScreenVideo();
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "10":
                    //小程序
                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().openMiniProgram(info.getLinkByMacro());
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "11":
                    //跳转抖音
                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().openDouyin(info.getLinkByMacro());
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "13":
                    //京东联盟
                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().openJdUnion(info.getLinkByMacro());
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "9":
                    //快应用
                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().openQuickApp(info.getLinkByMacro());
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "5":
                    //摇一摇
                    if (startMainPage) {
                        // Only branch that passes true to startMainPage.
                        AdSdk.getInitCallback().startMainPage(true);
                    }
                    AdSdk.getInitCallback().startShake();
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "4":
                    //小视频
                    if (!DYNetUtils.isNetworkAvailable()) {
                        ToastUtils.show(R.string.network_disconnect);
                        flag = 0;
                        break;
                    }

                    EcBean ecBean1 = info.getEcBean();

                    // Missing ec data returns 0 before startMainPage is called, so nothing is
                    // opened.
                    if (ecBean1 == null) {
                        flag = 0;
                        break;
                    }

                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }

                    String jumpContent = info.getLinkByMacro();

                    // nrt of "1" takes priority over orientation: with nrt "1" and is_vertical
                    // "1", openNrtVideo runs, not openVerticalVideo.
                    if ("1".equals(ecBean1.getNrt())) {
                        AdSdk.getInitCallback().openNrtVideo(jumpContent);
                    } else if (ecBean1.isVertical()) {
                        AdSdk.getInitCallback().openVerticalVideo(jumpContent);
                    } else {
                        AdSdk.getInitCallback().openVideo(jumpContent);
                    }

                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                case "8":
                    //跳转小红书
                    if (startMainPage) {
                        AdSdk.getInitCallback().startMainPage(false);
                    }
                    AdSdk.getInitCallback().openXiaohongshu(info.getLinkByMacro(),info.getAdtitle());
                    flag = FLAG_REPEATED | FLAG_HANDLED_ASYNC;
                    break;

                default:
                    flag = 0;
                    break;
            }
        } else {
            flag = 0;
        }
        return flag;
    }

    /**
     * True for results 2 and 3, e.g. 3 & 2 equals 2.
     */
    public static boolean hasRepeatedFlag(int flag) {
        return (flag & FLAG_REPEATED) == FLAG_REPEATED;
    }

    /**
     * True for results 1 and 3; 2 & 1 is 0, so a skipped duplicate web page is not reported as
     * handled.
     */
    public static boolean hasHandledFlag(int flag) {
        return (flag & FLAG_HANDLED_ASYNC) == FLAG_HANDLED_ASYNC;
    }
}
