/*
 * Pairs a user id with a nickname, both set by the constructor and returned unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * A user was sealed.
 */
public class SealedUserEvent {
    public String uid;
    public String nickname;

    public SealedUserEvent(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
