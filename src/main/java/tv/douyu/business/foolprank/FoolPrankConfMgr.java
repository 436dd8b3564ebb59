/*
 * Keeps the prank config in one process-wide instance. setConfig stores it, and FoolPrankMgr reads
 * the active period and the close-confirm flag from it.
 */
package tv.douyu.business.foolprank;

import com.evmeto.lib.utils.DYNumberUtils;

import tv.douyu.business.foolprank.model.FoolConfigBean;

/**
 * Holds the prank activity's config from the start config.
 */
public class FoolPrankConfMgr {

    private static final FoolPrankConfMgr INSTANCE = new FoolPrankConfMgr();

    private FoolConfigBean config;

    public static FoolPrankConfMgr getInstance() {
        return INSTANCE;
    }

    public void setConfig(FoolConfigBean config) {
        this.config = config;
    }

    public FoolConfigBean getConfig() {
        return config;
    }

    /** Within the configured period; without a config the activity is off. */
    public boolean isActive() {
        if (config == null) {
            return false;
        }
        // Compared in seconds, as the config holds them; start and end are both inclusive, and an
        // end of 0 or less leaves the activity running with no end.
        long now = System.currentTimeMillis() / 1000;
        long end = DYNumberUtils.parseLong(config.getEndTime());
        return now >= DYNumberUtils.parseLong(config.getStartTime()) && (end <= 0 || now <= end);
    }

    public boolean isCloseConfirm() {
        return config != null && "1".equals(config.getCloseConfirm());
    }
}
