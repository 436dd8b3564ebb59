package tv.douyu.view.eventbus;

/**
 * An H5 game entry was clicked; params come from the page.
 */
public class ClickH5GameEvent {
    public String params;

    public ClickH5GameEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
