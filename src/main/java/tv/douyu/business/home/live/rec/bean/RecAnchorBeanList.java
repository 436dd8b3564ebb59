/*
 * Holds a type 2 row's anchor cards as one object for a LiveRecWrapperModel; the list is kept by
 * reference and is null after the no-argument constructor.
 */
package tv.douyu.business.home.live.rec.bean;

import java.util.List;

/**
 * Data of a type 2 (anchors) row.
 */
public class RecAnchorBeanList {

    private List<RecAnchorBean> recAnchorBeans;

    public RecAnchorBeanList() {
    }

    public RecAnchorBeanList(List<RecAnchorBean> recAnchorBeans) {
        this.recAnchorBeans = recAnchorBeans;
    }

    public List<RecAnchorBean> getRecAnchorBeans() {
        return recAnchorBeans;
    }

    public void setRecAnchorBeans(List<RecAnchorBean> recAnchorBeans) {
        this.recAnchorBeans = recAnchorBeans;
    }

}
