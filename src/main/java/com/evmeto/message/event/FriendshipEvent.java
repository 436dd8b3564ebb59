package com.evmeto.message.event;

import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMManager;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

/**
 * Changes of the user's friend relations: onFriendshipChange hands a NotifyCmd (for ADD_REQ a list
 * of TIMSNSChangeInfo, for ADD a list of TIMUserProfile) to every observer; the IM service's friend requests and
 * new friends come in so.
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {
    private static final FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
        TIMManager.getInstance().setFriendshipProxyListener(this);
    }

    @Override
    public void OnAddFriends(List<TIMUserProfile> users) {
        onFriendshipChange(NotifyType.ADD, users);
    }

    @Override
    public void OnAddFriendReqs(List<TIMSNSChangeInfo> requests) {
        onFriendshipChange(NotifyType.ADD_REQ, requests);
    }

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
