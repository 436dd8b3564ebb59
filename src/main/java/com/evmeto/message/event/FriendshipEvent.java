package com.evmeto.message.event;

import java.util.Observable;

/**
 * Changes of the user's friend relations: onFriendshipChange hands a NotifyCmd (for ADD_REQ a list
 * of TIMSNSChangeInfo, for ADD a list of TIMUserProfile) to every observer.
 */
public class FriendshipEvent extends Observable {
    private static final FriendshipEvent instance = new FriendshipEvent();

    public enum NotifyType {
        REFRESH, ADD, DEL, ADD_REQ, PROFILE_UPDATE
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        public NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public void onFriendshipChange(NotifyType type, Object data) {
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }
}
