/*
 * Records server-clock times per key, so that a countdown received in seconds can be reduced by
 * the time elapsed since its mark.
 */
package tv.douyu.business.businessframework.pendant.base;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;

import java.util.HashMap;

/**
 * 用于剩余时间记录
 */
public class CdMarks {

    HashMap<String, Long> times = new HashMap<>(0);

    public void mark(String key) {
        times.put(key, DYNetTime.getServerTimeMillis());
    }

    public void markIfAbsent(String key) {
        if (!contains(key)) {
            mark(key);
        }
    }

    /**
     * Returns timeStamp minus the whole seconds since the key's mark, e.g. "60" marked 15.5 s ago
     * gives 60 - 15 = 45; an unmarked key gives 0.
     */
    public long remainingSeconds(String timeStamp, String key) {
        if (times.get(key) != null) {
            return DYNumberUtils.toLong(timeStamp)
                    - (DYNetTime.getServerTimeMillis() - times.get(key)) / 1000;
        }
        return 0;
    }

    public boolean contains(String key) {
        return times.containsKey(key);
    }
}
