package com.dy.live.danmu.action;

import com.dy.live.bean.LiveGiftsWrapper;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/** A banner strip of the anchor's room: gift, noble and welcome banners. */
public interface IBanner {
    void showWelcomeBanner(RoomWelcomeMsgBean bean);

    void addGiftBanner(LiveGiftsWrapper liveGiftsWrapper);

    void addNobleBanner(NobleBannerBean nobleBannerBean);
}
