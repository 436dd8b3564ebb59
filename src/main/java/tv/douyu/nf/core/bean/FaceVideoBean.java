package tv.douyu.nf.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the face-score video list request.
 */
public class FaceVideoBean implements Serializable {

    private List<SecondLevelTabVideoInfo> list;

    public List<SecondLevelTabVideoInfo> getList() {
        return list;
    }

    public void setList(List<SecondLevelTabVideoInfo> list) {
        this.list = list;
    }

}
