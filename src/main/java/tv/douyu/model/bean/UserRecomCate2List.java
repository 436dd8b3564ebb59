package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UserRecomCate2List implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.SecondCategory> secondCategoryList;

    public UserRecomCate2List() {
    }

    public java.util.List<tv.douyu.model.bean.SecondCategory> getSecondCategoryList() {
        return secondCategoryList;
    }

    public void setSecondCategoryList(java.util.List<tv.douyu.model.bean.SecondCategory> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }
}
