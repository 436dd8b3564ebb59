package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class MyVideoReleaseModel implements java.io.Serializable {
    private String list;

    private int count;

    public MyVideoReleaseModel() {
    }

    public int getCount() {
        return count;
    }

    public String getList() {
        return list;
    }
}
