/*
 * Loads the LoL activity config from the server into the PHPConfigs cache under
 * LolActiveConfig.TAG, then answers lookups from that cache. Until a load fills the cache,
 * getLolItem returns null and isCurrentCid returns false.
 */
package tv.douyu.business.lolactive.manager;

import android.text.TextUtils;

import tv.douyu.business.businessframework.phpconfigs.PHPConfigs;
import tv.douyu.business.lolactive.model.LolActiveConfig;
import tv.douyu.business.lolactive.model.LolConfBean;
import tv.douyu.business.lolactive.model.LolItemBean;
import tv.douyu.control.api.APIHelper;

public class LolActiveHelper {

    /**
     * 从服务端获取资源
     */
    public static void loadConfig() {
        PHPConfigs.loadRemote(APIHelper.getInstance().getLolConfig(), LolActiveConfig.class, new PHPConfigs
                .BeanParam<LolConfBean>(LolActiveConfig.TAG) {});
    }

    /**
     * 按key获取配置项
     */
    public static LolItemBean getLolItem(String key) {
        LolItemBean lolItemBean = null;
        LolConfBean lolConfBean = (LolConfBean) PHPConfigs.getCached(LolActiveConfig.TAG);
        if(lolConfBean != null){
            // Returns whatever the cached bean's list holds for the key.
            lolItemBean = lolConfBean.getList().get(key);
        }
        return lolItemBean;
    }

    /**
     * 是否是lol的页面
     */
    public static boolean isCurrentCid(String tcid) {
        LolConfBean lolConfBean = (LolConfBean) PHPConfigs.getCached(LolActiveConfig.TAG);
        // TextUtils.equals treats two nulls as equal, so a null tcid matches a cached bean whose
        // cid is also null.
        return (lolConfBean != null && TextUtils.equals(lolConfBean.getCid(), tcid));
    }

}
