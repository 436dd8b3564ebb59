/*
 * Stores the love-headline gift config as a raw JSON string in shared preferences and parses it
 * back with fastjson on demand. Callers use it to look up a gift's sc value by gift id and to read
 * the config's eid.
 */
package tv.douyu.business.loveheadline;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYStrUtils;

import java.util.List;

import tv.douyu.business.loveheadline.model.LHGiftConfigBean;
import tv.douyu.business.loveheadline.model.LHGiftItemBean;
import tv.douyu.misc.helper.SpHelper;

public class LoveHeadlineConfig {
    private static final String SP_KEY = "tv.douyu.android.LHGiftConfig";

    /**
     * An empty string removes the key instead of storing it, so loadGiftConfig then returns null.
     */
    public static void saveGiftConfig(String jsonString) {
        SpHelper spHelper = new SpHelper();
        if (DYStrUtils.isEmpty(jsonString)) {
            spHelper.remove(SP_KEY);
        } else {
            spHelper.putString(SP_KEY, jsonString);
        }
    }

    /**
     * Reads and parses storage again on each call. It returns null when nothing is stored.
     */
    public static LHGiftConfigBean loadGiftConfig() {
        LHGiftConfigBean lhGiftConfigBean = null;
        SpHelper spHelper = new SpHelper();
        String jsonString = spHelper.getString(SP_KEY);
        if (!DYStrUtils.isEmpty(jsonString)) {
            lhGiftConfigBean = JSON.parseObject(jsonString, LHGiftConfigBean.class);
        }
        return lhGiftConfigBean;
    }

    /**
     * Returns the sc of the first gift whose gid matches exactly. It returns null for a blank gid,
     * a null config, an empty gift list, or no match.
     */
    public static String findScByGid(String gid, LHGiftConfigBean LHGiftConfigBean) {
        if (!DYStrUtils.isBlank(gid) && LHGiftConfigBean != null) {
            List<LHGiftItemBean> gifts = LHGiftConfigBean.getGifts();
            if (gifts != null && !gifts.isEmpty()) {
                for (LHGiftItemBean bean : gifts) {
                    if (gid.equals(bean.getGid())) {
                        return bean.getSc();
                    }
                }
            }
        }
        return null;
    }

    public static String loadEid() {
        String eid = null;
        LHGiftConfigBean config = loadGiftConfig();
        if (config != null) {
            eid = config.getEid();
        }
        return eid;
    }
}
