package com.evmeto.localbridge.bean;

import android.content.Context;
import android.os.Bundle;

/**
 * One message between the host app and the yuba/message modules, sent over BridgeRxBus. type says
 * what it is (e.g. 1000 open yuba, 1007 open a group, 2001 logged in); the other fields carry the
 * data of that type.
 */
public class Bridge {
    public int type;
    public transient Context context;
    public int source;
    public int state;
    public int pageType;
    public Bundle pageArgs;
    public int devMode;
    public int from;
    public String url;
    public String token;
    public String userId;
    public String anchorId;
    public String groupId;
    public String groupName;
    public boolean isAnchor;
    public String postId;
    public String pid;
    public String videoId;
    public String topicId;
    public String topicName;
    public String jsonStr;
    public String fid;
    public String room_id;
    public int room_type;
    public String isVertical;
    public String identify;
    public String proId;
    public String stationId;
    public String stationName;
    public String nickName;
    public String avatar;
    public String callId;
    public String content;
    public String flag;
    public String params;
    public boolean halfShow;
    public boolean isShow;
    public String notificationTitle;
    public String notificationContent;
    public String notificationType;
    public int rechargeState;
    public int unReadCount;
    public int friendApplyCount;
    public int yubaNotification;
    public int yubaAnchorDynamic;
}
