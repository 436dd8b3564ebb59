package tv.douyu.business.businessframework.welcomebanner;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * What a welcome banner tells WelcomeBannerHelper: it has gone (so the next one may show), or the
 * user tapped it to see the welcomed user's card.
 */
public interface WelcomeBannerCallback {

    void onBannerDismissed();

    void onShowUserInfo(RoomWelcomeMsgBean bean);
}
