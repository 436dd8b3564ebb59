package tv.douyu.business.yearaward;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A nickname colour of the year award: the effect id it belongs to and its colour.
 */
public class NicknameColorBean implements Serializable {

    @JSONField(name = "effectId")
    private String effectId;
    @JSONField(name = "color")
    private String color;

    public String getEffectId() {
        return effectId;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

}
