/*
 * Implements IBanner with methods that do nothing, so a page can hand every welcome, gift and
 * noble banner to it and none is shown or stored.
 */
package com.dy.live.danmu.action.impl.empty;

import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.danmu.action.IBanner;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/** For pages without banners: drops every banner. */
public class EmptyBannerAdapter implements IBanner {
    @Override
    public void showWelcomeBanner(RoomWelcomeMsgBean bean) {
    }

    @Override
    public void addGiftBanner(LiveGiftsWrapper liveGiftsWrapper) {
    }

    @Override
    public void addNobleBanner(NobleBannerBean nobleBannerBean) {
    }
}
