package tv.douyu.business.businessframework.welcomebanner.banners;

import air.tv.douyu.comics.R;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Welcome banner of a tribe call: the tribe's nickname line.
 */
public class TribeWelcomeBanner extends ShowTypeWelcomeBanner {

    public TribeWelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_TRIBE_CALLING, R.layout.view_tribe_welcome);
    }

    @Override
    protected int getNicknameViewId() {
        return R.id.tribe_nickname;
    }
}
