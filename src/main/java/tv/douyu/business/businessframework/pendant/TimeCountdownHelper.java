package tv.douyu.business.businessframework.pendant;

import com.evmeto.lib.utils.DYHandler;

/**
 * A countdown in seconds that runs on a handler: each tick hands the remaining count (from the
 * start value down to 0) to updateCountdown and saveCountdown, then posts itself again after
 * the tick delay while the count has not gone below 0. reset starts it over from a new count.
 */
public abstract class TimeCountdownHelper implements Runnable {

    private final DYHandler handler;
    private final String key;
    private final long delay;
    private long count;

    public TimeCountdownHelper(DYHandler handler, String key, long count, long delay) {
        this.handler = handler;
        this.key = key;
        this.count = count;
        this.delay = delay;
    }

    public void reset(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void run() {
        if (count < 0) {
            return;
        }
        updateCountdown(key, count);
        saveCountdown(key, count);
        count--;
        if (count >= 0 && handler != null) {
            handler.postDelayed(this, delay);
        }
    }

    /** Shows the remaining seconds. */
    protected abstract void updateCountdown(String key, long count);

    /** Stores the remaining seconds where the business keeps them. */
    protected abstract void saveCountdown(String key, long count);
}
