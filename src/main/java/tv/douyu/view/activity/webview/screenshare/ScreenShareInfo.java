package tv.douyu.view.activity.webview.screenshare;

import java.io.Serializable;

/**
 * What a web page shares: title, description and link.
 */
public class ScreenShareInfo implements Serializable {
    public String title;
    public String description;
    public String link;

    public ScreenShareInfo() {
    }
}
