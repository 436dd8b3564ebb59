/*
 * Wraps one private SharedPreferences file chosen by name in open. Reads give null for absent
 * keys, and writes use apply, so they return at once without waiting for the disk.
 */
package live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A small named string store kept in SharedPreferences. */
public class KeyValueStore {
    private final SharedPreferences preferences;

    private KeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static KeyValueStore open(Context context, String name) {
        return new KeyValueStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        // The null default lets callers tell a missing key from an empty string.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
