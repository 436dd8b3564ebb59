/*
 * Checks that medal data parses from either a JSON array of objects keyed by their id field or a
 * JSON object keyed by id. Each setMedalInfo replaces the earlier data. Unknown ids or unparsable
 * text give an empty name and level 0.
 */
package com.evmeto.live.common.manager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MedalInfoManagerTest {
    @Test
    public void medalLookupsByGiftTitleId() {
        MedalInfoManager m = new MedalInfoManager();
        m.setMedalInfo("[{\"id\":\"3\",\"name\":\"骑士\",\"level\":\"2\",\"cost\":\"100\",\"icon\":\"http://i/3.png\"}]");
        assertEquals("骑士", m.getMedalName("3"));
        assertEquals(2, m.getMedalLevel("3"));
        assertEquals("100", m.getMedalCost("3"));
        assertEquals("http://i/3.png", m.getMedalUrl("3"));
        assertEquals("", m.getMedalName("9"));
        assertEquals(0, m.getMedalLevel("9"));

        m.setMedalInfo("{\"5\":{\"name\":\"王者\"}}");
        assertEquals("王者", m.getMedalName("5"));
        assertEquals("", m.getMedalName("3"));
        m.setMedalInfo("{broken");
        assertEquals("", m.getMedalName("5"));
    }
}
