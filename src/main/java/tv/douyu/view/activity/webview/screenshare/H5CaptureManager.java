/*
 * Takes a screenshot through MediaProjection, has a Capturer crop and watermark it, and shows the
 * result in a ScreenShareFragment. If no projection exists, startCapture asks the user for capture
 * permission via startActivityForResult. The host activity must then pass the result to
 * onActivityResult, which gets the projection and schedules a capture. A capture runs on a handler
 * after 200 ms and feeds a virtual display into the Capturer's input surface. release4 stops
 * everything and clears the activity, after which startCapture and captureScreen return at once.
 */
package tv.douyu.view.activity.webview.screenshare;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.SoraActivity;
import com.orhanobut.logger.MasterLog;

import tv.danmaku.ijk.media.player.Capturer;

/**
 * Implements DYIMagicHandler so it can be passed to DYMagicHandlerFactory.create as the handler's
 * owner.
 */
public class H5CaptureManager implements DYIMagicHandler {

    /**
     * Request code for the permission prompt; the host should forward only results with this code
     * to onActivityResult.
     */
    public static final int REQUEST_CODE_SCREEN_CAPTURE = 1112;
    /**
     * Prefix for the virtual display name; captureScreen appends -display.
     */
    private static final String VIRTUAL_DISPLAY_NAME = "ZC_DYLivePlayerActivity";
    public MediaProjectionManager projectionManager;
    public MediaProjection projection;
    private DYMagicHandler magicHandler;
    private Capturer capturer;
    private SoraActivity activity;
    private ScreenShareInfo shareInfo;

    /**
     * If either argument is null, both fields stay null, so startCapture returns at once and
     * nothing is shared.
     */
    public H5CaptureManager(SoraActivity activity, ScreenShareInfo shareInfo) {
        if (shareInfo != null && activity != null) {//信息不全时不保存，也就不做分享
            this.activity = activity;
            this.shareInfo = shareInfo;
        }
    }

    public void setMediaProjection(MediaProjection projection) {
        this.projection = projection;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startCapture() {
        if (activity == null) {
            return;
        }
        // The manager is fetched once and cached; onActivityResult needs it to turn the permission
        // result into a projection.
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (projectionManager == null)
                return;
        }
        // Without a projection, capturing waits for the permission result through
        // onActivityResult; with one, it is reused and a capture is scheduled directly.
        if (projection == null) {
            try {
                activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            scheduleCapture(200);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleCapture(long delay) {
        // On full-screen devices, captureScreen crops nothing, so the status and navigation bars
        // are hidden in immersive mode before the capture runs.
        if (DYWindowUtils.isFullScreenDevice()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (magicHandler == null)
            magicHandler = DYMagicHandlerFactory.create(activity, this);
        // Removing the pending runnable first means repeated calls within the delay lead to one
        // capture, timed by the latest call.
        magicHandler.removeCallbacks(captureRunnable);
        magicHandler.postDelayed(captureRunnable, delay);
    }

    private Runnable captureRunnable = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            captureScreen();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void captureScreen() {
        if (activity == null) {
            return;
        }
        // The capture size is the full screen; any bars are removed by the crop insets below
        // instead.
        int width = DYWindowUtils.getScreenWidth(activity);
        int height = DYWindowUtils.getScreenHeight((Context) activity);
        int paddingBottom = 0;
        int paddingTop = 0;
        if (!DYWindowUtils.isFullScreenDevice()) {//非全面屏时裁掉状态栏和底部按键区域
            paddingTop = DYWindowUtils.getStatusBarHeight(activity);
            paddingBottom = DYWindowUtils.getNavigationBarHeight(activity);
        }

        final Bitmap waterMark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_douyu_watermark);
        capturer = new Capturer();
        //配置裁剪区域和水印位置，返回0表示配置成功
        if (0 == capturer.config(width, height, new Rect(0, paddingTop, 0, paddingBottom), waterMark, new Rect(0, DYDensityUtils.dip2px(10), DYDensityUtils.dip2px(10), 0), false)) {
            final Surface surface = capturer.getInputSurface();
            if (surface != null) {
                // The display is held in a one-element array so the anonymous callback below can
                // release it and clear the reference.
                final VirtualDisplay[] display = {projection.createVirtualDisplay(
                        VIRTUAL_DISPLAY_NAME + "-display", width, height, 1,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                        surface, new VirtualDisplay.Callback() {
                            @Override
                            public void onPaused() {

                            }

                            @Override
                            public void onResumed() {

                            }

                            @Override
                            public void onStopped() {

                            }
                        }, null)};
                capturer.start(new Capturer.Callback() {
                    @Override
                    public void onFinished(Bitmap picture) {
                        if(picture!=null){
                            try{
                                Bundle extras = new Bundle();
                                // When shareInfo is null the fragment is not shown, but the code
                                // after the try block still releases the display and recycles the
                                // watermark.
                                if(shareInfo==null)
                                    return;

                                extras.putParcelable(ScreenShareFragment.KEY_SCREEN_BITMAP, picture);
                                ScreenShareFragment screenShareFragment = new ScreenShareFragment();
                                extras.putSerializable(ScreenShareFragment.KEY_SHARE_INFO, shareInfo);
                                screenShareFragment.setArguments(extras);
                                screenShareFragment.show(activity.getSupportFragmentManager(), "screen_shot");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Runs whether or not a picture arrived, so the virtual display and
                        // watermark are freed after every finished capture.
                        if (display[0] != null) {
                            display[0].release();
                            display[0] = null;
                        }
                        if (waterMark != null)
                            waterMark.recycle();
                    }
                });
            }
        }
    }

    /**
     * Stops any running capture, drops pending handler callbacks and stops the projection, so the
     * next capture needs permission again.
     */
    public void release4() {
        if (capturer != null)
            capturer.stop();
        if (magicHandler != null)
            magicHandler.removeCallbacksAndMessages(null);
        if (projection != null) {
            projection.stop();
            projection = null;
        }

        // Clearing the activity makes later startCapture and captureScreen calls return early.
        activity = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // If startCapture never set the manager, an OK result is ignored.
                if (DYDeviceUtils.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP && projectionManager != null) {
                    MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
                    if (projection != null) {
                        setMediaProjection(projection);
                        scheduleCapture(200);
                    } else {
                        MasterLog.info("media projection is null");
                    }
                }
                break;
            // On cancel the projection stays null, so the next startCapture shows the permission
            // prompt again.
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }
}
