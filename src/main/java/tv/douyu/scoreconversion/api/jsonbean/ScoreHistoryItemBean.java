/*
 * Carries the display fields of one history entry. Each field is mapped from a snake_case JSON key
 * by its @JSONField name, and all are kept as strings, so renaming a Java field does not change
 * which key fastjson reads.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** One exchange of the points history. */
public class ScoreHistoryItemBean implements Serializable {
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "anchor_nickname")
    private String anchorNickname;
    @JSONField(name = "create_time")
    private String createTime;
    /**
     * The points amount stays the string the server sent; code that sums or compares it must parse
     * it first and handle a null or non-numeric value.
     */
    @JSONField(name = "point")
    private String point;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

}
