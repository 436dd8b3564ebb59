/*
 * Turns vertical swipe distances into screen brightness and media volume changes and shows a
 * centered popup with a percentage or a seek target time. Gesture methods change the setting right
 * away, then post a message to mHandler; the handler draws the matching panel and re-arms a 1.5
 * second MSG_HIDE_CONTROL, so the popup stays up while messages keep arriving and hides 1.5
 * seconds after the last one. Seek display works in seconds: updateVideoState supplies total
 * length and current position, and updateVideoProgress supplies an offset. Small swipe steps are
 * summed in brightnessIncrease and volumeIncrease until they pass a threshold.
 */
package com.evmeto.player.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.sdk.player.R;

/**
 * 功 能: 左右滑动手势视图
 */
public class GestureControlView extends LinearLayout {

    /**
     * what codes handled by mHandler; the show codes read their values from arg1 and arg2, while
     * MSG_HIDE_CONTROL carries no data.
     */
    public static final int MSG_CONTROL_SCREEN_LIGHT = 3;
    public static final int MSG_CONTROL_VOLUME = 4;
    public static final int MSG_HIDE_CONTROL = 6;
    private static final int MSG_CONTROL_PROGRESS = 5;

    private boolean brightnessEnabled = true;
    private boolean volumeEnabled = true;

    /**
     * Negative means not yet read; the first brightness gesture loads a starting value from
     * DYDeviceUtils.getScreenBrightness.
     */
    private float brightness = -1;  // 亮度
    /**
     * Both in seconds, set by updateVideoState; showProgress keeps the seek target within
     * 0..duration.
     */
    private int duration = 0;
    private int currentPosition = 0;

