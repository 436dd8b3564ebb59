/*
 * Holds one page of RoomPointsGift entries read from "list" into giftList, plus the overall
 * "total" as a string. That total is not checked against the size of the list.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** A page of the room's points gifts and their total count. */
public class RoomPointsGiftListBean implements Serializable {
    @JSONField(name = "list")
    private List<RoomPointsGift> giftList;
    @JSONField(name = "total")
    private String total;

    public List<RoomPointsGift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<RoomPointsGift> giftList) {
        this.giftList = giftList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
