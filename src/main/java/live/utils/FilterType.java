/*
 * Holds a fixed two-way lookup between twelve filter names and the indexes 0 to 11, exposed
 * through the enum's single INSTANCE.
 */
package live.utils;

import java.util.HashMap;
import java.util.Map;

public enum FilterType {

    INSTANCE;

    private Map<String, Integer> filterIndexes;

    FilterType() {
        filterIndexes = new HashMap<>();

        filterIndexes.put("bright", 0);
        filterIndexes.put("elegant", 1);
        filterIndexes.put("bronze", 2);
        filterIndexes.put("natural", 3);
        filterIndexes.put("fresh", 4);
        filterIndexes.put("film", 5);
        filterIndexes.put("retro", 6);
        filterIndexes.put("beautiful", 7);
        filterIndexes.put("tranquil", 8);
        filterIndexes.put("moonlight", 9);
        filterIndexes.put("japanese", 10);
        filterIndexes.put("pink", 11);

    }

    /**
     * Unknown names, including null, return -1.
     */
    public int getFilterIndex(String name) {
        Integer value = this.filterIndexes.get(name);
        int index;
        if(value != null) {
            index = value.intValue();
        } else {
            index = -1;
        }

        return index;
    }

    /**
     * Scans every entry one by one because the map is keyed by name. An index outside 0 to 11,
     * such as 12, returns null.
     */
    public String getFilterName(int index) {
        for(Map.Entry<String, Integer> entry : this.filterIndexes.entrySet()) {
            if(index == entry.getValue().intValue()) {
                return entry.getKey();
            }
        }

        return null;
    }
}
