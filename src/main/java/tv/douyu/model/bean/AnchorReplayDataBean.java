package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorReplayDataBean implements java.io.Serializable {
    private String count;

    private boolean authorReplayList;

    public AnchorReplayDataBean() {
    }

    public boolean getAuthorReplayList() {
        return authorReplayList;
    }

    public String getCount() {
        return count;
    }
}
