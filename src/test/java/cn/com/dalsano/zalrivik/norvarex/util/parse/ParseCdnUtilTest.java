/*
 * isCdn holds only for a JSON object with a non-empty urls array; parseCdnUrls returns those urls
 * minus empty strings, and an empty list for null.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParseCdnUtilTest {

    @Test
    public void cdnIndexGivesUrlsAndOtherAnswersAreData() {
        String index = "{\"urls\":[\"http://cdn/a.json\",\"\",\"http://cdn/b.json\"]}";
        assertTrue(ParseCdnUtil.isCdn(index));
        assertEquals(Arrays.asList("http://cdn/a.json", "http://cdn/b.json"), ParseCdnUtil.parseCdnUrls(index));
        assertFalse(ParseCdnUtil.isCdn("[{\"_id\":\"1\"}]"));
        // An empty urls array is not a CDN index.
        assertFalse(ParseCdnUtil.isCdn("{\"urls\":[]}"));
        // Malformed JSON gives false instead of throwing.
        assertFalse(ParseCdnUtil.isCdn("{bad"));
        assertTrue(ParseCdnUtil.parseCdnUrls(null).isEmpty());
    }
}
