/*
 * Represents one buyable gift filled from JSON, with its id, name, picture, point price, remaining
 * number and a type code. The three type helpers at the end compare that code with fixed strings.
 * A null or unknown type makes all three return false.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** A gift the room's points can buy. type: 1 fans gift, 2 medal gift, 5 anchor gift. */
public class RoomPointsGift implements Serializable {
    @JSONField(name = "gid")
    private String gid;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "point")
    private String point;
    @JSONField(name = "remain_number")
    private String remainNumber;
    @JSONField(name = "type")
    private String type;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getRemainNumber() {
        return remainNumber;
    }

    public void setRemainNumber(String remainNumber) {
        this.remainNumber = remainNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The constant comes first in equals, so a null type gives false instead of throwing; only the
     * exact string "5" matches.
     */
    public boolean isAnchorGift() {
        return "5".equals(type);
    }
    public boolean isFansGift() {
        return "1".equals(type);
    }
    public boolean isMedalGift() {
        return "2".equals(type);
    }
}
