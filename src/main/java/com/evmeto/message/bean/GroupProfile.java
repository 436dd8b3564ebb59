package com.evmeto.message.bean;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.Map;

/**
 * One of the user's IM groups, from the IM SDK's cached group info. Lists sort by letter: the
 * upper-case pinyin initial of the name, "#" for names that do not start with a letter.
 */
public class GroupProfile implements ProfileSummary, Comparable<GroupProfile> {
    public String groupname = "";
    /** Which list the group is shown in, e.g. "MINE_GROUP_1" for groups the user owns. */
    public String flag;
    /** The group's custom fields (key to raw value). */
    public Map<String, byte[]> customInfo;
    private String letter = "#";
    private TIMGroupCacheInfo profile;

    public GroupProfile(TIMGroupCacheInfo profile) {
        setProfile(profile);
    }

    public void setProfile(TIMGroupCacheInfo profile) {
        this.profile = profile;
        String name = profile.getGroupInfo().getGroupName();
        groupname = name == null ? "" : name;
        customInfo = profile.getGroupInfo().getCustom();
    }

    public void setLetter(String name) {
        String initial = TextUtils.isEmpty(name) ? "" : Pinyin.toPinyin(name.charAt(0)).substring(0, 1).toUpperCase();
        letter = initial.length() == 1 && initial.charAt(0) >= 'A' && initial.charAt(0) <= 'Z' ? initial : "#";
    }

    public String getLetter() {
        return letter;
    }

    private TIMGroupDetailInfo info() {
        return profile.getGroupInfo();
    }

    @Override
    public String getIdentify() {
        return info().getGroupId();
    }

    @Override
    public String getName() {
        return groupname;
    }

    @Override
    public String getAvatarUrl() {
        return info().getFaceUrl();
    }

    public String getOwner() {
        return info().getGroupOwner();
    }

    public String getGroupType() {
        return info().getGroupType();
    }

    public String getGroupIntroduce() {
        return info().getGroupIntroduction();
    }

    public String getGroupNotice() {
        return info().getGroupNotification();
    }

    public long getCurrentMember() {
        return info().getMemberNum();
    }

    public long getMaxMember() {
        return info().getMaxMemberNum();
    }

    public long getOnlineMember() {
        return info().getOnlineMemberNum();
    }

    /** Creation time in seconds since the epoch, as text. */
    public String getGroupCreateTime() {
        return String.valueOf(info().getCreateTime());
    }

    public TIMGroupAddOpt getAddopt() {
        return info().getGroupAddOpt();
    }

    public TIMGroupMemberRoleType getRole() {
        return profile.getSelfInfo().getRole();
    }

    public TIMGroupReceiveMessageOpt getMessagOpt() {
        return profile.getSelfInfo().getRecvOpt();
    }

    /** "#" sorts after the letters. */
    @Override
    public int compareTo(GroupProfile other) {
        boolean hash = "#".equals(letter);
        boolean otherHash = "#".equals(other.letter);
        if (hash != otherHash) {
            return hash ? 1 : -1;
        }
        return letter.compareTo(other.letter);
    }
}
