/*
 * Checks the segmented progress bar. Each pause marks a break point; preDelete arms removal of the
 * last section, and doDelete removes it. Removal rolls progress back to the previous break and
 * reports the new value through the listener. Notifications come through the main looper, so each
 * step is followed by idling it.
 */
package com.dy.video.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DivisibleProgressBarTest {

    @Test
    public void deletingTheLastSectionRollsBackToThePreviousPause() {
        DivisibleProgressBar bar = new DivisibleProgressBar(RuntimeEnvironment.getApplication());
        final List<Integer> seen = new ArrayList<>();
        bar.setValueChangeListener(new DivisibleProgressBar.ValueChangeListener() {
            @Override
            public void onValueChanged(int progress) {
                seen.add(progress);
            }
        });
        // Pauses at 3000 and 8000 give break points 0, 3000 and 8000.
        bar.setProgress(3000);
        bar.pause();
        bar.setProgress(8000);
        bar.pause();

        bar.doDelete(); // without preDelete nothing is removed
        idle();
        // No value is reported, so an unarmed delete changed nothing.
        assertEquals(0, seen.size());

        bar.preDelete();
        bar.doDelete();
        idle();
        // Deleting the 3000–8000 section reports 3000.
        assertEquals(Integer.valueOf(3000), seen.get(seen.size() - 1));

        bar.preDelete();
        bar.doDelete();
        idle();
        // A second armed delete drops the 0–3000 section and reports 0.
        assertEquals(Integer.valueOf(0), seen.get(seen.size() - 1));

        int count = seen.size();
        bar.preDelete(); // only the base point 0 is left
        bar.doDelete();
        idle();
        // No new value is reported, so an armed delete with only the base point left does nothing.
        assertEquals(count, seen.size());
    }

    @Test
    public void progressBeyondTheMaximumIsNotKept() {
        DivisibleProgressBar bar = new DivisibleProgressBar(RuntimeEnvironment.getApplication());
        final List<Integer> seen = new ArrayList<>();
        bar.setValueChangeListener(new DivisibleProgressBar.ValueChangeListener() {
            @Override
            public void onValueChanged(int progress) {
                seen.add(progress);
            }
        });
        bar.setProgress(4000);
        bar.pause();
        bar.setProgress(5 * 60 * 1000 + 1); // over the default 5 minutes: progress stays 4000
        bar.pause();
        bar.preDelete();
        bar.doDelete(); // removes the empty section 4000..4000
        idle();
        // The delete returns to 4000, which shows the too-large value was never taken as progress.
        assertEquals(Integer.valueOf(4000), seen.get(seen.size() - 1));
    }

    /**
     * Advances the main looper by two seconds, so work the bar posts with a delay of up to that
     * long also runs before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