    private RelativeLayout progressLayout;
    private ImageView operationBg;
    private ImageView progressTypeIcon;
    private TextView currentProgressText;
    private TextView totalProgressText;
    protected LinearLayout mBrightnessVolumeLayout;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this view, normally
     * the main thread, so panel updates run there.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTROL_SCREEN_LIGHT:
                    // Removing the pending hide before scheduling a new one restarts the 1.5
                    // second countdown, keeping the popup visible during a continuous swipe.
                    removeMessages(MSG_HIDE_CONTROL);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 1500);
                    showScreenLightNum(msg.arg1, msg.arg2);
                    break;
                case MSG_CONTROL_VOLUME:
                    removeMessages(MSG_HIDE_CONTROL);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 1500);
                    showVolumeNum(msg.arg1, msg.arg2);
                    break;
                case MSG_CONTROL_PROGRESS:
                    removeMessages(MSG_HIDE_CONTROL);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROL, 1500);
                    showProgress(msg.arg1);
                    break;
                case MSG_HIDE_CONTROL:
                    hide();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Raw swipe distance in pixels, summed until it exceeds 100 either way; each 100 pixels count
     * as one volume step.
     */
    float volumeIncrease = 0;
    private AudioManager audioManager;
    /**
     * Swipe distance as a fraction of the view width, summed until its size reaches 0.01.
     */
    private float brightnessIncrease;


    public GestureControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The layout must be inflated into this view before initViews, which looks up its children
        // by id.
        inflate(context, R.layout.dy_player_volume_brightness_view, this);

        initViews();
    }

    private void initViews() {
        mBrightnessVolumeLayout = (LinearLayout) findViewById(R.id.dy_brightness_volume_layout);
        // 快进和快退
        progressLayout = (RelativeLayout) findViewById(R.id.dy_video_progress_layout);
        operationBg = (ImageView) findViewById(R.id.videoview_operation_bg);
        progressTypeIcon = (ImageView) findViewById(R.id.iv_progress_type);
        currentProgressText = (TextView) findViewById(R.id.tv_current_progress);
        totalProgressText = (TextView) findViewById(R.id.tv_total_progress);

        // Both panels start hidden and only appear when a handler message shows them.
        mBrightnessVolumeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 是否开启滑动控制
     *
     * @param enable
     *         true：开启， false：关闭
     */
    public void enableControl(boolean enable) {
        volumeEnabled = enable;
        brightnessEnabled = enable;
    }

    /*
    * 弹出框隐藏
    * */
    public void hide() {
        this.mBrightnessVolumeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * 亮度显示
     *
     * @param currentScreenLight
     *         当前亮度
     * @param maxScreenLight
     *         最大亮度
     */
    public void showScreenLightNum(int currentScreenLight, int maxScreenLight) {
        progressLayout.setVisibility(View.GONE);
        this.mBrightnessVolumeLayout.setVisibility(View.VISIBLE);
        ImageView operationBg = (ImageView) mBrightnessVolumeLayout.findViewById(R.id.videoview_operation_bg);
        // The tag holds the drawable id last set, so the image is only replaced when the icon
        // actually changes.
        Integer icon = (Integer) operationBg.getTag(R.id.videoview_operation_bg);
        if (icon == null || icon != R.drawable.brightness) {
            operationBg.setImageResource(R.drawable.brightness);
            operationBg.setTag(R.id.videoview_operation_bg, R.drawable.brightness);
        }
        TextView percent = (TextView) findViewById(R.id.videoview_info);
        // Integer percentage, truncated; maxScreenLight must be non-zero.
        percent.setText(String.valueOf(currentScreenLight * 100 / maxScreenLight) + "%");
    }

    /**
     * 音量显示
     *
     * @param volumeNum
     *         当前音量
     * @param totalNum
     *         最大音量
     */
    private void showVolumeNum(int volumeNum, int totalNum) {
        progressLayout.setVisibility(View.GONE);
        this.mBrightnessVolumeLayout.setVisibility(View.VISIBLE);
        ImageView operationBg = (ImageView) mBrightnessVolumeLayout.findViewById(R.id.videoview_operation_bg);
        Integer icon = (Integer) operationBg.getTag(R.id.videoview_operation_bg);
        // Volume 0 shows the mute icon, any other value the volume icon.
        if (volumeNum == 0) {
            if (icon == null || icon != R.drawable.mute) {
                operationBg.setImageResource(R.drawable.mute);
                operationBg.setTag(R.id.videoview_operation_bg, R.drawable.mute);
            }
        } else {
            if (icon == null || icon != R.drawable.vol) {
                operationBg.setImageResource(R.drawable.vol);
                operationBg.setTag(R.id.videoview_operation_bg, R.drawable.vol);
            }
        }

        TextView percent = (TextView) findViewById(R.id.videoview_info);
        // Example: volume 7 of 15 gives 700 / 15 = 46, shown as 46%.
        percent.setText(String.valueOf(volumeNum * 100 / totalNum) + "%");
    }

    /**
     * 快进、快退
     *
     * @param progress
     *         偏移值，大于零快进，否则快退
     */
    private void showProgress(int progress) {
        mBrightnessVolumeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        operationBg.setImageResource(R.drawable.brightness);
        if (progress >= 0) {
            progressTypeIcon.setImageResource(R.drawable.icon_progress_advance);
        } else {
            progressTypeIcon.setImageResource(R.drawable.icon_progress_back);
        }

        // Example: position 100 s, offset -130 s, duration 600 s gives -30, clamped to 0.
        int progressNum = currentPosition + progress;
        progressNum = progressNum > duration ? duration : progressNum;
        progressNum = progressNum >= 0 ? progressNum : 0;

        currentProgressText.setText(DYDateUtils.formatDuration(String.valueOf(progressNum)));
    }

    /**
     * 更新视频状态
     *
     * @param duration
     *         总时长 单位：毫秒
     * @param currentPosition
     *         当前位置 单位：毫秒
     */
    public void updateVideoState(long duration, long currentPosition) {
        // The cast binds before the division, so the long is first narrowed to int and then cut to
        // whole seconds, e.g. 125900 ms gives 125.
        this.duration = (int) duration / 1000;
        this.currentPosition = (int) currentPosition / 1000;

        // The total-time label is only updated here, not by showProgress.
        totalProgressText.setText(DYDateUtils.formatDuration(String.valueOf(this.duration)));
    }

    /**
     * 更新控制进度
     *
     * @param progress
     *         进度 单位：秒
     */
    public void updateVideoProgress(int progress) {
        mHandler.removeMessages(MSG_HIDE_CONTROL);
        // arg1 carries the offset in seconds; the handler shows it and re-arms the hide timer.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CONTROL_PROGRESS, progress, 0));
    }

    /**
     * Lets callers drive mHandler directly, for example to schedule MSG_HIDE_CONTROL when a
     * gesture ends.
     */
    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, int delay) {
        mHandler.sendEmptyMessageDelayed(what, delay);
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 亮度控制
     */
    public void showBrightnessControl(float distanceY) {
        if (!brightnessEnabled) {
            return;
        }

        float deltaY = distanceY;
        // Scaled by view width, not height; e.g. width 1080 and distanceY 20 add about 0.0185,
        // which passes the 0.01 threshold.
        brightnessIncrease += deltaY / (float) getWidth();
        if (Math.abs(brightnessIncrease) < 0.01)
            return;
        if (brightness < 0) {
            // The context must be an Activity, or this cast throws ClassCastException.
            brightness = DYDeviceUtils.getScreenBrightness((Activity) getContext());
        }

        // Kept within 0..1, then turned into a percentage for the popup.
        brightness = clamp(brightness + brightnessIncrease, 0, 1);
        int intBrightness = (int) (brightness * 100);
        // At 0 percent the popup shows 0% but the window brightness is not changed.
        if (intBrightness > 0) {
            DYDeviceUtils.setScreenBrightness((Activity) (getContext()), intBrightness / 100f);
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CONTROL_SCREEN_LIGHT, intBrightness, 100));
        // Reset after applying so the next step starts from a fresh sum.
        brightnessIncrease = 0;
    }

    /**
     * 音量控制
     */
    public void showVolumeControl(float distanceY) {
        if (!volumeEnabled) {
            return;
        }

        // The current volume is read on every call, so changes made elsewhere, such as with
        // hardware keys, are picked up.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float deltaY = distanceY;
        volumeIncrease += deltaY;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (Math.abs(volumeIncrease / 100f) > 1) {
            // The fractional step is truncated toward zero: current 5 with +150 gives 6.5, so 6;
            // with -150 gives 3.5, so 3.
            int volume = (int) clamp(currentVolume + (volumeIncrease / 100f), 0, maxVolume);
            float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (volume > max) {
                volume = (int) max;
            } else if (volume < 0) {
                volume = 0;
            }
            // Flags 0 means the system volume UI is not shown; this view's popup is used instead.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            volumeIncrease = 0;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CONTROL_VOLUME, volume, maxVolume));
        }
    }

    private float clamp(float value, float min, float max) {
        value = value > max ? max : value;
        value = value < min ? min : value;
        return value;
    }

}
