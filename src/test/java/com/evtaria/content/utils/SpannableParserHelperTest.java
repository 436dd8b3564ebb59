/*
 * Checks the parser for rich comment markup. parseElements turns text with #[...] tags into typed
 * RichElement objects, and parse renders the same input as plain text with placeholders. A builder
 * cache hands back copies. The shared helper comes from getInstance and is held in a field for all
 * three tests.
 */
package com.evtaria.content.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.evtaria.content.model.RichElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpannableParserHelperTest {
    private final SpannableParserHelper helper = SpannableParserHelper.getInstance();

    /** A comment with a mention and two pictures becomes text, user and image elements. */
    @Test
    public void parsesMarkupIntoElements() {
        // The markup is built with the converter helpers, so the test does not spell out tag
        // syntax; the user name holds a comma, which survives into the parsed mention.
        String source = "hi " + SpannableConvertUtil.convertUser("12", "鱼,丸") + " see"
                + SpannableConvertUtil.convertImageUrl("http://x/a.jpg") + SpannableConvertUtil.convertImageUrl("http://x/b.jpg");
        List<RichElement> e = helper.parseElements(source);
        // Five elements: the text before the mention, the mention, the text between, then one
        // image element per picture.
        assertEquals(5, e.size());
        assertEquals("text", e.get(0).type);
        assertEquals("hi ", e.get(0).content);
        assertEquals("user", e.get(1).type);
        assertEquals("12", e.get(1).userId);
        // The mention's content gains an @ before the name.
        assertEquals("@鱼,丸", e.get(1).content);
        assertEquals("img", e.get(3).type);
        // Each image element knows its own index among the pictures and carries the URLs of every
        // picture in the text.
        assertEquals(1, e.get(4).imageIndex);
        assertArrayEquals(new String[]{"http://x/a.jpg", "http://x/b.jpg"}, e.get(3).imageUrls);
        // In plain form the mention keeps its @ name and each picture becomes the same bracketed
        // placeholder.
        assertEquals("hi @鱼,丸 see[图片][图片]", helper.parse(source));
    }

    /** Links carry their open mode; other tags carry their ids; unknown tags and empty input. */
    @Test
    public void linksTargetsAndEdgeCases() {
        // A link's third field is its open mode, read as 0 when left out; the URL keeps its query
        // string.
        List<RichElement> e = helper.parseElements("#[link,http://a.b/c?x=1,1]#[link,http://d]#[group,7,小组]#[post,9]#[x,1]");
        assertEquals("http://a.b/c?x=1", e.get(0).url);
        assertEquals(1, e.get(0).linkType);
        assertEquals("http://d", e.get(1).url);
        assertEquals(0, e.get(1).linkType);
        assertEquals("7", e.get(2).groupId);
        assertEquals("小组", e.get(2).groupName);
        assertEquals("9", e.get(3).postId);
        // A tag with an unknown name stays as literal text, and null input gives an empty list.
        assertEquals("#[x,1]", e.get(4).content);
        assertTrue(helper.parseElements(null).isEmpty());
        // In plain form each link becomes a placeholder, the group and post tags become fixed
        // detail words, and the unknown tag is kept as written.
        assertEquals("[网页链接][网页链接]小组详情帖子详情#[x,1]", helper.parse("#[link,http://a.b/c?x=1,1]#[link,http://d]#[group,7,小组]#[post,9]#[x,1]"));
    }

    /** The cache hands out copies, so a caller's edits do not reach later readers. */
    @Test
    public void cacheReturnsCopies() {
        assertNull(helper.getCachedBuilder("none"));
        helper.putCache("k", new SpannableStringBuilder("abc"));
        // The append lands on a copy, so the next read still gives abc.
        helper.getCachedBuilder("k").append("def");
        assertEquals("abc", helper.getCachedBuilder("k").toString());
    }
}
