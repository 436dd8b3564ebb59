package tv.douyu.misc.util;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;

/**
 * Whether the game center entries show, from the start config kept in AppConfig, and the red point
 * of the entry, which shows until the user has opened the game center once for the current count.
 */
public class GameCenterConfigUtil {
    private static final String SP_NAME = "game_center_config";
    private static final String KEY_SEEN_COUNT = "seen_count";
    private static final String KEY_MY_GAME_OPEN = "my_game_center_open";
    private static GameCenterConfigUtil instance;

    public static synchronized GameCenterConfigUtil getInstance() {
        if (instance == null) {
            instance = new GameCenterConfigUtil();
        }
        return instance;
    }

    public boolean isGameCenterOpen() {
        return AppConfig.getInstance().isGameCenterShow();
    }

    public boolean isMyGameCenterOpen() {
        return new SpHelper(SP_NAME).getBoolean(KEY_MY_GAME_OPEN, true);
    }

    public void setMyGameCenterOpen(boolean open) {
        new SpHelper(SP_NAME).putBoolean(KEY_MY_GAME_OPEN, open);
    }

    /** True while the configured game count is above the one the user has seen. */
    public boolean shouldShowRedPoint() {
        return AppConfig.getInstance().getGameCenterCount() > new SpHelper(SP_NAME).getInt(KEY_SEEN_COUNT, 0);
    }

    public void markRedPointSeen() {
        new SpHelper(SP_NAME).putInt(KEY_SEEN_COUNT, AppConfig.getInstance().getGameCenterCount());
    }
}
