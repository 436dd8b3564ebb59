package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a high noble (level above 3).
 */
public class NobleWelcomeBanner extends ShowTypeWelcomeBanner {

    public NobleWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_NOBLE_EFFECT, R.layout.lp_view_noble_welcome_banner);
    }
}
