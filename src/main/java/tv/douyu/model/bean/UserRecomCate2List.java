package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UserRecomCate2List implements java.io.Serializable {
    private boolean secondCategoryList;

    public UserRecomCate2List() {
    }

    public boolean getSecondCategoryList() {
        return secondCategoryList;
    }
}
