package tv.douyu.business.offcialroom.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Follow state of an official room channel: the follower count and whether the user follows it ("1").
 */
public class OffcialRoomFollowBean implements Serializable {

    @JSONField(name = "count")
    private String count;
    @JSONField(name = "followed")
    private String followed;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public boolean hasFollowed() {
        return "1".equals(followed);
    }

}
