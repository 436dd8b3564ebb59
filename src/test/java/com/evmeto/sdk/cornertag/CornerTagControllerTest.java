/*
 * Checks the compact corner-tag controller: tags are offered with a flag saying whether each
 * applies, and getCornerTag returns the winning tag and then starts afresh.
 */
package com.evmeto.sdk.cornertag;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CornerTagControllerTest {
    @Test
    public void theFirstApplyingTagInPriorityOrderWinsAndEachBindStartsAfresh() {
        CornerTagController c = CornerTagControllerFactory.createCompactController();
        // NOBLE_ONE_YEAR is added first and applies, yet the result is AUDIO_LIVE.
        CornerTag tag = c.addTag(CornerTag.NOBLE_ONE_YEAR, true)
                .addTag(CornerTag.AUDIO_LIVE, true)
                .addTag(CornerTag.MOBILE_LIVE, false)
                .addTag(CornerTag.LOTTERY, true)
                .getCornerTag();
        assertEquals(CornerTag.AUDIO_LIVE, tag);
        // Reading the tag resets the controller: a second read is null, and a fresh LOTTERY tag on
        // its own still yields null.
        assertNull(c.getCornerTag());
        assertNull(c.addTag(CornerTag.LOTTERY, true).getCornerTag());
    }
}
