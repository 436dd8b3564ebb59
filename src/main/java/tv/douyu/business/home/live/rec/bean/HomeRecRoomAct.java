/*
 * Pairs two results in one object so a single load can return both. The constructor stores the
 * given list and bean by reference, and the no-argument constructor leaves both null for the
 * setters to fill.
 */
package tv.douyu.business.home.live.rec.bean;

import java.util.List;
import tv.douyu.nf.core.bean.GetSubscribeActivityBean;

/**
 * The recommended rooms and the subscribable activities of one home refresh, fetched together.
 */
public class HomeRecRoomAct {

    private List<LiveRecListBean> recRoomList;
    private GetSubscribeActivityBean actSub;

    public HomeRecRoomAct() {
    }

    public HomeRecRoomAct(List<LiveRecListBean> recRoomList, GetSubscribeActivityBean actSub) {
        this.recRoomList = recRoomList;
        this.actSub = actSub;
    }

    public List<LiveRecListBean> getRecRoomList() {
        return recRoomList;
    }

    public void setRecRoomList(List<LiveRecListBean> recRoomList) {
        this.recRoomList = recRoomList;
    }

    public GetSubscribeActivityBean getActSub() {
        return actSub;
    }

    public void setActSub(GetSubscribeActivityBean actSub) {
        this.actSub = actSub;
    }

}
