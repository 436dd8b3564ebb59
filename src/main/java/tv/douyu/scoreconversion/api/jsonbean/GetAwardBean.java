/*
 * Carries the "points" value of the reply as a string; it is null when the key is absent.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The points a claimed task gave. */
public class GetAwardBean implements Serializable {
    @JSONField(name = "points")
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

}
