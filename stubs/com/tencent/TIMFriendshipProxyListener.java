// Working replacement for Tencent IM SDK (old com.tencent.TIM*): receives new friends and friend requests.
package com.tencent;

import java.util.List;

public interface TIMFriendshipProxyListener {
    void OnAddFriends(List<TIMUserProfile> users);

    void OnAddFriendReqs(List<TIMSNSChangeInfo> requests);
}
