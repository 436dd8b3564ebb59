package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a low noble (level 1 or 2) with the shark-king effect.
 */
public class LowNobleSharkWelcomeBanner extends ShowTypeWelcomeBanner {

    public LowNobleSharkWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_BELOW_NOBLE_SHARK_EFFECT, R.layout.lp_view_shark_welcome_banner);
    }
}
