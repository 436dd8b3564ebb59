/*
 * Checks two pure helpers with plain JUnit and no Android runner: the anchor card's experience
 * formatting and the web share window's mapping from code to share platform.
 */
package tv.douyu.view.dialog;

import com.evmeto.sdk.share.model.DYShareType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DialogRulesTest {

    /** The anchor card's experience: the raw value over 100, shown as X万 (one decimal, cut) above 10000. */
    @Test
    public void anchorExperienceIsShownInHundredthsAndWan() {
        assertEquals("12.34", AnchorInfoDialog.formatNumber("1234"));
        // 1000000 / 100 = 10000 sits exactly at the threshold, so it stays as plain digits; the 万
        // form starts only above it.
        assertEquals("10000", AnchorInfoDialog.formatNumber("1000000"));
        // 1009900 / 100 = 10099, and 10099 / 10000 = 1.0099; cutting to one decimal gives 1.0,
        // with no rounding up.
        assertEquals("1.0万", AnchorInfoDialog.formatNumber("1009900"));
        // 123456789 / 100 = 1234567.89, and 1234567.89 / 10000 = 123.456…, which is cut to 123.4.
        assertEquals("123.4万", AnchorInfoDialog.formatNumber("123456789"));
        // Input that is not a number, and null input, both give an empty string rather than an
        // exception.
        assertEquals("", AnchorInfoDialog.formatNumber("n/a"));
        assertEquals("", AnchorInfoDialog.formatNumber(null));
    }

    /** A web page's share codes "1".."7" pick the platform; any other code picks none. */
    @Test
    public void webShareCodesMapToPlatforms() {
        assertEquals(DYShareType.DY_WEIXIN, ShareWebWindow.toShareType(ShareWebWindow.PLATFORM_WEIXIN));
        assertEquals(DYShareType.DY_WEIXIN_CIRCLE, ShareWebWindow.toShareType("2"));
        assertEquals(DYShareType.DY_QZONE, ShareWebWindow.toShareType("3"));
        assertEquals(DYShareType.DY_SINA, ShareWebWindow.toShareType("4"));
        assertEquals(DYShareType.DY_QQ, ShareWebWindow.toShareType("5"));
        assertEquals(DYShareType.DY_YUBA, ShareWebWindow.toShareType("6"));
        assertEquals(DYShareType.DY_SCREEN_SHOT, ShareWebWindow.toShareType("7"));
        assertNull(ShareWebWindow.toShareType(ShareWebWindow.PLATFORM_NONE));
        // "8" lies just past the mapped codes, so no platform is picked.
        assertNull(ShareWebWindow.toShareType("8"));
    }
}
