/*
 * Shows a launch screen that may display a splash advertisement before it moves on to the home
 * screen or the custom-home setup screen. onCreate checks permissions with request code 11; once
 * they are granted, initViews wires the clicks, requests ads (skipped on first run) and posts a
 * delayed check that either shows the ad with a countdown or enters home at once. AdvertiseManager
 * callbacks set showTime and start a Fresco image load, and the controller listener sets
 * adImageLoaded, which the delayed check reads. The usual exits are handler message 0, the skip
 * button or an ad click. The backFromHome extra switches between the Splash and Splash2 ad
 * positions and skips app-data setup.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.GlobalVaries;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.SplashInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.CustomImageView;

public class SplashActivity extends Activity implements View.OnClickListener {
    //进入主页逻辑
    private void enterHome() {
        // On first run the stored first-run flag is cleared, so later launches take the else
        // branch and request ads. In both branches, a custom-home channel opens
        // CustomHomeSetupActivity once, guarded by set_custom_home; otherwise MainActivity opens.
        if(isFirstRun){//第一次启动
            ShardPreUtils.getInstance().putBoolean("runFirst_372", false);
            SpHelper spHelper=new SpHelper();
            if(!spHelper.getBoolean("set_custom_home")&&ManifestUtil.isCustomHomeChannel()){
                spHelper.putBoolean("set_custom_home",true);
                startActivity(new Intent(this,CustomHomeSetupActivity.class));
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
        }else{
            // When returning from home, no new screen is started and the activity just finishes.
            if(!backFromHome){
                SpHelper spHelper=new SpHelper();
                if(!spHelper.getBoolean("set_custom_home")&&ManifestUtil.isCustomHomeChannel()){
                    spHelper.putBoolean("set_custom_home",true);
                    startActivity(new Intent(this,CustomHomeSetupActivity.class));
                }else{
                    startActivity(new Intent(this,MainActivity.class));
                }
            }
        }
        // Runs after every branch and just before finish(), so each path out of enterHome ends
        // this activity.
        DYPushManager.getInstance().handleNotificationDelay(this);
        finish();

    }

    /**
     * 请求闪屏页广告，图片加载完成后再决定是否展示
     */
    private void requestAds() {
        // A direct launch asks for the Splash position. The response may also carry a Splash2
        // entry, which supplies only the background-ad cooldown.
        if(!backFromHome){ //直接启动时请求闪屏广告
            AdvertiseManager.getInstance(this).loadAdvertise(this, new String[]{AdvertiseBean.Position.Splash.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
                @Override
                public void onFailure(String code, String msg) {
                }

                @Override
                public void onSuccess(List<AdvertiseBean> data) {
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    for (AdvertiseBean bean : data) {
                        if(bean == null) {
                            continue;
                        }
                        // A cooldown of -1 is skipped, which leaves the global value as it was.
                        if (TextUtils.equals(bean.posid, AdvertiseBean.Position.Splash2.getValue())) {
                            if(bean.getBackgroundAdCD() != -1){
                                SoraApplication.getInstance().getGlobalVaries().setBackgroundAdCD(bean.getBackgroundAdCD());
                                MasterLog.info("SplashActivity", "CD1: "+bean.getBackgroundAdCD());
                            }
                        } else if (TextUtils.equals(bean.posid, AdvertiseBean.Position.Splash.getValue())) {
                            // An exception is printed and the loop goes on to the next entry. If
                            // there are several Splash entries, each one overwrites splashAd and
                            // starts a new image load.
                            try{
                                splashAd = bean;
                                // The seconds string becomes milliseconds plus 300; for example
                                // "3" gives 3 * 1000 + 300 = 3300 ms for the countdown.
                                showTime = (DYNumberUtils.parseInt(splashAd.getShowtime()) * 1000 + 300);
                                loadAdImage(splashAd.getUrl(), AdvertiseBean.Position.Splash);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        }else{ //从首页返回时请求第二闪屏位广告
            AdvertiseManager.getInstance(this).loadAdvertise(this, new String[]{AdvertiseBean.Position.Splash2.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
                @Override
                public void onFailure(String code, String msg) {
                }

                @Override
                public void onSuccess(List<AdvertiseBean> data) {
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // Only the first Splash2 entry is used; any others in the list are ignored.
                    splashAd2 = data.get(0);
                    try {
                        if (splashAd2 != null) {
                            if(splashAd2.getBackgroundAdCD() != -1){
                                SoraApplication.getInstance().getGlobalVaries().setBackgroundAdCD(splashAd2.getBackgroundAdCD());
                                MasterLog.info("SplashActivity", "CD2: "+splashAd2.getBackgroundAdCD());
                            }
                            showTime = (DYNumberUtils.parseInt(splashAd2.getShowtime()) * 1000 + 300);
                            loadAdImage(splashAd2.getUrl(), AdvertiseBean.Position.Splash2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static final String TAG = "SplashActivity";

    //闪屏页相关数据保存
    private RelativeLayout adLayout;
    private CustomImageView adImage;
    private CustomImageView adLabel;
    private TextView skipButton;

    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds; it keeps the 3000 ms default unless an ad response
     * replaces it.
     */
    private int showTime = 3000;
    /**
     * Starts true and is replaced in initViews by the stored flag before enterHome reads it.
     */
    private boolean isFirstRun = true;

    private AdvertiseBean splashAd, splashAd2;

    /**
     * Read from the "backFromHome" intent extra in onCreate; it defaults to false.
     */
    private boolean backFromHome;

    /**
     * Set in onPause, so the next onResumeLoad enters home at once instead of resuming the ad.
     */
    private boolean resumePending = false;

    /**
     * The position of the ad whose image is loading or shown; it decides between splashAd and
     * splashAd2 in the image listener and in onAdClick.
     */
    private AdvertiseBean.Position position = AdvertiseBean.Position.Splash;

    /**
     * 闪屏
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backFromHome = getIntent().getBooleanExtra("backFromHome", false);

        // A launcher MAIN intent that arrives on top of an existing task finishes at once, before
        // any layout or ad work, leaving the task as it is.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        // If the check fails, setup waits for onPermissionGranted, which is reached from
        // onRequestPermissionsResult or from onResume after the settings screen.
        if (DYPermissionUtils.checkPermission(this, 11)) {
            MasterLog.info("cici101", "splash check success");
            initOnCreate();
        } else {
            MasterLog.info("cici101", "splash check fail");
        }
    }

    private void initOnCreate() {
        MasterLog.info("cici101", "splash initOnCreate");
        setSplashBackground();
        initViews();
    }

    //设置背景
    private void setSplashBackground() {
        getWindow().setBackgroundDrawableResource(R.drawable.bg_splash);
    }

    private void initViews() {
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        skipButton = (TextView) findViewById(R.id.skip_btn);
        adImage = (CustomImageView) findViewById(R.id.ad_img);
        adLabel = (CustomImageView) findViewById(R.id.ad_label);

        adLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // Read here, before the ad request and before enterHome can run, so both use the stored
        // value.
        isFirstRun = ShardPreUtils.getInstance().getBoolean("runFirst_372", true);

        // On first run no ad is requested, so adImageLoaded stays false and the delayed check
        // below goes straight to scheduleEnter(0).
        if (!isFirstRun) {
            requestAds();
        }
        // Only the state at the end of the display time counts. If the final image has been set,
        // the countdown takes over and sends the later entry message. Otherwise home is entered
        // with no delay, and an image that loads afterwards is never shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.info(TAG, "adImgLoaded: " + adImageLoaded);
                if (adImageLoaded) {
                    startCountDown();
                    showAdLayout();
                } else {
                    scheduleEnter(0);
                }
            }
        }, SplashInfoManager.getInstance().getDisplayTime()); //规定时间内未加载出图片则不展示广告
        //不是从首页返回时，初始化应用数据
        if (!backFromHome) {
            SoraApplication.getInstance().initAppData();
            SplashInfoManager.getInstance().requestSplashInfo();
            DYActivityManager.getInstance().finishAllActivities();

        }
        // The value is read before and after AppConfig.getInstance().incrementGameCenterCurrentCount(). The event is posted only when it
        // turned from false to true during a return from home.
        boolean isGMVisible = GameCenterConfigUtil.getInstance().isGameCenterOpen();
        AppConfig.getInstance().incrementGameCenterCurrentCount();
        if (!isGMVisible && backFromHome) {
            if (GameCenterConfigUtil.getInstance().isGameCenterOpen()) {
                EventBus.getDefault().post(new BaseEvent(27));
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 进入首页
     */
    Handler mHandler = new Handler() {
        // Any message reaches enterHome; scheduleEnter uses what = 0.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            enterHome();
        }
    };

    /**
     * 进入首页
     *
     * @param delayMills 延时时间
     */
    private void scheduleEnter(long delayMills) {
        // Removing pending what-0 messages first keeps only one scheduled entry, so the latest
        // delay wins.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, delayMills);
    }

    /**
     * 启动倒计时
     */
    private void startCountDown() {
        // Sets the label before the first tick; with 3300 ms it reads "3" at once.
        skipButton.setText(buildSkipText(showTime));
        // Ticks every 1000 ms over showTime; each tick shows the whole seconds left, rounded down.
        countDownTimer = new CountDownTimer(showTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText(buildSkipText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                skipButton.setText(buildSkipText(0));
                // The countdown ending is the normal way from a shown ad into enterHome.
                scheduleEnter(0);
            }
        };
        countDownTimer.start();
    }

    /**
     * @param millis 剩余时间毫秒数
     * @return 剩余时间富文本
     */
    private SpannableStringBuilder buildSkipText(long millis) {
        // Builds "跳过( N )" in which only N is orange; for example, 2700 ms gives 2700 / 1000 = 2.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("跳过( ");
        String time = String.valueOf(millis / 1000);
        spannableStringBuilder.append(time);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
        // The span covers just the digits that were appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // later " )" from taking the colour.
        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.length() - time.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" )");
        return spannableStringBuilder;
    }

    /**
     * 停止倒计时
     */
    private void cancelCountDown() {
        // The null check and reset make repeated calls harmless; the skip button, ad clicks and
        // onPause all call this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * 加载广告图片
     *
     * @param imageUrl 广告图片地址
     */
    private void loadAdImage(String imageUrl, AdvertiseBean.Position position) {
        MasterLog.info(TAG, "imageurl=" + imageUrl);
        MasterLog.info(TAG, "position=" + position.getValue());
        // Stored before the load starts, so the listener and onAdClick choose the bean that
        // belongs to this image.
        this.position = position;
        // The image is decoded at screen size, with progressive rendering off, so only the final
        // image is delivered.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(false)
                .setResizeOptions(new ResizeOptions(DYWindowUtils.getScreenWidth(this), DYWindowUtils.getScreenHeight((Context) this)))
                .build();
        // Reset for each load, so the delayed check sees only whether this request's final image
        // arrived.
        adImageLoaded = false;
        // Reusing the old controller lets the view swap images without building a new controller
        // from scratch.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(adImage.getController());
        AbstractDraweeController controller = controllerBuilder.setImageRequest(imageRequest)
                .setControllerListener(controllerListener)
                .build();
        adImage.setController(controller);
    }

    /**
     * 展示广告图片
     */
    private void showAdLayout() {
        adLayout.setVisibility(View.VISIBLE);
    }

    private boolean adImageLoaded = false;
    private ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            setIntermediateImage(id, (ImageInfo) imageInfo);
        }

        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                    @Nullable Animatable animatable) {
            setAdImage(id, (ImageInfo) imageInfo, animatable);
        }


        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        public void setAdImage(String id, @Nullable ImageInfo imageInfo,
                               @Nullable Animatable animatable) {
            // Set only when the final image arrives; a failed load leaves it false, so the ad is
            // not shown. The display report is sent here, when the image is set, not when the
            // layout becomes visible.
            adImageLoaded = true;
            if (position == AdvertiseBean.Position.Splash2) {
                AdvertiseManager.getInstance(SplashActivity.this).reportDisplay(SplashActivity.this, splashAd2, "0");
                // Priority 1 shows a label image loaded from mkurl; any other value hides the
                // label.
                if (splashAd2.priority == 1) {
                    adLabel.setVisibility(View.VISIBLE);
                    adLabel.setImageURI(splashAd2.mkurl);
                } else {
                    adLabel.setVisibility(View.GONE);
                }
            } else {
                if (splashAd.priority == 1) {
                    adLabel.setVisibility(View.VISIBLE);
                    adLabel.setImageURI(splashAd.mkurl);
                } else {
                    adLabel.setVisibility(View.GONE);
                }
                AdvertiseManager.getInstance(SplashActivity.this).reportDisplay(SplashActivity.this, splashAd, "0");
            }
        }

        public void setIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
        }
    };


    protected long mProStartTime = System.currentTimeMillis();


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_layout:
                onAdClick();
                break;
            case R.id.skip_btn:
                // Skipping stops the countdown first, so onFinish cannot call scheduleEnter after
                // enterHome has finished the activity.
                PointManager.getInstance().dot("click_startup_enter|com_module");
                cancelCountDown();
                enterHome();
                break;
        }
    }

    private void onAdClick() {
        AdvertiseBean targetBean;
        // Picks the bean that matches the position of the last image load.
        if (position == AdvertiseBean.Position.Splash2) {
            targetBean = splashAd2;
        } else {
            targetBean = splashAd;
        }
        if (targetBean != null) {
            int error;
            GlobalVaries globalVaries = SoraApplication.getInstance().getGlobalVaries();
            // When the pending flag is set, the screen was reached from home and the session id
            // equals the ad link, error becomes 1 without calling clickAdvertise.
            if (globalVaries.getPendingFlag() && backFromHome && TextUtils.equals(globalVaries.getSessionId(), targetBean.link)) {
                error = 1;
            } else {
                // For isthird 6, the view size and the touch-down point of adImage are copied into
                // the bean; the up point is also set to the down point.
                if (targetBean.isthird == 6) {
                    //纠正广告坐标
                    targetBean.v_width = adImage.getWidth();
                    targetBean.v_height = adImage.getHeight();
                    targetBean.v_downX = adImage.downX;
                    targetBean.v_downY = adImage.downY;
                    targetBean.v_upX = adImage.downX;
                    targetBean.v_upY = adImage.downY;
                }
                error = AdvertiseManager.getInstance(this).clickAdvertise(this, targetBean);
            }
            // A nonzero result stops the countdown and any queued entry, then finishes without
            // going through enterHome. On a direct launch it also sets pending on
            // AdvertiseManager.
            if (error != 0) {
                cancelCountDown();
                mHandler.removeMessages(0);
                if (!backFromHome) {
                    AdvertiseManager.getInstance(this).setPending(true);
                }
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DYPermissionUtils.hasPermissions(this, DYPermissionUtils.BASE_PERMISSIONS)) {
            onStartPermissionCheck();
        }

    }

    private void onStartPermissionCheck() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a return from the settings screen the flag is cleared and permissions are checked
        // again with code 11; success runs the full setup through onPermissionGranted.
        if (returnFromSettings) {
            returnFromSettings = false;
            if (DYPermissionUtils.checkPermission(this, 11)) {
                onPermissionGranted();
            }
        } else if (DYPermissionUtils.hasPermissions(this, DYPermissionUtils.BASE_PERMISSIONS)) {
            onResumeLoad();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the delayed ad check and any queued entry message while the activity is not
        // visible.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onResumeLoad() {
        startAnalysis();
        // resumePending is false on the first resume, so the normal flow runs; after any pause it
        // sends home at once.
        if (resumePending) {
            scheduleEnter(0);
        }
    }

    private void startAnalysis() {
        AnalysisUtils.onResume(this);
        AnalysisUtils.onPageStart(getClass(), this);
    }

    /**
     * Runs the same steps onCreate and onResume would have run: permission-dependent app setup,
     * then views and ad request, then resume-time analytics.
     */
    private void onPermissionGranted() {
        SoraApplication.getInstance().initAppNeedPermission();
        initOnCreate();
        onStartPermissionCheck();
        onResumeLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnalysis();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelCountDown();
        OkHttpUtils.getInstance().cancelTag(this);
        // Pausing drops the queued work, the countdown and network calls tagged with this
        // activity; this flag makes the next resume go straight home.
        resumePending = true;
    }

    private void stopAnalysis() {
        AnalysisUtils.onPause(this);
        AnalysisUtils.onPageEnd(getClass(), this);
    }

    private boolean returnFromSettings;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11:
                // If any permission is denied, the dialog either retries or sends the user to the
                // settings screen.
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    onPermissionGranted();
                } else {
                    showPermissionDialog(permissions);
                }
                break;
        }
    }

    private void showPermissionDialog(String[] permissions) {
        // When deniedForever is true, the app's system details screen opens and returnFromSettings makes
        // onResume check again. Otherwise the request is made again with code 11.
        final boolean deniedForever = DYPermissionUtils.isDeniedForever(this, permissions);
        DYPermissionUtils.showPermissionDialog(deniedForever, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deniedForever) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        // The flag is set only after startActivity returns; if it throws, the
                        // exception is swallowed and onResume takes its normal path.
                        returnFromSettings = true;
                    } catch (Exception e) {
                    }
                } else {
                    DYPermissionUtils.checkPermission(SplashActivity.this, 11);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative choice closes the splash screen and exits the application.
                dialog.dismiss();
                SplashActivity.this.finish();
                SoraApplication.getInstance().exitApplication();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back on the splash screen also exits the whole application, not just this activity.
        super.onBackPressed();
        SoraApplication.getInstance().exitApplication();
    }

    public static void show(Context context, Bundle bundle) {
        // The caller's bundle goes in the "data" extra. backFromHome is not set here, so the
        // screen behaves as a direct launch.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
