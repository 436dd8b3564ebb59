/*
 * Picks out welcome messages whose effect list contains the star-wand eid saved in StarLightUtils,
 * using the temp welcome type and the shared welcome banner layout.
 */
package tv.douyu.business.starlight;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

import tv.douyu.business.businessframework.welcomebanner.banners.ShowTypeWelcomeBanner;

/**
 * Welcome banner of a user who carries the star-wand welcome effect (the config's eid).
 */
public class StarLightWelcomeBanner extends ShowTypeWelcomeBanner {

    public StarLightWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_TEMP, R.layout.lp_view_welcome_banner);
    }

    @Override
    public boolean matches(RoomWelcomeMsgBean model) {
        // With no saved config, or with an empty eid, nothing matches, so the banner stays off
        // until the config arrives.
        String eid = StarLightUtils.getStarPropConfig() == null ? null : StarLightUtils.getStarPropConfig().getEid();
        if (model == null || TextUtils.isEmpty(eid) || model.getEl() == null) {
            return false;
        }
        for (EffectBean effect : model.getEl()) {
            if (effect != null && eid.equals(effect.getEid())) {
                return true;
            }
        }
        return false;
    }
}
