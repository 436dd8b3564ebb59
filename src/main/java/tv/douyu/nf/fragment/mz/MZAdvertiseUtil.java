package tv.douyu.nf.fragment.mz;

import com.evmeto.module.base.model.AdvertiseBean;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.fragment.LiveAllFragment;

/**
 * Loads the category ads of a category list page (the GameCate slot), for the category that the
 * page's fetch id names (a second-level bean's tag id, a first-level bean's category id). The
 * callback gets the ads, or null on failure; shown ads are reported.
 */
public class MZAdvertiseUtil {

    /**
     * @param channelType the page's channel type (2 second level, 3 face score), which the page
     *                    passes only when it shows ads
     */
    public static void loadAdvertise(int channelType, final LiveAllFragment.Advertiseinterface callback, Object fetchId) {
        String cid = "0";
        if (fetchId instanceof MZSecondLevelBean) {
            cid = ((MZSecondLevelBean) fetchId).getTagId();
        } else if (fetchId instanceof MZFirstLevelBean) {
            cid = ((MZFirstLevelBean) fetchId).getCateId();
        }
        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(
                SoraApplication.getInstance(),
                new String[]{AdvertiseBean.Position.GameCate.getValue()},
                "0",
                cid,
                "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        callback.onAdsLoaded(result);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).reportDisplays(SoraApplication.getInstance(), result, "0");
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callback.onAdsLoaded(null);
                    }
                });
    }
}
