package com.evmeto.game.bean;

/**
 * A received gift shown on the charm page: the gift's configuration and the count received.
 */
public class GiftCharmBean {
    private GiftConfigBean mGiftConfigBean;
    private CenterPBProto.GiftInfo mGiftInfo;

    public GiftConfigBean getmGiftConfigBean() {
        return mGiftConfigBean;
    }

    public void setmGiftConfigBean(GiftConfigBean mGiftConfigBean) {
        this.mGiftConfigBean = mGiftConfigBean;
    }

    public CenterPBProto.GiftInfo getmGiftInfo() {
        return mGiftInfo;
    }

    public void setmGiftInfo(CenterPBProto.GiftInfo mGiftInfo) {
        this.mGiftInfo = mGiftInfo;
    }
}
