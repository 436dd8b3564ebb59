/*
 * Takes a screenshot of the live room through MediaProjection and opens a share dialog with it.
 * Without a projection, capture() launches the system screen-capture consent screen, and the
 * projection is later handed in through setMediaProjection. With one, capture() schedules
 * doCapture after 200 ms. doCapture mirrors the screen into a Capturer's input surface through a
 * virtual display, and the returned bitmap is shown in ScreenShotShareFragment with the room info.
 * release() stops everything and drops the activity, after which capture() does nothing.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.Surface;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.base.SoraActivity;

import tv.danmaku.ijk.media.player.Capturer;
import tv.douyu.view.fragment.ScreenShotShareFragment;

public class CaptureManager {
    private static final String TAG = "ZC_DYLivePlayerActivity";
    /**
     * Request code used with startActivityForResult for the capture consent screen, so the host
     * activity can match the result.
     */
    public static final int REQUEST_CODE_SCREEN_CAPTURE = 0x457;
    private SoraActivity mActivity = null;
    private RoomInfoBean mRoomInfo = null;
    public MediaProjectionManager mediaProjectionManager = null;
    /**
     * Null until supplied through setMediaProjection; capture() uses it to choose between asking
     * for consent and capturing, and release() stops and clears it.
     */
    public MediaProjection mMediaProjection = null;
    private Capturer mCapturer;
    /**
     * Built with the no-argument constructor, so the delayed capture task runs on the looper of
     * the thread that creates this manager.
     */
    private Handler mHandler = new Handler();

    public interface CaptureWithDelayListener {
        void onCaptureDelay();
    }

    public CaptureWithDelayListener mDelayListener;

    /**
     * Keeps the activity and room only when both are non-null; otherwise mActivity stays null and
     * capture() and doCapture() return at once.
     */
    public CaptureManager(SoraActivity activity, RoomInfoBean roomInfo) {
        if (roomInfo != null && activity != null) {
            mActivity = activity;
            mRoomInfo = roomInfo;
        }
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mMediaProjection = mediaProjection;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void capture() {
        if (mActivity == null) return;

        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

            if (mediaProjectionManager == null) {
                return;
            }
        }

        // Without a projection the user must first grant capture, and nothing is captured on this
        // call.
        if (mMediaProjection == null)
            try {
                mActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            captureDelayed(200);
        }
    }

    public void setDelayListener(CaptureWithDelayListener delayListener) {
        mDelayListener = delayListener;
    }

    /**
     * The listener is notified first, then any pending capture is dropped, so repeated calls give
     * one capture: two calls 100 ms apart with delay 200 capture once, 200 ms after the second.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void captureDelayed(long delayTime) {
        if (mDelayListener != null) {
            mDelayListener.onCaptureDelay();
        }
        mHandler.removeCallbacks(mCaptureTask);
        mHandler.postDelayed(mCaptureTask, delayTime);
    }

    private Runnable mCaptureTask = new Runnable() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void run() {
            doCapture();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void doCapture() {
        if (mActivity == null)
            return;

        int width = DYWindowUtils.getScreenWidth(mActivity);
        int height = DYWindowUtils.getScreenHeight((Context) mActivity);
        int statusHeight = 0;
        int navigationbarHeight = 0;

        // In portrait the status and navigation bar heights go into the first Rect passed to
        // config; in landscape both stay 0.
        if (!DYWindowUtils.isLandscape()) {
            statusHeight = DYWindowUtils.getStatusBarHeight(mActivity);
            navigationbarHeight = DYWindowUtils.getNavigationBarHeight(mActivity);
        }

        Bitmap watermark = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_douyu_watermark);

        mCapturer = new Capturer();

        // Only a config result of 0 goes on to create a display; any other result ends doCapture.
        // The second Rect, passed with the watermark bitmap, holds 10 dp values converted to
        // pixels.
        if (mCapturer.config(width, height, new Rect(0, statusHeight, 0, navigationbarHeight), watermark, new Rect(0, DYDensityUtils.dip2px(10.0F), DYDensityUtils.dip2px(10.0F), 0), false) == 0) {
            Surface inputSurface = mCapturer.getInputSurface();

            if (inputSurface != null) {
                // Held in a one-element array so the finished callback below can release the
                // display and clear the slot. It renders at screen size with density 1 into the
                // Capturer's input surface.
                VirtualDisplay vd[] = new VirtualDisplay[]{mMediaProjection.createVirtualDisplay(TAG + "-display", width, height, 1,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, inputSurface, new VirtualDisplay.Callback() {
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

                mCapturer.start(new Capturer.Callback() {
                    @Override
                    public void onFinished(Bitmap bitmap) {
                        // A null bitmap skips the share dialog but still releases the display and
                        // recycles the watermark.
                        if (bitmap != null) {
                            try {
                                Bundle bundle = new Bundle();

                                if (DYWindowUtils.isLandscape()) {
                                    bundle.putString("mode", "");
                                } else {
                                    bundle.putString("mode", "");
                                }

                                if (mRoomInfo == null) return;

                                bundle.putSerializable(ScreenShotShareFragment.roomBeanExtra, mRoomInfo);
                                bundle.putParcelable(ScreenShotShareFragment.screenShotPathExtra, bitmap);
                                bundle.putString(ScreenShotShareFragment.roomIdExtra, mRoomInfo.getRoomId());

                                ScreenShotShareFragment fragment = new ScreenShotShareFragment();
                                fragment.setArguments(bundle);
                                fragment.show(mActivity.getSupportFragmentManager(), "screen_shot");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (vd[0] != null) {
                            vd[0].release();
                            vd[0] = null;
                        }

                        if (watermark != null) {
                            watermark.recycle();
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes every pending callback, including a scheduled capture, and stops the projection, so
     * a later capture with a new projection asks for consent again.
     */
    public void release() {
        if (mCapturer != null) {
            mCapturer.stop();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }

        mActivity = null;
    }
}
