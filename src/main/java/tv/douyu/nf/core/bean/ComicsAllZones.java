/*
 * Groups one second-level zone (cate2) with the third-level categories listed under it, where each
 * ComicsCate3 carries its own rooms.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class ComicsAllZones {
    private ComicsZone cate2;
    private List<ComicsCate3> cate3;

    public ComicsZone getCate2() {
        return cate2;
    }

    public void setCate2(ComicsZone cate2) {
        this.cate2 = cate2;
    }

    public List<ComicsCate3> getCate3() {
        return cate3;
    }

    public void setCate3(List<ComicsCate3> cate3) {
        this.cate3 = cate3;
    }
}
