/*
 * Splash-screen ad view. requestShowAd or requestMJAd starts an ad fetch on an io thread while a
 * handler tied to the activity waits the given delay. When the delay ends, the view shows the ad,
 * starts the skip countdown and reports exposure if the image has loaded, or finishes at once if
 * not. Fetched ads are posted back through that handler to bindAd, whose image load sets
 * adImgLoaded. The listener receives show, image-loaded, skip and finish events. Static fields
 * keep the second-open cooldown and the current H5 ad across instances.
 */
package com.evmeto.sdk.ad.douyu.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.sdk.ad.AdBean;
import com.evmeto.sdk.ad.AdSdk;
import com.evmeto.sdk.ad.AdView;
import com.evmeto.sdk.ad.R;
import com.evmeto.sdk.ad.callback.AdCallback;
import com.evmeto.sdk.ad.callback.AdListCallback;
import com.evmeto.sdk.ad.callback.SplashAdListener;
import com.evmeto.sdk.ad.douyu.JumpAction;
import com.evmeto.sdk.ad.douyu.bean.DyAdInfo;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 闪屏广告View
 */

public class SplashAdView extends DyIAdView implements DYIMagicHandler {
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds the ad stays up; replaced by the ad's showtime plus 300 ms when an ad is
     * fetched.
     */
    private int showDuration = 3000; //广告图片显示时间
    private TextView skipButton;
    private SplashAdListener splashAdListener;
    private DYMagicHandler magicHandler;
    /**
     * Set only by the image-load callback and read once by the delayed check to choose between
     * showing and finishing.
     */
    private boolean adImgLoaded; //广告图片是否加载成功
    /**
     * Defaults to 24*60*60 = 86400; replaced by any non-negative splash2cd from a fetched ad's
     * EcBean.
     */
    private static long splash2cd = 24 * 60 * 60;//二开闪屏活动间隔时间
    private static String curH5Ad = null;//当前的H5广告
    public SplashAdView(@NonNull Context context) {
        super(context, new AdView.Build().setAdTemplate(3));
        skipButton = (TextView) findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterLog.debug("ModuleAD", "click Skip");
                // Stopping the countdown first ensures no finish event follows the skip.
                cancelCountDown();
                if (splashAdListener != null) splashAdListener.onAdSkip();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_splash_layout;
    }

    @Override
    protected int getAdImgViewId() {
        return R.id.ad_img;
    }

    @Override
    protected int getAdLabelViewId() {
        return R.id.ad_label;
    }

    /**
     * 图片需要手动判断加载是否成功
     */
    @Override
    protected boolean bindAdImgView(int adImgViewId, String adImgUrl) {
        // Hidden until the delayed check, which makes the view visible only if this load has
        // already succeeded.
        setVisibility(View.INVISIBLE);
        DYImageLoader.getInstance().displayUrlWithListener(getContext(), (DYImageView) findViewById(adImgViewId), adImgUrl, new DYImageLoader.OnLoadListener() {
            @Override
            public void onSucceeded() {
                MasterLog.debug("ModuleAD","img load onSuccess");
                // Only a load that completes before the delay ends leads to display; a later
                // success just sets the flag and notifies onAdImgLoad.
                adImgLoaded = true;
                if(splashAdListener!=null){
                    // adInfo is non-null here because bindAd creates it before calling this
                    // method.
                    splashAdListener.onAdImgLoad(getDyAdInfo().getPosid());
                }
            }

            @Override
            public void onFailed() {
                MasterLog.debug("ModuleAD","img load failed");
            }
        });

        // False keeps bindAd from reporting exposure; the delayed check in showAdDelayed reports
        // it when the ad is actually shown.
        return false;
    }

