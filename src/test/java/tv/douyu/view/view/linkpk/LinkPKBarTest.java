/*
 * Steps LinkPKBar through a link PK by calling its broadcast handlers and moving the main looper
 * clock forward with idle. Each check reads a child view's visibility or the countdown view's time
 * left. The first test follows one PK from its 3-2-1 countdown to the result and the stop. The
 * second sends a start broadcast during the countdown and checks that the newer figures are the
 * ones left afterwards.
 */
package tv.douyu.view.view.linkpk;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import air.tv.douyu.comics.R;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkPKBarTest {

    /**
     * Runs the main looper forward by the given milliseconds, so timers and delayed posts inside
     * the bar fire as though that time had passed.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the visibility of the child with this id; the id must exist in the bar, or the
     * lookup returns null and the call throws.
     */
    private static int shown(View bar, int id) {
        return bar.findViewById(id).getVisibility();
    }

    private static LinkPKBar newBar() {
        // The app sets up Fresco at start; the avatars are drawee views.
        SimpleDraweeView.initialize(() -> null);
        return new LinkPKBar(RuntimeEnvironment.getApplication());
    }

    /**
     * A link PK: the 3-2-1 countdown, then the PK with the leader marked and the server's time left
     * (taken only when at least a second above the local one), the result (a draw shows no win/lose marks), stop.
     */
    @Test
    public void pkRunsFromCountdownToResultAndStop() {
        LinkPKBar bar = newBar();
        LinkPkCountDownView clock = bar.findViewById(R.id.count_down);

        // Going by the checks below: a countdown of 3, home 10 against guest 5, so home leads, and
        // 300 seconds of PK time.
        bar.onStartPkCountDown("3", "10", "5", "300");
        assertTrue(bar.isLinkPking());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, shown(bar, com.evmeto.bridge.R.id.progressbar));
        // At 3.5 s the countdown is still running, so the progress bar stays hidden.
        idle(3500);
        assertEquals(View.GONE, shown(bar, com.evmeto.bridge.R.id.progressbar));
        // By 4.2 s the countdown has ended, and the bar shows progress with home marked as leader.
        idle(700);
        assertEquals(View.VISIBLE, shown(bar, com.evmeto.bridge.R.id.progressbar));
        assertEquals(View.VISIBLE, shown(bar, R.id.home_lead_view));
        assertEquals(View.GONE, shown(bar, R.id.guest_lead_view));
        idle(1000);
        // One second into the PK, 300 has ticked down to 299.
        assertEquals(299, clock.getCurTimeLeft());

        // Guest now leads 20 to 10; the server's 299 is not a second above the local 299, so the
        // local clock goes on to 298.
        bar.onUpdateContribution("10", "20", "299");
        assertEquals(View.GONE, shown(bar, R.id.home_lead_view));
        assertEquals(View.VISIBLE, shown(bar, R.id.guest_lead_view));
        idle(1000);
        assertEquals(298, clock.getCurTimeLeft());
        // 320 is at least a second above the local 298, so it is taken and ticks to 319 a second
        // later.
        bar.onUpdateContribution("10", "20", "320");
        idle(1000);
        assertEquals(319, clock.getCurTimeLeft());

        // Both sides at 20 is a draw: both result marks stay INVISIBLE, and the bar still reports
        // that a PK is running.
        bar.onEndPk("30", "20", "20");
        assertEquals(View.INVISIBLE, shown(bar, R.id.home_pk_result));
        assertEquals(View.INVISIBLE, shown(bar, R.id.guest_pk_result));
        assertTrue(bar.isLinkPking());
        // With 21 against 20 there is a winner, so both result marks are shown.
        bar.onEndPk("30", "21", "20");
        assertEquals(View.VISIBLE, shown(bar, R.id.home_pk_result));
        assertEquals(View.VISIBLE, shown(bar, R.id.guest_pk_result));

        // Stopping clears the PK state and hides the whole bar.
        bar.onStopPk();
        assertFalse(bar.isLinkPking());
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** A start broadcast during the 3-2-1 countdown: the countdown's end must not bring back its older figures. */
    @Test
    public void startDuringCountdownKeepsNewerFigures() {
        LinkPKBar bar = newBar();
        LinkPkCountDownView clock = bar.findViewById(R.id.count_down);

        bar.onStartPkCountDown("3", "10", "5", "300");
        idle(1000);
        // Arrives 1 s into the 3-second countdown with guest ahead, 20 to 10, and 120 seconds.
        bar.onStartPk("10", "20", "120");
        // At 4 s the countdown is over, yet guest still leads and the clock shows 116, which is
        // 120 minus the 4 seconds since onStartPk rather than a figure taken from the countdown's
        // 300.
        idle(4000);
        assertEquals(View.GONE, shown(bar, R.id.home_lead_view));
        assertEquals(View.VISIBLE, shown(bar, R.id.guest_lead_view));
        assertEquals(116, clock.getCurTimeLeft());
    }
}
