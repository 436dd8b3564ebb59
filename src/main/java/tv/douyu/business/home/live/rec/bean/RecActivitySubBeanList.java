/*
 * Holds the subscribable activities of a type 7 row as the data object of a LiveRecWrapperModel;
 * the list is kept by reference, not copied, so later changes by the caller show in the row.
 */
package tv.douyu.business.home.live.rec.bean;

import java.util.List;
import tv.douyu.nf.core.bean.SubscribeActivity;

/**
 * Data of a type 7 (subscribable activities) row.
 */
public class RecActivitySubBeanList {

    private List<SubscribeActivity> subscribeActivities;

    public RecActivitySubBeanList() {
    }

    public RecActivitySubBeanList(List<SubscribeActivity> subscribeActivities) {
        this.subscribeActivities = subscribeActivities;
    }

    public List<SubscribeActivity> getSubscribeActivities() {
        return subscribeActivities;
    }

    public void setSubscribeActivities(List<SubscribeActivity> subscribeActivities) {
        this.subscribeActivities = subscribeActivities;
    }

}
