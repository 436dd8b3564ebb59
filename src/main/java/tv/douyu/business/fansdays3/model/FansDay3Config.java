package tv.douyu.business.fansdays3.model;

import tv.douyu.business.businessframework.phpconfigs.PHPConfigs;
import tv.douyu.business.fansdays3.model.beans.PHPFans3SchdBean;

/**
 * The fans-march schedule: PHPConfigs parses it under TAG and then calls onResult; getSchedule
 * gives the cached one (an empty schedule before the config has come).
 */
public class FansDay3Config implements PHPConfigs.OnConfig {

    public static final String TAG = "PHPTAG_Fans3Schd";

    @Override
    public <T> void onResult(T object) {
        // The parsed bean is already cached under TAG by PHPConfigs.
    }

    public static PHPFans3SchdBean getSchedule() {
        PHPFans3SchdBean bean = PHPConfigs.getCached(TAG);
        return bean == null ? new PHPFans3SchdBean() : bean;
    }

    /** The configured name of a zone, or "" when the schedule has none for it. */
    public static String getZoneName(String zone) {
        PHPFans3SchdBean bean = getSchedule();
        String name = bean.getZones() == null ? null : bean.getZones().get(zone);
        return name == null ? "" : name;
    }
}
