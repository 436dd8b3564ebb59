package tv.douyu.nf.core.bean.event;

import tv.douyu.nf.core.bean.mz.MZNearIdBean;

/**
 * Posted when a nearby list comes back empty, so that the page switches to the hot list.
 */
public class NearEmpty2HotEvent {

    private Object fetchId;
    private MZNearIdBean nearIdBean;

    public NearEmpty2HotEvent() {
    }

    public NearEmpty2HotEvent(Object fetchId, MZNearIdBean nearIdBean) {
        this.fetchId = fetchId;
        this.nearIdBean = nearIdBean;
    }

    public Object getFetchId() {
        return fetchId;
    }

    public void setFetchId(Object fetchId) {
        this.fetchId = fetchId;
    }

    public MZNearIdBean getNearIdBean() {
        return nearIdBean;
    }

    public void setNearIdBean(MZNearIdBean nearIdBean) {
        this.nearIdBean = nearIdBean;
    }

}
