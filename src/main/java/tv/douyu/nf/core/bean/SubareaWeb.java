package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A web sub-area: the page it opens.
 */
public class SubareaWeb implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
