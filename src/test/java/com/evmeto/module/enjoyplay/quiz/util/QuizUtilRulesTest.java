/*
 * Checks the quiz module's rules. QuizNumInputFilter.accepts decides what the amount box takes,
 * and QuizIni parses the server's quiz config into static fields with defaults.
 * QuizStartPermissionsManager keeps a start permission per room and anchor pair, and QuizUtils
 * debounces clicks and shortens counts. QuizIni and both managers keep state across calls, so each
 * test sets or clears that state itself.
 */
package com.evmeto.module.enjoyplay.quiz.util;

import com.evmeto.module.enjoyplay.quiz.QuizStartPermissionsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuizUtilRulesTest {

    @Test
    public void amountBoxTakesDigitsUpToTheLimit() {
        // Empty text is accepted, so the user can clear the box, and the limit itself is accepted
        // too.
        assertTrue(QuizNumInputFilter.accepts("", 100));
        assertTrue(QuizNumInputFilter.accepts("100", 100));
        assertFalse(QuizNumInputFilter.accepts("101", 100));
        assertFalse(QuizNumInputFilter.accepts("1a", 100));
        // Any non-digit, including a minus sign, is refused.
        assertFalse(QuizNumInputFilter.accepts("-1", 100));
        // Twenty nines are beyond the range of a long, so the text is refused even when the limit
        // is Long.MAX_VALUE, instead of overflowing.
        assertFalse(QuizNumInputFilter.accepts("99999999999999999999", Long.MAX_VALUE));
    }

    @Test
    public void configSwitchesAndLimits() {
        // A null config resets every value: no switch, the default bet limit and no setting.
        QuizIni.updateQuizConfig(null);
        assertNull(QuizIni.getQuizSwitch());
        assertEquals(QuizIni.DEFAULT_LIMIT, QuizIni.getMaxBetLimit());
        assertNull(QuizIni.getQuizSetting());

        // The server's wrapper (as in AppConfig's built-in config): settings under data.quiz_setting.
        QuizIni.updateQuizConfig("{\"callback\":\"interact\",\"data\":{\"quiz_switch\":\"1\",\"max_bet_limit\":\"5000\","
                + "\"input_limit\":\"x\",\"quiz_setting\":{\"divided_rate\":\"80\",\"min_bet_gold\":1,\"bet_amount\":[100,200]}}}");
        // The switch stays a string as sent, and the max bet limit becomes a long.
        assertEquals("1", QuizIni.getQuizSwitch());
        assertEquals(5000L, QuizIni.getMaxBetLimit());
        // An unreadable limit falls back to the default.
        assertEquals(QuizIni.DEFAULT_LIMIT, QuizIni.getInputLimit());
        assertEquals("80", QuizIni.getQuizSetting().getDivided_rate());
        assertEquals(1L, QuizIni.getQuizSetting().getMin_bet_gold());
        assertArrayEquals(new String[]{"100", "200"}, QuizIni.getAmounts("bet_amount"));
        // A key absent from quiz_setting gives null, not an empty array.
        assertNull(QuizIni.getAmounts("base_gold"));

        // Unparseable text clears the parsed values but is still kept as the raw config.
        QuizIni.updateQuizConfig("not json");
        assertNull(QuizIni.getQuizSwitch());
        assertEquals("not json", QuizIni.getConfig());
    }

    @Test
    public void startPermissionIsKeptPerRoomAndAnchor() {
        // A single shared instance, so the clear at the end keeps these entries out of other
        // tests.
        QuizStartPermissionsManager m = QuizStartPermissionsManager.getInstance();
        m.savePermission("r1", "a1", "1");
        // Only the value "1" grants permission, and the same anchor can hold different answers in
        // different rooms.
        m.savePermission("r2", "a1", "0");
        assertTrue(m.hasPermission("r1", "a1"));
        assertFalse(m.hasPermission("r2", "a1"));
        assertFalse(m.hasPermission("r1", "a2"));
        m.clear();
        assertFalse(m.hasPermission("r1", "a1"));
    }

    @Test
    public void fastClickAndCounts() throws Exception {
        // Sleeping past the interval makes sure no earlier click in the run makes the first call
        // count as fast.
        Thread.sleep(QuizUtils.FAST_CLICK_INTERVAL + 10);
        assertFalse(QuizUtils.isFastClick());
        // A second call straight after the first falls inside the interval.
        assertTrue(QuizUtils.isFastClick());
        // Empty text counts as "0".
        assertEquals("0", QuizUtils.formatCount(""));
        assertEquals("9999", QuizUtils.formatCount("9999"));
        assertEquals("1.2万", QuizUtils.formatCount("12345"));
        // An exact ten thousand drops the ".0", and 12345 keeps one decimal as 1.2万.
        assertEquals("1万", QuizUtils.formatCount("10000"));
    }
}
