/*
 * Checks two time rules of the video player: millisecond times rounded to whole seconds and shown
 * as clock text, and the second at which the follow tip appears.
 */
package tv.douyu.vod;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tv.douyu.vod.manager.VodFollowShowTipManager;

public class VodTimeRulesTest {

    @Test
    public void playerTimesAreRoundedToSecondsAndFormatted() {
        // Rounds half up: 1500 ms gives 2 s, while 1499 ms gives 1 s.
        assertEquals(2L, DYControllerUtil.toSeconds(1500));
        assertEquals(1L, DYControllerUtil.toSeconds(1499));
        assertEquals("00:59", DYControllerUtil.formatTime(59));
        assertEquals("10:00", DYControllerUtil.formatTime(600));
        // From one hour up, an hours field is added in front.
        assertEquals("01:00:00", DYControllerUtil.formatTime(3600));
        // A negative time shows as zero.
        assertEquals("00:00", DYControllerUtil.formatTime(-3));
    }

    @Test
    public void followTipShowsAtSixtyPercentOfVideosOfThirtySecondsOrMore() {
        // Below thirty seconds, -1 is returned; otherwise 60 percent: 30 × 0.6 = 18, 100 × 0.6 =
        // 60.
        assertEquals(-1, VodFollowShowTipManager.getShowTime(29));
        assertEquals(18, VodFollowShowTipManager.getShowTime(30));
        assertEquals(60, VodFollowShowTipManager.getShowTime(100));
    }
}
