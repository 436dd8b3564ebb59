package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a user with the shark-king effect.
 */
public class SharkWelcomeBanner extends ShowTypeWelcomeBanner {

    public SharkWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_SHARK_EFFECT, R.layout.lp_view_shark_welcome_banner);
    }
}
