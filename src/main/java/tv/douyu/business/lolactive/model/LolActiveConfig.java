/*
 * Callback for PHPConfigs results that writes a LolItemBean result to the debug log under TAG and
 * ignores any other result.
 */
package tv.douyu.business.lolactive.model;

import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.phpconfigs.PHPConfigs;

public class LolActiveConfig implements PHPConfigs.OnConfig {

    public static final String TAG = "PHP_TAG_LOL";

    @Override
    public <T> void onResult(T t) {
        if (t instanceof LolItemBean) {
            //本地log
            MasterLog.debug(TAG, t.toString());
        }
    }
}
