/*
 * Holds one response's video list in a single serializable field. The getter returns the same list
 * reference that the setter stored.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

import tv.douyu.model.bean.VideoHomeBean;

/**
 * Answer of the face-score video list request.
 */
public class FaceVideoBean implements Serializable {

    private List<VideoHomeBean> list;

    public List<VideoHomeBean> getList() {
        return list;
    }

    public void setList(List<VideoHomeBean> list) {
        this.list = list;
    }

}
