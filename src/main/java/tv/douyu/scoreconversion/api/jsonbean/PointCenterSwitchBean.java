/*
 * Holds the point-center switch settings that fastjson reads from a JSON object, with @JSONField
 * names mapping the snake_case keys onto the fields. getMainSwitch turns the raw string flag into
 * a boolean, while the other getters return the fields exactly as parsed. Implementing
 * Serializable lets the bean be carried in a Bundle or Intent.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PointCenterSwitchBean implements Serializable {

    /**
     * Only this exact string turns the main switch on, and the comparison is case and whitespace
     * sensitive.
     */
    private static final String MAIN_SWITCH_ON = "1";
    @JSONField(name = "main_switch")
    private String mainSwitch;
    @JSONField(name = "min_level")
    private String minLevel;
    @JSONField(name = "tag_whitelist")
    private List<String> whiteCate2List;
    @JSONField(name = "room_whitelist")
    private List<String> whiteRoomList;
    @JSONField(name = "storage_allocate")
    private List<AnchorGiftNumConfigBean> anchorGiftNumConfigList;

    /**
     * Returns true only for "1"; null, "0", "true" or " 1" all give false, because
     * TextUtils.equals treats null as unequal to a non-null string.
     */
    public boolean getMainSwitch() {
        return TextUtils.equals(mainSwitch, MAIN_SWITCH_ON);
    }

    public void setMainSwitch(String mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public String getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(String minLevel) {
        this.minLevel = minLevel;
    }

    public List<String> getWhiteRoomList() {
        return whiteRoomList;
    }

    public void setWhiteRoomList(List<String> whiteRoomList) {
        this.whiteRoomList = whiteRoomList;
    }

    public List<String> getWhiteCate2List() {
        return whiteCate2List;
    }

    public void setWhiteCate2List(List<String> whiteCate2List) {
        this.whiteCate2List = whiteCate2List;
    }

    public List<AnchorGiftNumConfigBean> getAnchorGiftNumConfigList() {
        return anchorGiftNumConfigList;
    }

    public void setAnchorGiftNumConfigList(List<AnchorGiftNumConfigBean> anchorGiftNumConfigList) {
        this.anchorGiftNumConfigList = anchorGiftNumConfigList;
    }

    @Override
    public String toString() {
        // Prints the raw mainSwitch string, not the boolean that getMainSwitch derives from it.
        return "PointCenterSwitchBean{" +
                "mainSwitch='" + mainSwitch + '\'' +
                ", minLevel='" + minLevel + '\'' +
                ", whiteRoomList=" + whiteRoomList +
                ", whiteCate2List=" + whiteCate2List +
                ", anchorGiftNumConfigList=" + anchorGiftNumConfigList +
                '}';
    }
}
