/*
 * Checks the search dot helpers by parsing their JSON back with fastjson and reading keys one at a
 * time, so key order is compared only in the single-key map case.
 */
package tv.douyu.view.fragment.newsearch.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchDotUtilTest {

    /** A click on a search result: position, room, keyword; the first 5 places count as a hit. */
    @Test
    public void searchResultDotMarksHitsInFirstFivePlaces() {
        // The arguments land in order on pos, rid, kv, sot and s_classify; getString makes the
        // checks hold whether the values are written as numbers or as strings.
        JSONObject dot = JSON.parseObject(SearchDotUtil.buildSearchDot(5, "288016", "lol", 2, "live"));
        assertEquals("5", dot.getString("pos"));
        assertEquals("288016", dot.getString("rid"));
        assertEquals("lol", dot.getString("kv"));
        // Position 5 is the last position counted as a hit.
        assertEquals("1", dot.getString("is_hit"));
        assertEquals("2", dot.getString("sot"));
        assertEquals("live", dot.getString("s_classify"));
        // Position 6 is one past the hit range, so is_hit is 0.
        assertEquals("0", JSON.parseObject(SearchDotUtil.buildSearchDot(6, "1", "k", 1, "c")).getString("is_hit"));
    }

    /** Key/value pairs: a trailing key is dropped, a repeated key keeps its last value, nothing gives "". */
    @Test
    public void pairsAndMapsToJson() {
        // Seven strings make three full pairs plus a trailing key c, and key a is given twice.
        JSONObject pairs = JSON.parseObject(SearchDotUtil.buildJsonFromPairs("a", "1", "b", "2", "a", "3", "c"));
        // Two keys remain: a keeps its later value 3, and c is dropped because it has no value.
        assertEquals(2, pairs.size());
        assertEquals("3", pairs.getString("a"));
        assertEquals("2", pairs.getString("b"));
        assertNull(pairs.get("c"));
        // No pairs, a null array, an empty map and a null map each give the empty string rather
        // than {}.
        assertEquals("", SearchDotUtil.buildJsonFromPairs());
        assertEquals("", SearchDotUtil.buildJsonFromPairs((String[]) null));
        assertEquals("", SearchDotUtil.mapToJson(new HashMap()));
        assertEquals("", SearchDotUtil.mapToJson(null));
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", "1");
        // A single entry keeps this exact string comparison free of map ordering.
        assertEquals("{\"tid\":\"1\"}", SearchDotUtil.mapToJson(map));
    }
}
