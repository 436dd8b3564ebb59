package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * An entry of the second-level category bar: type 1 holds a Game, type 2 a SpecialCategory.
 */
public class CategoryWrapData implements Serializable {

    private int categoryType;
    private Object categoryData;

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public Object getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(Object categoryData) {
        this.categoryData = categoryData;
    }

}
