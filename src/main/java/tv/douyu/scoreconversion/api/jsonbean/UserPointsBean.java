/*
 * Holds the points and silver balances as the strings found under the keys point and silver.
 * Neither is parsed here, and an absent key leaves its field null.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The user's points and silver. */
public class UserPointsBean implements Serializable {
    @JSONField(name = "point")
    private String point;
    @JSONField(name = "silver")
    private String silver;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

}
