package cn.com.norvarex.common.utils;

import java.math.BigDecimal;

public class NorvarexStringUtil {
    /**
     * The share of count in total as a percent string with the given number of decimals,
     * e.g. (1, 3, 0) gives "33%". A total of 0 or less gives "0%".
     */
    public static String getPercent(long count, long total, int scale) {
        if (total <= 0) {
            return "0%";
        }
        BigDecimal percent = new BigDecimal(count * 100).divide(new BigDecimal(total), scale, BigDecimal.ROUND_HALF_UP);
        return percent.toPlainString() + "%";
    }
}
