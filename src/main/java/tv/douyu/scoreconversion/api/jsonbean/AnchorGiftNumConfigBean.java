/*
 * Maps a level to a gift count read from the keys "level" and "num". Both values stay strings, so
 * they must be compared or parsed before use.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** How many points gifts an anchor of a level may stock. */
public class AnchorGiftNumConfigBean implements Serializable {
    @JSONField(name = "level")
    private String level;
    @JSONField(name = "num")
    private String num;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
