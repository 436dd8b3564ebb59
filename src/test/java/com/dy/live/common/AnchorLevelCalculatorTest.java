/*
 * Checks that the anchor level calculator reads level and experience from an experience message
 * bean, and how it computes the share of the current level already done, including before any
 * message and after unparseable values.
 */
package com.dy.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnchorLevelCalculatorTest {

    /**
     * Builds the key/value map the message bean is made from. Every value goes in as a string, so
     * empty, null or non-numeric values can be fed in, as the second test does.
     */
    private static SynexpUpdateBean synexp(String lev, String minexp, String exp, String upexp) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "synexp");
        map.put("o_lev", lev);
        map.put("o_minexp", minexp);
        map.put("o_exp", exp);
        map.put("o_upexp", upexp);
        return new SynexpUpdateBean(map);
    }

    @Test
    public void experienceMessageGivesTheShareOfTheLevelDone() {
        AnchorLevelCalculator calc = new AnchorLevelCalculator(RuntimeEnvironment.getApplication());
        // raw values are hundredths: base 100, current 150, 50 still needed -> half the level done
        calc.updateFromBean(synexp("12", "10000", "15099", "5000"));
        assertEquals(12, calc.getLevel());
        // 15099 hundredths becomes 150 with the fraction dropped. The ratio must be 0.5 within
        // 1e-6, so it uses the whole 150: (150 − 100) / (150 − 100 + 50) = 0.5, whereas 150.99
        // would give about 0.505.
        assertEquals(150, calc.getCurrentExp());
        assertEquals(0.5f, calc.computeExpRatio(), 1e-6f);
    }

    @Test
    public void emptyOrBadValuesDoNotThrow() {
        AnchorLevelCalculator calc = new AnchorLevelCalculator(RuntimeEnvironment.getApplication());
        assertTrue(Float.isNaN(calc.computeExpRatio())); // nothing received yet: 0 / 0
        // Unparseable or missing values leave the level at 0 and the ratio NaN, so bad input reads
        // as no data rather than throwing.
        calc.updateFromBean(synexp("x", null, "", "abc"));
        assertEquals(0, calc.getLevel());
        assertTrue(Float.isNaN(calc.computeExpRatio()));
    }
}
