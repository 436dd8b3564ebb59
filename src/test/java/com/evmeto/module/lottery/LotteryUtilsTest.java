/*
 * Checks the lottery helpers. CommonUtils compares times given in epoch seconds by local calendar
 * day and formats prices without trailing zeros. LotDataManager is a shared key-value store whose
 * status key decides whether a lottery is open. ActivityInfo parses with fastjson, including its
 * nested join condition.
 */
package com.evmeto.module.lottery;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.module.lottery.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LotteryUtilsTest {

    /**
     * Builds epoch seconds for a local time at the top of the hour. The month is zero-based, so 0
     * is January and 11 is December.
     */
    private static long seconds(int y, int m, int d, int h) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so the hours set below fall exactly on
        // day boundaries.
        c.clear();
        c.set(y, m, d, h, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void dayComparisonsUseSecondsAndLocalDays() {
        assertTrue(CommonUtils.isSameDay(seconds(2020, 0, 1, 0), seconds(2020, 0, 1, 23)));
        // Only an hour apart, but on either side of midnight, so these are different days.
        assertFalse(CommonUtils.isSameDay(seconds(2020, 0, 1, 23), seconds(2020, 0, 2, 0)));
        // Same day of year, other year.
        assertFalse(CommonUtils.isSameDay(seconds(2020, 0, 1, 1), seconds(2021, 0, 1, 1)));
        // The last day of a year and the first day of the next count as tomorrow, so the day
        // difference holds across the year boundary.
        assertTrue(CommonUtils.isTomorrow(seconds(2020, 11, 31, 22), seconds(2021, 0, 1, 8)));
        assertFalse(CommonUtils.isTomorrow(seconds(2020, 0, 1, 8), seconds(2020, 0, 1, 9)));
        // Two days later is not tomorrow.
        assertFalse(CommonUtils.isTomorrow(seconds(2020, 0, 1, 8), seconds(2020, 0, 3, 9)));
    }

    @Test
    public void priceDropsTrailingZeros() {
        // Prices in cents are divided by 100, so 50 becomes 0.5 and 200 becomes "2" with no
        // decimals.
        assertEquals("0.5", CommonUtils.formatPrice(50 / 100f));
        assertEquals("2", CommonUtils.formatPrice(200 / 100f));
        assertEquals("0.01", CommonUtils.formatPrice(1 / 100f));
    }

    @Test
    public void lotteryIsOpenWhileTheStatusKeyIsSet() {
        LotDataManager m = LotDataManager.getInstance();
        // The manager is a singleton, so it is cleared first to drop data left by other tests.
        m.clear();
        assertFalse(m.isLotteryOpen());
        m.putData(LotDataManager.KEY_LOT_STATUS, true);
        assertTrue(m.isLotteryOpen());
        m.removeData(LotDataManager.KEY_LOT_STATUS);
        assertFalse(m.isLotteryOpen());
        m.putData("key_lot_tips", "#join");
        assertEquals("#join", m.getData("key_lot_tips"));
        // Putting null leaves the key reading back as null.
        m.putData("key_lot_tips", null);
        assertNull(m.getData("key_lot_tips"));
    }

    @Test
    public void activityInfoParsesTheJoinCondition() {
        ActivityInfo info = JSON.parseObject("{\"activity_type\":\"2\",\"join_type\":\"1\","
                + "\"join_condition\":{\"gift_id\":\"59\",\"gift_num\":\"3\",\"command_content\":\"hi\"}}", ActivityInfo.class);
        assertEquals("2", info.getActivity_type());
        assertEquals("59", info.getJoin_condition().getGift_id());
        assertEquals("3", info.getJoin_condition().getGift_num());
        assertEquals("hi", info.getJoin_condition().getCommand_content());
    }
}
