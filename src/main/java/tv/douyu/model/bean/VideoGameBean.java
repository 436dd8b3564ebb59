/*
 * Holds a category's cate_id and cateName as strings and type_cate as an int. It also opens a
 * video list screen, passing the whole bean along.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoGameBean implements java.io.Serializable {
    private String cate_id;

    private int type_cate;

    private String cateName;

    public VideoGameBean() {
    }

    public String getCateName() {
        return cateName;
    }

    public int getType_cate() {
        return type_cate;
    }

    public String getCate_id() {
        return cate_id;
    }

    /** Opens the video list of this category. */
    public void startActivityForGameBean(android.app.Activity activity) {
        // The target activity is named by a string, so a renamed or undeclared class is not caught
        // when compiling; startActivity then throws ActivityNotFoundException.
        android.content.Intent intent = new android.content.Intent();
        intent.setClassName(activity, "tv.douyu.view.activity.VideoListActivity");
        // The bean goes in as a Serializable extra, so the receiving screen must read it back
        // under the same "gameBean" key.
        intent.putExtra("gameBean", this);
        activity.startActivity(intent);
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setType_cate(int type_cate) {
        this.type_cate = type_cate;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
