package tv.douyu.view.helper.span;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RichTextBuilderTest {

    /**
     * Reward texts: highlight colours the first occurrence only, a missing text or no colour
     * colours nothing, and append colours what it adds once a colour is set.
     */
    @Test
    public void highlightsFirstOccurrenceAndColoursAppends() {
        RichTextBuilder builder = new RichTextBuilder(RuntimeEnvironment.getApplication(), "得到 5 经验, 第 5 名");
        builder.highlight("5");
        builder.setColor(android.R.color.black).highlight("5").highlight("无");
        Spanned text = (Spanned) builder.append("!").build();

        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(text.length() - 1, text.getSpanStart(spans[1]));
        assertEquals("得到 5 经验, 第 5 名!", text.toString());
    }

    /** Gift titles: a badge image goes before the name as an image span. */
    @Test
    public void appendImageAddsImageSpan() {
        RichTextBuilder builder = new RichTextBuilder(RuntimeEnvironment.getApplication());
        Spanned text = (Spanned) builder.appendImage(android.R.drawable.star_on, ImageSpan.ALIGN_BOTTOM).append("礼物").build();
        assertEquals(1, text.getSpans(0, 1, ImageSpan.class).length);
        assertEquals(" 礼物", text.toString());
    }
}
