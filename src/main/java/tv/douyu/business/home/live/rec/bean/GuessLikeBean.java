package tv.douyu.business.home.live.rec.bean;

import java.io.Serializable;

/**
 * A picture of the home guess-you-like row.
 */
public class GuessLikeBean implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
