/*
 * Carries a bubble's message, extra text and the ImageView it belongs to from the sender to a
 * subscriber. The constructor fills all fields except type, and each getter returns its public
 * field unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * Shows the gift bubble with message and extra next to the view.
 */
public class BunbbleShowEvent {
    public String message;
    public String extra;
    public android.widget.ImageView view;
    /**
     * The constructor does not set this, so it stays 0 unless the sender writes the public field
     * before posting.
     */
    public int type;

    public BunbbleShowEvent(String message, String extra, android.widget.ImageView view) {
        this.message = message;
        this.extra = extra;
        this.view = view;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public android.widget.ImageView getView() {
        return view;
    }

    public int getType() {
        return type;
    }
}
