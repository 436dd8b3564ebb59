/*
 * Pins down two static lookups: InputNavigationWidget.containsEmoji on sample strings on each side
 * of its rules, and ShareVodWindow.getChannelCode for each share type.
 */
package tv.douyu.view.view;

import com.evmeto.sdk.share.model.DYShareType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InputRulesTest {

    /** The loudspeaker input refuses emoji: surrogate pairs in 0x1D000-0x1F77F and the listed BMP symbols. */
    @Test
    public void loudspeakerTextWithEmojiIsRecognised() {
        // The emoji sits after plain ASCII, so the check must look through the whole string and
        // not just its first character.
        assertTrue(InputNavigationWidget.containsEmoji("hi \uD83D\uDE00"));
        assertTrue(InputNavigationWidget.containsEmoji("\u263A"));
        assertTrue(InputNavigationWidget.containsEmoji("\u2B06"));
        assertTrue(InputNavigationWidget.containsEmoji("\u3299"));
        // A combining keycap mark after '#' counts as emoji, even though '#' on its own does not.
        assertTrue(InputNavigationWidget.containsEmoji("#\u20E3"));
        assertFalse(InputNavigationWidget.containsEmoji("\u263B"));
        assertFalse(InputNavigationWidget.containsEmoji("\u4F60\u597D abc 123"));
        // This pair is the lowest supplementary code point, below the accepted range, so a
        // surrogate pair alone is not enough to count.
        assertFalse(InputNavigationWidget.containsEmoji("\uD800\uDC00"));
        assertFalse(InputNavigationWidget.containsEmoji(""));
    }

    /** A shared video's URL carries the channel of the platform; others carry "". */
    @Test
    public void videoShareChannelCodes() {
        assertEquals("wx", ShareVodWindow.getChannelCode(DYShareType.DY_WEIXIN));
        assertEquals("mt", ShareVodWindow.getChannelCode(DYShareType.DY_WEIXIN_CIRCLE));
        assertEquals("qq", ShareVodWindow.getChannelCode(DYShareType.DY_QQ));
        assertEquals("qz", ShareVodWindow.getChannelCode(DYShareType.DY_QZONE));
        assertEquals("wb", ShareVodWindow.getChannelCode(DYShareType.DY_SINA));
        // Any platform without a code, such as this one, maps to the empty string rather than
        // null.
        assertEquals("", ShareVodWindow.getChannelCode(DYShareType.DY_YUBA));
    }
}
