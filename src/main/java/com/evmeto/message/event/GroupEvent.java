/*
 * Process-wide observable for group changes. onGroupChange notifies the observers synchronously on
 * the caller's thread, passing a NotifyCmd that carries the kind, the payload and the group id.
 */
package com.evmeto.message.event;

import java.util.Observable;

/**
 * Changes of the user's IM groups: onGroupChange hands a NotifyCmd to every observer.
 */
public class GroupEvent extends Observable {
    private static final GroupEvent instance = new GroupEvent();

    public enum NotifyType {
        REFRESH, ADD, DEL, UPDATE
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;
        public final String groupid;

        public NotifyCmd(NotifyType type, Object data, String groupid) {
            this.type = type;
            this.data = data;
            this.groupid = groupid;
        }
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public void onGroupChange(NotifyType type, Object data, String groupId) {
        // Must come first: without setChanged, notifyObservers does nothing.
        setChanged();
        notifyObservers(new NotifyCmd(type, data, groupId));
    }
}
