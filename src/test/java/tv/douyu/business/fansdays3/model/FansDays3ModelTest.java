/*
 * Feeds FansDays3Model messages built from key/value maps and checks the pendant countdown it
 * derives from them. tickCountDown returns the remaining count and lowers it by one on each call.
 * The model's current value shows which count is in use, the PK end or the next PK.
 */
package tv.douyu.business.fansdays3.model;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.live.common.events.base.BaseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FansDays3ModelTest {

    /**
     * Arguments come in key, value pairs: even positions are keys and the position after each key
     * holds its value.
     */
    private static BusinessBaseTypeBean msg(String... kv) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        return new BusinessBaseTypeBean(data);
    }

    /** The pendant's countdown: the PK end while the PK runs, then the next PK once a later message ends it. */
    @Test
    public void countsDownPkAndTakesOverLaterMessages() {
        FansDays3Model model = new FansDays3Model();
        // A fanspdt message with pkecd 2 marks a PK as running, so each tick lowers 2 by one: 1,
        // then 0. The count then stays at 0 for any further ticks, whatever argument is passed.
        model.handleEvent(new FanspdtEvent("7", msg("type", "fanspdt", "rid", "7", "pks", "3", "pkecd", "2", "npcd", "10")));
        assertTrue(model.getValue().isPking());
        assertEquals(1, model.tickCountDown("11"));
        assertEquals(0, model.tickCountDown("11"));
        assertEquals(0, model.tickCountDown("11"));
        assertEquals(0, model.tickCountDown("12"));

        // A later pkif message for the same rid ends the PK and sets pks to 4. The countdown then
        // switches to npcd, so one tick from 10 gives 9, and the stored npcd becomes "9".
        model.handleEvent(new BaseEvent("7", msg("type", "pkif", "rid", "7", "pks", "4")));
        assertFalse(model.getValue().isPking());
        assertEquals("4", model.getValue().getPks());
        assertEquals(9, model.tickCountDown("11"));
        assertEquals("9", model.getValue().getNpcd());
    }
}
