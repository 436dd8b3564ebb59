/*
 * Holds the home page's activity ad and five flow ads, sorted out of a flat ad list by trans. Each
 * ad is matched on its posid against one AdvertiseBean.Position value per slot, and the getters
 * then hand each slot to callers.
 */
package tv.douyu.business.home.live.rec.bean;

import com.evmeto.module.base.model.AdvertiseBean;

import java.io.Serializable;
import java.util.List;

public class HomeRecAdvertise implements Serializable {
    private AdvertiseBean actAdvertise;
    private AdvertiseBean flowAd1;
    private AdvertiseBean flowAd2;
    private AdvertiseBean flowAd3;
    private AdvertiseBean flowAd4;
    private AdvertiseBean flowAd5;

    public AdvertiseBean getActAdvertise() {
        return actAdvertise;
    }

    public void setActAdvertise(AdvertiseBean actAdvertise) {
        this.actAdvertise = actAdvertise;
    }

    public AdvertiseBean getFlowAd1() {
        return flowAd1;
    }

    public void setFlowAd1(AdvertiseBean flowAd1) {
        this.flowAd1 = flowAd1;
    }

    public AdvertiseBean getFlowAd2() {
        return flowAd2;
    }

    public void setFlowAd2(AdvertiseBean flowAd2) {
        this.flowAd2 = flowAd2;
    }

    public AdvertiseBean getFlowAd3() {
        return flowAd3;
    }

    public void setFlowAd3(AdvertiseBean flowAd3) {
        this.flowAd3 = flowAd3;
    }

    public AdvertiseBean getFlowAd4() {
        return flowAd4;
    }

    public void setFlowAd4(AdvertiseBean flowAd4) {
        this.flowAd4 = flowAd4;
    }

    public AdvertiseBean getFlowAd5() {
        return flowAd5;
    }

    public void setFlowAd5(AdvertiseBean flowAd5) {
        this.flowAd5 = flowAd5;
    }

    /**
     * Fills slots by posid and never clears them. A null or empty list changes nothing, an ad
     * whose posid matches no slot is ignored, and when two ads share a posid the later one wins.
     * For example, ads with NEW_HOME_2, HOME_ACT and NEW_HOME_2 ids leave flowAd2 holding the
     * third ad, actAdvertise the second, and the other four slots as they were.
     */
    public void trans(List<AdvertiseBean> advertiseBeans) {
        if (null != advertiseBeans && advertiseBeans.size() > 0) {
            for (int i = 0; i < advertiseBeans.size(); i++) {
                AdvertiseBean ad = advertiseBeans.get(i);
                if (AdvertiseBean.Position.HOME_ACT.getValue().equals(ad.posid)) {
                    actAdvertise = ad;
                } else if (AdvertiseBean.Position.NEW_HOME_1.getValue().equals(ad.posid)) {
                    flowAd1 = ad;
                } else if (AdvertiseBean.Position.NEW_HOME_2.getValue().equals(ad.posid)) {
                    flowAd2 = ad;
                } else if (AdvertiseBean.Position.NEW_HOME_3.getValue().equals(ad.posid)) {
                    flowAd3 = ad;
                } else if (AdvertiseBean.Position.NEW_HOME_4.getValue().equals(ad.posid)) {
                    flowAd4 = ad;
                } else if (AdvertiseBean.Position.NEW_HOME_5.getValue().equals(ad.posid)) {
                    flowAd5 = ad;
                }
            }
        }
    }

}
