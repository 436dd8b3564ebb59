/*
 * Bean for a prop-granted message. It reads pid and acttype from the map and then forces its type
 * to LGP, so it is always identified as this message whatever the base class set. A null map
 * leaves both fields null.
 */
package tv.douyu.business.lovefight.bean;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 爱的力量-Bean-获得道具
 */
public class LoveFightGetPropBean extends BusinessBaseTypeBean implements Serializable {
    private String pid;
    private String acttype;

    /**
     * Value that acttype can be compared with; nothing in this class reads it.
     */
    public static final String ACTTYPE_LOVE520="love520_activity";
    public LoveFightGetPropBean(HashMap<String, String>typeMap) {
        super(typeMap);
        if (typeMap!=null){
            sePid(typeMap.get("pid"));
            setActtype(typeMap.get("acttype"));
        }
        // Assigned after super, so it overrides any type the base constructor took from the map.
        mType = Response.Type.LGP;
    }

    public void sePid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }
}
