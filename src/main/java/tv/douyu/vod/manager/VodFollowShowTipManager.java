package tv.douyu.vod.manager;

/**
 * The second of a video at which the "follow the author" tip shows: at 60% of a video of at least
 * 30 seconds, never for shorter ones (-1, which no position matches).
 */
public class VodFollowShowTipManager {
    static final int MIN_DURATION = 30;

    public static int getShowTime(int durationSeconds) {
        if (durationSeconds < MIN_DURATION) {
            return -1;
        }
        return durationSeconds * 6 / 10;
    }
}
