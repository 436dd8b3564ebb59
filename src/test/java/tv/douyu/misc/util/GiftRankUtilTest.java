/*
 * Checks that findActivity returns the config entry matching both category ids, otherwise one for
 * the same cate1_id whose cate2_id is empty, and null on no match or on text that is not JSON.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftRankUtilTest {

    @Test
    public void giftRankActivityIsFoundForItsCategoryOrTheWholeFirstCategory() {
        String config = "{\"data\":[{\"act_id\":\"9\",\"cate1_id\":\"1\",\"cate2_id\":\"\",\"rank_num\":\"10\"},"
                + "{\"act_id\":\"5\",\"cate1_id\":\"1\",\"cate2_id\":\"2\",\"rank_num\":\"3\",\"act_desc\":\"d\"}]}";
        // Entry 5 wins for 1/2 even though entry 9, which covers all of category 1, comes first.
        assertEquals("5", GiftRankUtil.findActivity(config, "1", "2").getString("act_id"));
        assertEquals("9", GiftRankUtil.findActivity(config, "1", "7").getString("act_id"));
        assertNull(GiftRankUtil.findActivity(config, "3", "2"));
        assertNull(GiftRankUtil.findActivity("not json", "1", "2"));
    }
}
