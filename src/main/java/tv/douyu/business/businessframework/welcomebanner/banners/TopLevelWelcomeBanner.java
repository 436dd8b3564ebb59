package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a top-level user (a configured level effect).
 */
public class TopLevelWelcomeBanner extends ShowTypeWelcomeBanner {

    public TopLevelWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_TOP_LEVEL_EFFECT, R.layout.lp_view_level_120_banner);
    }
}
