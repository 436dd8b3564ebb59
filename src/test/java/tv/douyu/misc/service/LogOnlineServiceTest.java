/*
 * Checks LogOnlineService's line filter: with the tag flag on, the text must equal the line's tag
 * exactly; with it off, the text need only appear in the line; a null line never passes.
 */
package tv.douyu.misc.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogOnlineServiceTest {

    @Test
    public void linesPassByExactTagOrByContainedText() {
        String line = "D/DanmuManager( 1234): connected room 99";
        assertTrue(LogOnlineService.matches(line, true, "DanmuManager"));
        assertFalse(LogOnlineService.matches(line, true, "Danmu"));
        assertTrue(LogOnlineService.matches(line, false, "room 99"));
        assertFalse(LogOnlineService.matches(line, false, "room 98"));
        // An empty tag lets this line through.
        assertTrue(LogOnlineService.matches(line, true, ""));
        assertFalse(LogOnlineService.matches(null, false, "x"));
    }
}
