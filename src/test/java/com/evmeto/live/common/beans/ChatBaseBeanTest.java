/*
 * Checks that a chat line appends into the builder it was given, in call order. Colored text gets
 * a ForegroundColorSpan over only its own characters, and null text adds nothing. A resource image
 * adds one ImageSpan at the text's current end, and a URL image that has not loaded adds its text
 * without a span.
 */
package com.evmeto.live.common.beans;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ChatBaseBeanTest {
    @Test
    public void appendsBuildTheLineInOrder() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ChatBaseBean line = new ChatBaseBean(builder);
        line.appendText("Tom", Color.RED);
        builder.append(" sends ");
        // Null text must add no characters and no span, which is why exactly one color span is
        // expected.
        line.appendText(null, Color.RED);
        String current = line.getBuilder().toString();
        line.appendImage(RuntimeEnvironment.getApplication(), current, " ", android.R.drawable.star_on, true);
        line.appendImageUrl("  ", "http://not/loaded.png", 1f);

        assertSame(builder, line.getSpannable());
        // 3 + 7 + 1 + 2 = 13 characters: the name, the direct append, the image's one space and
        // the URL's two spaces.
        assertEquals("Tom sends    ", builder.toString());
        ForegroundColorSpan[] colors = builder.getSpans(0, builder.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(0, builder.getSpanStart(colors[0]));
        assertEquals(3, builder.getSpanEnd(colors[0]));
        ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(current.length(), builder.getSpanStart(images[0]));
    }
}
