/*
 * Runs TimeCountdownHelper on a handler bound to the main looper, whose clock the test advances by
 * hand, and records every value the helper passes to updateCountdown. saveCountdown is overridden
 * with an empty body, so the test stores no count anywhere.
 */
package tv.douyu.business.businessframework.pendant;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.evmeto.lib.utils.DYHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeCountdownHelperTest {

    /** A pendant countdown ticks every second from its start down to 0, then stops; reset restarts it. */
    @Test
    public void countsDownToZeroAndRestartsOnReset() {
        final List<Long> ticks = new ArrayList<>();
        DYHandler handler = new DYHandler(Looper.getMainLooper());
        // Starts from 2 with a 1000 ms step under the key "cd". The two overrides are the only
        // hooks the test replaces.
        TimeCountdownHelper helper = new TimeCountdownHelper(handler, "cd", 2, 1000) {
            @Override
            protected void updateCountdown(String key, long count) {
                ticks.add(count);
            }

            @Override
            protected void saveCountdown(String key, long count) {
            }
        };
        handler.post(helper);
        // Advancing 10 s runs every tick that was posted. The list stops at 0, so no tick follows
        // zero even though the time would allow more.
        ShadowLooper.idleMainLooper(10_000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[2, 1, 0]", ticks.toString());

        ticks.clear();
        // reset(1) sets a new start value, and the helper is posted again so that it runs from
        // that value.
        helper.reset(1);
        handler.post(helper);
        ShadowLooper.idleMainLooper(10_000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[1, 0]", ticks.toString());
    }
}
