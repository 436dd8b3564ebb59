/*
 * Counts a wedge's elapsed seconds on the player's message queue and reports progress and
 * completion back to the player. start works out the wedge length and an optional start offset,
 * clears any pending tick and posts the RunnableHelper built around this callback. Each callback
 * re-posts itself a second later until the elapsed count reaches the length. The player is held
 * weakly, so every method returns quietly once it has been collected.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Wedge;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.IRunnableCallback;
import cn.com.dalsano.zalrivik.norvarex.view.wedge.WedgeMediaPlayer;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.lang.ref.WeakReference;

public class WedgeDurationController implements IRunnableCallback {
    private RunnableHelper runnable = new RunnableHelper(this);
    private WeakReference<WedgeMediaPlayer> playerRef;
    /**
     * -1 means no offset, in which case callback reports no onPlaying progress.
     */
    private int startOffset = -1;
    private int durationSeconds;
    private int elapsedSeconds;
    private int totalDuration;

    public WedgeDurationController(WedgeMediaPlayer player) {
        playerRef = new WeakReference<>(player);
    }

    public void setTotalDuration(int duration) {
        this.totalDuration = duration;
    }

    public void start(Wedge wedge, int startOffsetInMills) {
        WedgeMediaPlayer player = playerRef.get();
        if (player == null) {
            return;
        }
        int pausePos = player.getPausePosition();
        // Resuming from a pause continues the count from the player's current position instead of
        // the previous value.
        if (pausePos != 0) {
            elapsedSeconds = player.getCurrentPosition();
        }
        // Wedge length in whole seconds: 15000 gives 15, and so does 15500.
        durationSeconds = wedge.getEx() / 1000;
        if (startOffsetInMills != -1) {
            this.startOffset = startOffsetInMills / 1000;
        }
        // Removing pending callbacks first keeps a repeated start from running two tick chains.
        stop();
        player.post(runnable);
    }

    public void stop() {
        WedgeMediaPlayer player = playerRef.get();
        if (player == null) {
            return;
        }
        player.removeCallbacks(runnable);
    }

    public void release() {
        stop();
        runnable = null;
    }

    @Override
    public void callback(int arg) {
        WedgeMediaPlayer player = playerRef.get();
        if (player == null) {
            return;
        }
        Wedge wedge = player.getWedge();
        int wedgeDuration = wedge.getEx();
        if (startOffset == -1) {
            if (elapsedSeconds >= durationSeconds) {
                elapsedSeconds = 0;
                player.onFinish(wedgeDuration);
                return;
            }
        } else {
            int preWedgeDuration = player.getPreWedgeDuration();
            NorvarexLog.e("--preDuration =" + wedgeDuration);
            // Remaining time across the whole sequence: a total of 60, previous wedges of 15 and 5
            // elapsed gives 40. It is also reported on the tick that finishes.
            player.onPlaying(totalDuration - preWedgeDuration - elapsedSeconds);
            if (elapsedSeconds >= durationSeconds) {
                player.onFinish(wedgeDuration);
                elapsedSeconds = 0;
                return;
            }
        }
        // The count increments after scheduling, so with a length of 15 the ticks see 0 through 15
        // and finish on the sixteenth, about 15 seconds after start.
        player.postDelayed(runnable, 1000);
        elapsedSeconds++;
    }

    public interface WedgePlayFinishListener {
        void onPlaying(int currentTime);
        void onFinish(int wdgeDuration);
    }
}
