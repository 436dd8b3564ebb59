/*
 * Carries the extra data a gift panel shows beside the gifts, as parsed by fastjson: a list of
 * banners, received-gift info and a balance. Each part is a separately mapped nested bean, so one
 * can be null while the others are filled.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Desc: 礼物面板中的其他信息
 */
public class VodGiftPannelExtraInfo implements Serializable {
    @JSONField(name = "banner")
    private List<VodGiftBannerInfo> giftBannerInfo;

    @JSONField(name = "info")
    private VodGiftReceivedInfo receivedInfo;

    /**
     * A nested object holding two currency balances as strings.
     */
    @JSONField(name = "balance")
    private VodPannelBalance balance;

    public List<VodGiftBannerInfo> getGiftBannerInfo() {
        return giftBannerInfo;
    }

    public void setGiftBannerInfo(List<VodGiftBannerInfo> giftBannerInfo) {
        this.giftBannerInfo = giftBannerInfo;
    }

    public VodGiftReceivedInfo getReceivedInfo() {
        return receivedInfo;
    }

    public void setReceivedInfo(VodGiftReceivedInfo receivedInfo) {
        this.receivedInfo = receivedInfo;
    }

    public VodPannelBalance getBalance() {
        return balance;
    }

    public void setBalance(VodPannelBalance balance) {
        this.balance = balance;
    }
}