    @Override
    protected int onAdClick() {
        int adClickType = super.onAdClick();
        // A jump code with the repeated flag stops the countdown and ends the splash with
        // onAdFinish(false), unlike the true passed on timeout or a failed load.
        if (JumpAction.hasRepeatedFlag(adClickType)) {
            cancelCountDown();
            if (splashAdListener != null) splashAdListener.onAdFinish(false);
        }
        return adClickType;
    }

    public void setSplashAdCallback(SplashAdListener splashAdCallback) {
        this.splashAdListener = splashAdCallback;
    }

    public void requestShowAd(final Activity activity, final boolean isSplash1, final int delay) {
        // isSplash1 picks the regular fetch, which also reads the second-open slot, or the
        // second-open ad alone. The fetch and the delay start together, so data and image have
        // about delay ms to arrive.
        MasterLog.debug("ModuleAD", "isSplash1:" + isSplash1 + " delay:" + delay);

        // 请求广告数据
        Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (isSplash1) {// 常规闪屏
                    loadSplashAds(false);
                } else {//二开广告
                    loadSplash2Ad();
                }
            }
        });

        // postBindAd drops results while magicHandler is null, so this must create the handler
        // before the fetched ad comes back.
        showAdDelayed(activity, delay);
    }

    /**
     * 延时一段时间调用回调方法通知调用方展示/跳过广告
     */
    private void showAdDelayed(Activity activity, int delay){
        // A new activity-bound handler is made on every call. cancelAd clears and nulls it, after
        // which postBindAd posts nothing.
        magicHandler = DYMagicHandlerFactory.create(activity, this);
        magicHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.info("ModuleAD","adImgLoaded: "+adImgLoaded);
                // onAdShow fires whether or not the image loaded, before the branch below decides
                // between showing and finishing.
                if (splashAdListener != null) splashAdListener.onAdShow();

                if (adImgLoaded) {
                    startCountDown();
                    setVisibility(View.VISIBLE);
                    // Exposure is reported here rather than in bindAd, because this view's image
                    // binding returns false.
                    onAdExposure();
                } else {//图片未加载成功时直接结束
                    if (splashAdListener != null) splashAdListener.onAdFinish(true);
                }
            }
        }, delay);
    }

    /**
     * Each step checks for null, so calling this twice or before any request does nothing extra.
     */
    public void cancelAd(){
        if(magicHandler!=null){
            magicHandler.clear();
            magicHandler = null;
        }
        cancelCountDown();
    }

    public static long getSplash2cd() {
        return splash2cd;
    }

    /*****************
     * 请求展示闪屏 *
     ******************/
    private void loadSplashAds(final boolean isMj) {
        MasterLog.debug("ModuleAD", "");
        // isMj requests only slot 116201; otherwise the regular slot 800001 and the second-open
        // slot 803001 are requested together.
        String[] splashArr = isMj ? new String[]{"116201"} : new String[]{"800001", "803001"};
        AdSdk.requestAds(getContext(), splashArr, new AdListCallback() {
            @Override
            public void onSuccess(List<AdBean> list) {
                // An empty or null list binds nothing, so adImgLoaded stays false and the delayed
                // check finishes the ad.
                if (list == null || list.size() == 0) return;
                for (AdBean adBean : list) {
                    if (adBean == null) continue;
                    // Only 800001 or 116201 results are bound. An 803001 result here only updates
                    // the cooldown. If several bindable results arrive, each bind is posted in
                    // list order, so the last one is bound last.
                    if ("800001".equals(adBean.getAdId())) {//常规闪屏
                        updateShowDuration(adBean);
                        postBindAd(adBean);
                    } else if ("803001".equals(adBean.getAdId())) {//二开活动
                        updateSplash2cd(adBean);
                    } else if ("116201".equals(adBean.getAdId())) {
                        updateShowDuration(adBean);
                        postBindAd(adBean);
                    }
                }
            }

            @Override
            public void onFailure(int i) {

            }
        });
    }

    private void loadSplash2Ad() {
        MasterLog.debug("ModuleAD", "");
        AdSdk.requestAd(getContext(), "803001", new AdCallback() {
            @Override
            public void onSuccess(AdBean adBean) {
                // Unlike loadSplashAds, this path both updates the cooldown and binds the 803001
                // ad for display. A null bean passes each call's null check, and bindAd then hides
                // the view.
                updateSplash2cd(adBean);
                updateShowDuration(adBean);
                postBindAd(adBean);
            }

            @Override
            public void onFailure(int i) {

            }
        });
    }

    /**
     * Runs bindAd through the activity-bound handler; if the handler was never created or was
     * cleared by cancelAd, the ad is dropped.
     */
    private void postBindAd(final AdBean adBean) {
        if (magicHandler != null) {
            magicHandler.post(new Runnable() {
                @Override
                public void run() {
                    bindAd(adBean);
                }
            });
        }
    }

    private void updateShowDuration(AdBean ad) {
        if (ad != null && ad.getDyAdBean() != null) { //在下发时间上多加300ms
            // Showtime is taken as seconds: "5" gives 5*1000+300 = 5300 ms.
            showDuration = DYNumberUtils.toInt(ad.getDyAdBean().getShowtime()) * 1000 + 300;
        }
    }

    /**
     * Static, so any fetched ad can update the cooldown shared by all instances; negative values
     * are ignored while 0 is accepted.
     */
    public static void updateSplash2cd(AdBean ad) {
        if (ad != null && ad.getDyAdBean() != null) {
            DyAdInfo adInfo = new DyAdInfo(ad.getDyAdBean());
            if (adInfo != null && adInfo.getEcBean() != null) {
                long splash2cd = adInfo.getEcBean().getSplash2cd();
                MasterLog.info("ModuleAD", "splash2cd:" + splash2cd);
                if (splash2cd >= 0) SplashAdView.splash2cd = splash2cd;
            }
        }

    }
    /**
     * Process-wide slot with no logic of its own; this getter and the setter below only exchange
     * the stored string.
     */
    public static String getCurH5Ad() {
        return curH5Ad;
    }

    public static void setCurH5Ad(String curH5Ad) {
        SplashAdView.curH5Ad = curH5Ad;
    }

    /******************
     * 跳过广告按钮 *
     *******************/
    private void startCountDown() {
        // Cancels any earlier timer so a repeated show cannot run two countdowns at once.
        cancelCountDown();
        skipButton.setText(buildSkipText(showDuration));
        // Ticks each second: with showDuration 5300 the button reads 5 first, then 4, 3 and so on.
        countDownTimer = new CountDownTimer(showDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick with under a second left ends the splash early, and cancelling stops
                // onFinish from reporting a second finish.
                if (millisUntilFinished < 1000) {
                    cancelCountDown();
                    if (splashAdListener != null) splashAdListener.onAdFinish(true);
                } else {
                    skipButton.setText(buildSkipText(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                skipButton.setText(buildSkipText(0));
                if (splashAdListener != null) splashAdListener.onAdFinish(true);
            }
        };
        countDownTimer.start();
    }

    private SpannableStringBuilder buildSkipText(long millisUntilFinished) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("跳过( ");
        // Integer division drops the fraction: 4300 ms shows 4.
        String seconds = String.valueOf(millisUntilFinished / 1000);
        ssb.append(seconds);
        // The span covers only the digits just appended, so only the seconds are colored.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cmm_orange_ff7700)), ssb.length() - seconds.length(), ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" )");
        return ssb;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * 请求展示闪屏
     */
    public void requestMJAd(final Activity activity, final int delay) {

        // Same delayed-show flow as requestShowAd, but it fetches only slot 116201 through
        // loadSplashAds(true).
        MasterLog.debug("ModuleAD", "requestMJAd: delay:" + delay);

        // 请求广告数据
        Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                loadSplashAds(true);
            }
        });

        showAdDelayed(activity, delay);
    }
}
