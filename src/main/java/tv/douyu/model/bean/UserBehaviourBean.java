/*
 * Keeps two string-keyed maps: uidCountMap maps to an Integer count and dateUidMap maps to a
 * HashSet of strings.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UserBehaviourBean implements java.io.Serializable {
    /**
     * Both maps start as empty HashMaps, so the getters return non-null until a setter passes
     * null; they return the live map, so callers edit this bean's state directly.
     */
    private java.util.Map<String, Integer> uidCountMap = new java.util.HashMap<>();

    private java.util.Map<String, java.util.HashSet<String>> dateUidMap = new java.util.HashMap<>();

    public UserBehaviourBean() {
    }

    public java.util.Map<String, java.util.HashSet<String>> getDateUidMap() {
        return dateUidMap;
    }

    public java.util.Map<String, Integer> getUidCountMap() {
        return uidCountMap;
    }

    public void setUidCountMap(java.util.Map<String, Integer> uidCountMap) {
        this.uidCountMap = uidCountMap;
    }

    public void setDateUidMap(java.util.Map<String, java.util.HashSet<String>> dateUidMap) {
        this.dateUidMap = dateUidMap;
    }
}
