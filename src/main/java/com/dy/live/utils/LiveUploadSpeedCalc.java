package com.dy.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import live.DYMediaRecorder;
import live.DYSPQoS;

/**
 * Shows the upload speed of a running show: once a second it reads the recorder's stream QoS and
 * reports the uplink bitrate as text ("256KB/s" from 2048 kbit/s), and whether it could be read.
 */
public class LiveUploadSpeedCalc {
    public interface Callback {
        void onSpeedUpdate(String speed, boolean isAvailable);
    }

    private static final long INTERVAL_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private DYMediaRecorder recorder;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public LiveUploadSpeedCalc(Context context, Callback callback) {
        this.callback = callback;
    }

    public void start(DYMediaRecorder recorder) {
        stop();
        this.recorder = recorder;
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        recorder = null;
    }

    /** kbit/s as KB/s text, e.g. 2048 -> "256KB/s", 100 -> "12.5KB/s". */
    static String formatSpeed(float kbitPerSecond) {
        float kbytes = kbitPerSecond / 8f;
        if (kbytes >= 100 || kbytes == (int) kbytes) {
            return String.format(Locale.US, "%dKB/s", Math.round(kbytes));
        }
        return String.format(Locale.US, "%.1fKB/s", kbytes);
    }

    private void update() {
        if (recorder == null || callback == null) {
            return;
        }
        DYSPQoS qos = new DYSPQoS();
        boolean available = recorder.setQoS(qos) >= 0;
        callback.onSpeedUpdate(formatSpeed(available ? Math.max(0f, qos.mBitRateLR) : 0f), available);
    }
}
