/*
 * Holds one titled group of AuthorQualityBean items with an int place. The list is kept as given,
 * neither sorted by place nor tied to it, and stays null until set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AuthorQualityListBean implements java.io.Serializable {
    /**
     * A primitive that defaults to 0 when the source gives no value.
     */
    private int place;

    private String title;

    private java.util.List<tv.douyu.model.bean.AuthorQualityBean> list;

    public AuthorQualityListBean() {
    }

    public java.util.List<tv.douyu.model.bean.AuthorQualityBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(java.util.List<tv.douyu.model.bean.AuthorQualityBean> list) {
        this.list = list;
    }
}
