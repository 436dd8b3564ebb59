/*
 * Holds the three strings of one home-list title row with plain accessors and no logic. The
 * underscore field names carry into the accessor names, such as getShort_name and getCall_id, and
 * every field reads null until set.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A title row of the home lists.
 */
public class HomeTitle implements Serializable {

    private String title;
    private String short_name;
    private String call_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

}
