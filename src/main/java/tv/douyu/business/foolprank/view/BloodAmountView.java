/*
 * Shows blood or a countdown in one TextView, driven by a single Runnable posted on the view. Each
 * updateView call recomputes the "current/total" text. Status "1" or "2" then starts a countdown;
 * any other status cancels the countdown and shows the text. The countdown drops once a second
 * and, at zero, falls back to the blood text from the last update. Callbacks are removed before
 * each restart and on detach, so only one tick chain runs.
 */
package tv.douyu.business.foolprank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

/**
 * The prank pendant's blood: "current/total" while alive, else the seconds left of the revive wait
 * or of the revive protection, counted down once a second.
 */
public class BloodAmountView extends TextView {

    public static final String STATUS_WAIT = "1";
    public static final String STATUS_PROTECT = "2";

    /**
     * Seconds still to show; the tick chain stops once this reaches 0.
     */
    private int remainSeconds;
    private String bloodText = "";

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: starting at 3 shows "3s", then the ticks show "2s", "1s" and "0s", and the
            // next tick restores the blood text and posts nothing more.
            if (remainSeconds > 0) {
                remainSeconds--;
                showRemain();
                postDelayed(this, 1000);
            } else {
                setText(bloodText);
            }
        }
    };

    public BloodAmountView(Context context) {
        super(context);
    }

    public BloodAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateView(String currentBlood, String totalBlood, String status, String statusTime) {
        // Built even in the countdown states so the text is ready when the countdown ends.
        bloodText = DYNumberUtils.parseLong(currentBlood) + "/" + DYNumberUtils.parseLong(totalBlood);
        if (STATUS_WAIT.equals(status)) {
            waitResurgenceCountDown(DYNumberUtils.parseLong(statusTime));
        } else if (STATUS_PROTECT.equals(status)) {
            // statusTime is an end time in seconds for both states; this branch computes the
            // remaining seconds inline.
            protectionCountDown((int) (DYNumberUtils.parseLong(statusTime) - System.currentTimeMillis() / 1000));
        } else {
            removeCallbacks(tick);
            remainSeconds = 0;
            setText(bloodText);
        }
    }

    /** Counts down to endTime (seconds) for the revive. */
    public void waitResurgenceCountDown(long endTime) {
        protectionCountDown((int) (endTime - System.currentTimeMillis() / 1000));
    }

    public void protectionCountDown(int seconds) {
        removeCallbacks(tick);
        // A past end time clamps to 0, shows "0s" for one second and then the blood text.
        remainSeconds = Math.max(seconds, 0);
        showRemain();
        postDelayed(tick, 1000);
    }

    private void showRemain() {
        setText(remainSeconds + "s");
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
