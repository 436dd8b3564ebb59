package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a high noble who also has the shark-king effect.
 */
public class HighNobleSharkWelcomeBanner extends ShowTypeWelcomeBanner {

    public HighNobleSharkWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_TOP_NOBLE_SHARK_EFFECT, R.layout.lp_view_shark_welcome_banner);
    }
}
