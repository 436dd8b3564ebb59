package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UserBehaviourBean implements java.io.Serializable {
    private java.util.Map uidCountMap;

    private java.util.Map dateUidMap;

    public UserBehaviourBean() {
    }

    public java.util.Map getDateUidMap() {
        return dateUidMap;
    }

    public java.util.Map getUidCountMap() {
        return uidCountMap;
    }

    public void setUidCountMap(java.util.Map uidCountMap) {
        this.uidCountMap = uidCountMap;
    }

    public void setDateUidMap(java.util.Map dateUidMap) {
        this.dateUidMap = dateUidMap;
    }
}
