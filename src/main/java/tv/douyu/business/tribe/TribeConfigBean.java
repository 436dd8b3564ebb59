/*
 * Serializable holder for the tribe configuration parsed from JSON. It has a switch string that
 * stays "0" when the field is absent, and a map of tribe info keyed by the keys of the JSON "list"
 * object.
 */
package tv.douyu.business.tribe;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;

public class TribeConfigBean implements Serializable {

    /**
     * TribeConfigUtil.isTribeSwitchOn treats only this exact value as enabled.
     */
    public static final String SHOW_TRIBE = "1";

    @JSONField(name = "switch")
    private String tribeSwitch = "0";

    @JSONField(name = "list")
    private HashMap<String, TribeInfoBean> tribleInfoMap;

    public String getTribeSwitch() {
        return tribeSwitch;
    }

    public void setTribeSwitch(String tribeSwitch) {
        this.tribeSwitch = tribeSwitch;
    }

    public HashMap<String, TribeInfoBean> getTribleInfoMap() {
        return tribleInfoMap;
    }

    public void setTribleInfoMap(HashMap<String, TribeInfoBean> tribleInfoMap) {
        this.tribleInfoMap = tribleInfoMap;
    }
}
