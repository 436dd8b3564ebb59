/*
 * Keeps energy-play values shared between screens in one eagerly created instance around a
 * ConcurrentHashMap, which callers may use from several threads without extra locking.
 */
package tv.douyu.enjoyplay.energytask.util;

import java.util.concurrent.ConcurrentHashMap;

/** The energy play's state shared between screens (such as the open status), by key. */
public class EnergyDataManager {
    private static final EnergyDataManager INSTANCE = new EnergyDataManager();
    private final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();

    public static EnergyDataManager getInstance() {
        return INSTANCE;
    }

    public void putData(String key, Object value) {
        // ConcurrentHashMap rejects nulls, so a null value removes the key instead, and getData
        // then returns null just as it does for a key never stored; a null key throws.
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public Object getData(String key) {
        return data.get(key);
    }

    public void remove(String key) {
        data.remove(key);
    }
}
