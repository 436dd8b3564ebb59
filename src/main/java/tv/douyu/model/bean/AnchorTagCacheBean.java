/*
 * Stores a cacheKey together with uid, roomId and a lastSendDanmuTime string, with no derivation.
 * The key is whatever the caller sets and is not built from uid and roomId in this class.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorTagCacheBean implements java.io.Serializable {
    private String cacheKey;

    private String uid;

    private String roomId;

    private String lastSendDanmuTime;

    public AnchorTagCacheBean() {
    }

    public String getLastSendDanmuTime() {
        return lastSendDanmuTime;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLastSendDanmuTime(String lastSendDanmuTime) {
        this.lastSendDanmuTime = lastSendDanmuTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
