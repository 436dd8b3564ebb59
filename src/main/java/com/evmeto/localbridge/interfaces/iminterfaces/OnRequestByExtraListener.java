/*
 * Declares group, fans-group, user-relation and friend-apply requests, each answering through an
 * OnIMSdkCallback. The two cancel methods pair with the last-fans-group and user-relation lookups.
 */
package com.evmeto.localbridge.interfaces.iminterfaces;

import com.evmeto.localbridge.bean.imbean.IMFansGroupInfo;
import com.evmeto.localbridge.bean.imbean.IMUserRelation;

import java.util.List;

/**
 * The IM module does these requests for the host.
 */
public interface OnRequestByExtraListener {
    void onJoinGroup(String groupId, OnIMSdkCallback<Void> callback);

    void onGetLastFansGroup(String userId, OnIMSdkCallback<IMFansGroupInfo> callback);

    void cancelGetLastFansGroup();

    /**
     * One call checks the relation from a single user to several users and answers with a list.
     */
    void onCheckUserRelation(String fromUserId, List<String> toUserIds, OnIMSdkCallback<List<IMUserRelation>> callback);

    void cancelCheckUserRelation();

    void agreeFriendApply(String userId, OnIMSdkCallback<Void> callback);
}
