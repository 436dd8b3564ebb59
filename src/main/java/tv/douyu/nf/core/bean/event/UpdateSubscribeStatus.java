/*
 * An event object pairing an activity id with a status string; both stay null when built with the
 * no-argument constructor until the setters run.
 */
package tv.douyu.nf.core.bean.event;

/**
 * Posted when an activity is subscribed or unsubscribed: the activity id and its new status.
 */
public class UpdateSubscribeStatus {

    private String id;
    private String subscribeStatus;

    public UpdateSubscribeStatus() {
    }

    public UpdateSubscribeStatus(String id, String subscribeStatus) {
        this.id = id;
        this.subscribeStatus = subscribeStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    @Override
    public String toString() {
        // Quotes both fields and prints null as the text null, e.g. id 5 and status 1 give
        // UpdateSubscribeStatus{id='5', subscribeStatus='1'}.
        return "UpdateSubscribeStatus{id='" + id + "', subscribeStatus='" + subscribeStatus + "'}";
    }

}
