package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a user with the six-effect welcome.
 */
public class SixWelcomeBanner extends ShowTypeWelcomeBanner {

    public SixWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_SIX_EFFECT, R.layout.lp_view_welcome_banner);
    }
}
