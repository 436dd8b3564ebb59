/*
 * Marks the end of the activity and carries only the base fields; the presenter reacts to its type
 * alone by calling destroy.
 */
package tv.douyu.business.lovefight.bean;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 爱的力量-Bean-活动结束
 */
public class LoveFightOverBean extends BusinessBaseTypeBean implements Serializable {

    public LoveFightOverBean(HashMap<String, String>typeMap) {
        super(typeMap);
    }
}
