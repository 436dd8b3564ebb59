/*
 * Reports whether a device model name is one of a fixed set of names stored as a JSON array
 * literal, parsing that list again on each call.
 */
package live.voip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceModelChecker {
    private static final String MODEL_LIST_JSON = "[\"MI 4LTE\", \"MX5\", \"Le X620\", \"m3 note\", \"MI NOTE LTE\", \"m1 metal\", \"M5 Note\", \"Mi-4c\", \"m2 note\", \"Redmi Note 2\", \"Coolpad 5892\"]";
    public static boolean isModelInList(String model) {
        boolean exists = false;
        try {
            JSONArray list = new JSONArray(MODEL_LIST_JSON);
            if (list.length() > 0) {
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    names.add((String)list.get(i));
                }
                // The match is exact and case-sensitive. A null model or a parse failure yields
                // false.
                exists = names.contains(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exists;
    }
}
