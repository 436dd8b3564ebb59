package tv.douyu.liveplayer.giftpanel.mananger;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest message of each kind for the gift panel (e.g. "member_info_update" with the
 * member info), so that a view opened later can read what a layer dispatched before. Cleared on
 * room change (reset) and when the panel goes (release).
 */
public class LPGiftMessageControl {
    private static volatile LPGiftMessageControl instance;
    private final Map<String, Object> messages = new HashMap<>();

    private LPGiftMessageControl() {
    }

    public static LPGiftMessageControl getInstance() {
        if (instance == null) {
            synchronized (LPGiftMessageControl.class) {
                if (instance == null) {
                    instance = new LPGiftMessageControl();
                }
            }
        }
        return instance;
    }

    public synchronized void dispatchMessage(String key, Object message) {
        messages.put(key, message);
    }

    public synchronized Object getMessage(String key) {
        return messages.get(key);
    }

    public synchronized void reset() {
        messages.clear();
    }

    public synchronized void release() {
        messages.clear();
    }
}
