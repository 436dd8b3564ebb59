package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** Who is banned from where: passed to AccountBannedActivity and sent as banned_uid, dst_uid and group_id. */
public class AccountBannedBean implements Serializable {
    public String avatar;
    public String nickname;
    public String bannedUid;
    public String dstUid;
    public String groupId;
    public String groupName;
}
