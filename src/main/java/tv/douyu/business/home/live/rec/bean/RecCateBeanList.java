/*
 * Holds a type 3 row's second-level categories for a LiveRecWrapperModel; LiveRecActAdapter wraps
 * its own copied category list in one on each header bind.
 */
package tv.douyu.business.home.live.rec.bean;

import java.util.List;
import tv.douyu.model.bean.SecondCategory;

/**
 * Data of a type 3 (categories) row.
 */
public class RecCateBeanList {

    private List<SecondCategory> secondCate;

    public RecCateBeanList() {
    }

    public RecCateBeanList(List<SecondCategory> secondCate) {
        this.secondCate = secondCate;
    }

    public List<SecondCategory> getSecondCate() {
        return secondCate;
    }

    public void setSecondCate(List<SecondCategory> secondCate) {
        this.secondCate = secondCate;
    }

}
