/*
 * Pairs a nickname with a gift name read from the keys "nickname" and "gift_name". The field is
 * spelled nickName while the JSON key stays all lower case.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** One recent exchange shown in the ticker. */
public class PointsExchangeNowBean implements Serializable {
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "gift_name")
    private String giftName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

}
