/*
 * Scrolls itself by 2 px on each axis about every 16 ms while running. pollTask posts itself again
 * only while running is true. stop clears the flag and removes any pending post, and detaching
 * from the window calls stop, so no posts continue after the view is gone.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that scrolls by itself, a little every few milliseconds, between start() and
 * stop().
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * About one frame at 60 Hz.
     */
    private static final long INTERVAL_MS = 16;
    private boolean running;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Moves both axes; the layout manager scrolls only along the axes it supports.
                scrollBy(2, 2);
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (running) {
            // A restart first removes the pending post, so two chains of pollTask never run at
            // once.
            stop();
        }
        running = true;
        postDelayed(pollTask, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the view leaves the window so the task does not keep posting itself.
        stop();
        super.onDetachedFromWindow();
    }
}
