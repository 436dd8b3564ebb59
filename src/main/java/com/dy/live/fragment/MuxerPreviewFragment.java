/*
 * Shows a full-screen, muted, looping preview of a merged video file before the user sends or
 * discards it. onViewCreated reads the clip length on a pool thread and posts MSG_PREPARED to the
 * handler. The handler hides the loading image, starts the VideoView and runs a once-per-second
 * MSG_TICK countdown in remainingSeconds. Playback restarts on completion and on resume, each time
 * resetting the countdown, while pause stops it. The cancel and submit buttons notify an optional
 * EventListener, dismiss the dialog and report a click event.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import live.utils.DYMediaInfoHelper;

import tv.douyu.misc.util.DotUtil;

public class MuxerPreviewFragment extends DialogFragment {
    /**
     * Message codes: MSG_PREPARED carries the duration in seconds in arg1, and MSG_TICK advances
     * the countdown by one second.
     */
    private static final int MSG_PREPARED = 1;
    private static final int MSG_TICK = 2;
    @InjectView(R.id.muxer_preview_videoview)
    VideoView mMuxerPreviewVideoview;
    @InjectView(R.id.duration_txt)
    TextView mDurationTxt;
    @InjectView(R.id.img_loading)
    ImageView mImgLoading;
    /**
     * 合成文件路径
     */
    private String videoPath;

    /**
     * 视频时长
     */
    private int duration;
    /**
     * 剩余时长
     */
    private int remainingSeconds;

    private boolean isVertical;  //是否是竖屏的回放页面

    private EventListener listener;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The pool thread can post after onDestroyView has run; ButterKnife.reset has then
            // nulled mImgLoading, so this return skips the message instead of touching released
            // views.
            if (mImgLoading == null) return;
            switch (msg.what) {
                case MSG_PREPARED:
                    mImgLoading.setVisibility(View.GONE);
                    startPlayback();
                    duration = msg.arg1;
                    remainingSeconds = duration;
                    handler.sendEmptyMessage(MSG_TICK);
                    break;

                case MSG_TICK:
                    // Counts down to zero and stops: with duration 3 the first tick shows 2 at
                    // once, then 1 and 0 a second apart, and no further tick is scheduled.
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                        mDurationTxt.setText(DYDateUtils.formatDuration(remainingSeconds));
                        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Build instances through this factory: onCreate reads vPath and vIsVertical from the
     * arguments, and getArguments() would be null otherwise.
     */
    public static MuxerPreviewFragment newInstance(String videoPath, boolean isVertical) {
        Bundle args = new Bundle();
        args.putString("vPath", videoPath);
        args.putBoolean("vIsVertical", isVertical);
        MuxerPreviewFragment fragment = new MuxerPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startPlayback() {
        mMuxerPreviewVideoview.setVisibility(View.VISIBLE);
        mMuxerPreviewVideoview.setVideoPath(videoPath);
        mMuxerPreviewVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The preview plays silently by zeroing both channel volumes.
                mp.setVolume(0, 0);
            }
        });
        mMuxerPreviewVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Loops the clip by reloading the path and restarting it, with the countdown reset
                // to the full duration.
                mMuxerPreviewVideoview.setVideoPath(videoPath);
                mMuxerPreviewVideoview.start();
                mDurationTxt.setText(DYDateUtils.formatDuration(duration));
                remainingSeconds = duration;
                // Pending ticks are removed first so only one countdown chain runs; two chains
                // would drop the time by two each second.
                handler.removeMessages(MSG_TICK);
                handler.sendEmptyMessage(MSG_TICK);
            }
        });
        mMuxerPreviewVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.show("视频出错，请重新录制");
                dismiss();
                return false;
            }
        });
        mMuxerPreviewVideoview.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getArguments().getString("vPath");
        isVertical = getArguments().getBoolean("vIsVertical");
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        MasterLog.info("livelog-", "\n视频路径: " + videoPath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is chosen from isVertical, portrait or landscape; both must contain the ids
        // the view injector requires.
        View v = inflater.inflate(isVertical ? R.layout.fragment_muxer_preview_port : R.layout.fragment_muxer_preview, container);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(view);
        mImgLoading.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DYMediaInfoHelper mediaInfoHelper = new DYMediaInfoHelper();
                mediaInfoHelper.setDataSource(videoPath);
                MasterLog.info("livelog-", "\n[读取视频信息]是否初始化: " + mediaInfoHelper.isInitialized());
                // Divides the helper's duration by 1000 and truncates it, so 15800 becomes 15;
                // this value, not the VideoView's, drives the countdown.
                int duration = (int) (mediaInfoHelper.getDuration() / 1000L);
                MasterLog.info("livelog-", "\n[读取视频信息]视频时长: " + duration);
                // The 500 ms delay keeps the loading image up briefly before playback; the helper
                // is released after posting, still on the pool thread.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_PREPARED, duration, 0, null), 500);
                mediaInfoHelper.release();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMuxerPreviewVideoview != null) {
            // A hidden loading image means MSG_PREPARED already ran, so this restarts only a
            // preview stopped by onPause, not one still waiting for its duration.
            if (!mMuxerPreviewVideoview.isPlaying() && mImgLoading.getVisibility() != View.VISIBLE) {
                startPlayback();
                remainingSeconds = duration;
                handler.removeMessages(MSG_TICK);
                handler.sendEmptyMessage(MSG_TICK);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMuxerPreviewVideoview != null) {
            // stopPlayback releases the player, which is why onResume calls startPlayback again
            // instead of resuming.
            if (mMuxerPreviewVideoview.isPlaying()) mMuxerPreviewVideoview.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending ticks and any queued MSG_PREPARED before the views are cleared.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
    }

    @OnClick({R.id.submit, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) listener.onCancel();
                dismiss();
                PointManager.getInstance().onEvent("click_anchorlive_vpre_cancel|page_vrecord_pre");
                break;

            case R.id.submit:
                if (listener != null) listener.onSubmit();
                dismiss();
                //点击发送
                Map<String, String> selectPicture = new HashMap<>();
                // s_type reports the orientation: 1 for the vertical layout, 3 otherwise.
                selectPicture.put("s_type", isVertical ? "1" : "3");
                PointManager.getInstance().onEventWithParams("click_anchorlive_vpre_send|page_vrecord_pre", DotUtil.mapToJson(selectPicture));
                break;

        }
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Same as the cancel button but without the click event report, for callers that close the
     * preview themselves.
     */
    public void dismissWithCancel() {
        if (listener != null) listener.onCancel();
        dismiss();
    }

    public interface EventListener {
        void onSubmit();
        void onCancel();
    }
}
