/*
 * Carries one group id string to a subscriber, returned unchanged by the getter.
 */
package tv.douyu.view.eventbus;

/**
 * The anchor's fans group id.
 */
public class HasFansGroupEvent {
    public String groupId;

    public HasFansGroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
