/*
 * Pairs the recommendation card list with the home ad so one load returns both; the fields are
 * stored by reference and stay null until set, so either part may be absent.
 */
package tv.douyu.business.home.live.rec.bean;

import java.util.List;

/**
 * The recommendation cards and the home advertise, fetched together.
 */
public class RecCardAdData {

    private List<RecCardListBean> recCardList;
    private HomeRecAdvertise homeRecAd;

    public RecCardAdData() {
    }

    public RecCardAdData(List<RecCardListBean> recCardList, HomeRecAdvertise homeRecAd) {
        this.recCardList = recCardList;
        this.homeRecAd = homeRecAd;
    }

    public List<RecCardListBean> getRecCardList() {
        return recCardList;
    }

    public void setRecCardList(List<RecCardListBean> recCardList) {
        this.recCardList = recCardList;
    }

    public HomeRecAdvertise getHomeRecAd() {
        return homeRecAd;
    }

    public void setHomeRecAd(HomeRecAdvertise homeRecAd) {
        this.homeRecAd = homeRecAd;
    }

}
