package tv.douyu.view.eventbus;

/**
 * Asks the page named by source to show the bind-mobile dialog.
 */
public class BindMobileDialogEvent {
    public String source;

    public BindMobileDialogEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
