package com.evmeto.message.module;

import com.evmeto.message.bean.IMUserInfoProxy;
import com.evmeto.message.event.FriendshipEvent;
import com.tencent.TIMUserProfile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 好友列表：收到好友变化事件时更新本地好友
 */
public class FriendListModule implements Observer {

    private static volatile FriendListModule mInstance;

    private final Map<String, IMUserInfoProxy> mFriends = new LinkedHashMap<>();

    private FriendListModule() {
        FriendshipEvent.getInstance().addObserver(this);
    }

    public static FriendListModule getInstance() {
        if (mInstance == null) {
            synchronized (FriendListModule.class) {
                if (mInstance == null) {
                    mInstance = new FriendListModule();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void update(Observable o, Object arg) {
        FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) arg;
        if (!(cmd.data instanceof List)) {
            return;
        }
        synchronized (mFriends) {
            for (Object item : (List) cmd.data) {
                if (cmd.type == FriendshipEvent.NotifyType.DEL && item instanceof String) {
                    mFriends.remove(item);
                } else if ((cmd.type == FriendshipEvent.NotifyType.ADD || cmd.type == FriendshipEvent.NotifyType.REFRESH
                        || cmd.type == FriendshipEvent.NotifyType.PROFILE_UPDATE) && item instanceof TIMUserProfile) {
                    IMUserInfoProxy proxy = new IMUserInfoProxy();
                    proxy.setTIMUserProfile((TIMUserProfile) item);
                    mFriends.put(proxy.getUid(), proxy);
                }
            }
        }
    }

    /**
     * 好友的显示名称（备注名优先）；不是好友时为uid
     */
    public String getFriendName(String uid) {
        IMUserInfoProxy proxy;
        synchronized (mFriends) {
            proxy = mFriends.get(uid);
        }
        return proxy == null ? uid : proxy.getName(true);
    }
}
