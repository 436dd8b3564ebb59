/*
 * Serializable wrapper around a key–value business message map; LoveTopicModel merges its entries
 * into the current HhldhvestBean.
 */
package tv.douyu.business.loveheadline.model;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;

import java.io.Serializable;
import java.util.HashMap;

public class HhlrankBean extends BusinessBaseTypeBean implements Serializable {
    public HhlrankBean(HashMap<String, String> data) {
        super(data);
    }
}
