/*
 * Carries a message, extra text and a screen location for a bubble. The constructor fills all
 * fields except type.
 */
package tv.douyu.view.eventbus;

/**
 * Shows the prop bubble with message and extra at location.
 */
public class PropBubbleShowEvent {
    public String message;
    public String extra;
    /**
     * Stored by reference, not copied, so changes the sender makes to the array afterwards reach
     * the reader.
     */
    public int[] location;
    /**
     * The constructor does not set this, so it is 0 unless the sender assigns it.
     */
    public int type;

    public PropBubbleShowEvent(String message, String extra, int[] location) {
        this.message = message;
        this.extra = extra;
        this.location = location;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public int[] getLocation() {
        return location;
    }

    public int getType() {
        return type;
    }
}
