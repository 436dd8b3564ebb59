package tv.douyu.view.eventbus;

/**
 * Asks to check whether the room is followed.
 */
public class FollowingCheckEvent {
    public String roomId;

    public FollowingCheckEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
