package tv.douyu.player.core;

import java.util.HashMap;
import java.util.Map;

/** Values the player's layers share, by key. */
public class DYDataPool {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
