/*
 * Checks text and number helpers under Robolectric: lenient int parsing, count formatting and
 * rounding, emoji, Chinese-name and header checks, JSON-to-map conversion, base-62 decoding, image
 * URL sizing and bitmap sample sizes.
 */
package com.evmeto.yuba.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.yuba.module.UriConvertModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextAndNumberRulesTest {

    /** Vote limits and like counts arrive as text; bad text counts as 0. */
    @Test
    public void parseIntAndCounts() {
        // Leading spaces are tolerated, while non-numeric text and null both give 0.
        assertEquals(3, Util.parseInt(" 3"));
        assertEquals(0, Util.parseInt("true"));
        assertEquals(0, Util.parseInt(null));
        // Counts up to 9999 print as they are; above that they are shown in ten-thousands with one
        // decimal, so 12345 becomes 1.2 and 20000 drops the zero decimal to 2.
        assertEquals("9999", StringUtil.formatNum(9999));
        assertEquals("1.2万", StringUtil.formatNum(12345));
        assertEquals("2万", StringUtil.formatNum(20000));
        // 100/3 rounds half up to 33.33 at two places; dividing by zero gives infinity, which the
        // rounding turns into 0.
        assertEquals(33.33, StringUtil.round(100d / 3, 2, BigDecimal.ROUND_HALF_UP), 0.0001);
        assertEquals(0d, StringUtil.round(1d / 0, 2, BigDecimal.ROUND_HALF_UP), 0.0);
    }

    /** Titles refuse emoji, level names must be Chinese, comments are trimmed, headers ASCII. */
    @Test
    public void textChecks() {
        // The emoji is written as a surrogate pair; Chinese and Latin letters do not count as
        // emoji.
        assertTrue(Util.includeEmoji("ok\uD83D\uDE00"));
        assertFalse(Util.includeEmoji("好的abc"));
        // A single digit makes the name fail the Chinese-only check.
        assertTrue(StringUtil.checkNameChinese("鱼丸"));
        assertFalse(StringUtil.checkNameChinese("鱼1"));
        // Spaces around each line and the blank line between them are removed, leaving a and b on
        // two lines.
        assertEquals("a\nb", Util.trimBlankEnterCharacter("  a \n\n  b \n"));
        // Non-ASCII characters are dropped from the header value, leaving only the ASCII part, Mi
        // 8.
        assertEquals("Mi 8", Util.getOKHeaderValue("Mi 8青春"));
        // Each top-level value becomes a string, the number 1 as "1" and the nested object as its
        // JSON text; a JSON array gives null.
        Map<String, String> map = StringUtil.stringToMap("{\"image_server\":\"s\",\"n\":1,\"o\":{\"a\":2}}");
        assertEquals("1", map.get("n"));
        assertEquals("{\"a\":2}", map.get("o"));
        assertNull(StringUtil.stringToMap("[1]"));
    }

    /** Share links carry base-62 ids; images are asked for at the width shown. */
    @Test
    public void idsAndImageUrls() {
        // A decodes to 36 and 10 to 62, one full base-62 place; the hyphen is outside the
        // alphabet, so the whole result is 0.
        assertEquals(36, Base62Util.decode("A"));
        assertEquals(62, Base62Util.decode("10"));
        assertEquals(0, Base62Util.decode("a-b"));
        UriConvertModule m = UriConvertModule.getInstance();
        // The display width is inserted before the extension as WIDTHx0, with the height unused;
        // an already sized URL, a gif and a local path come back unchanged.
        assertEquals("http://i/a.200x0.png", m.getUrl("http://i/a.png", 200, 100));
        assertEquals("http://i/a.160x0.jpg", m.getUrl("http://i/a.160x0.jpg", 200, 100));
        assertEquals("http://i/a.gif", m.getUrl("http://i/a.gif", 200, 100));
        assertEquals("/sd/a.jpg", m.getUrl("/sd/a.jpg", 200, 100));
        // A 4000 by 3000 image against a 1280 limit gives a sample size of 4, while one already
        // under 1280 keeps 1.
        assertEquals(4, ImageUtil.sampleSize(4000, 3000, 1280));
        assertEquals(1, ImageUtil.sampleSize(800, 600, 1280));
        // The gif check also matches a MIME type string.
        assertTrue(ImageUtil.isEndsWithGif("image/gif"));
    }
}
