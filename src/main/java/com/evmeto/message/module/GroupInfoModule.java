/*
 * Keeps an in-memory cache of the user's joined groups, rebuilt from the IM SDK's group cache and
 * split into buckets by group type, and passes change notices on to its own observers. init
 * registers the singleton on GroupEvent and RefreshEvent and builds the cache once. After that,
 * each GroupEvent command and each SYNC_REFRESH_ALL refresh rebuilds all lists and then notifies
 * observers with an RxBus of type REFRESH_GROUP_List. The lookup methods scan the buckets for a
 * profile with a matching identifier and return one of its fields, or a fixed default when none
 * matches. clear unregisters and drops the singleton, so the next getInstance builds a new object
 * that needs init again.
 */
package com.evmeto.message.module;

import android.text.TextUtils;

import com.evmeto.message.MessageHelper;
import com.evmeto.message.bean.GroupProfile;
import com.evmeto.message.bean.ProfileSummary;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.GroupEvent;
import com.evmeto.message.event.RefreshEvent;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupAssistant;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 群组控制类
 */
public class GroupInfoModule extends Observable implements Observer {
    /**
     * Group type strings compared with the type the SDK reports. They are also the bucket keys, so
     * getGroupList caches only groups whose type equals one of these five values.
     */
    public static final String privateGroup  = "Private";
    public static final String publicGroup   = "Public";
    public static final String chatRoom      = "ChatRoom";
    public static final String motorcade     = "Motorcade";

    public static final String motorcadecore = "MotorcadeCore";
    /**
     * Lazily created by getInstance and set back to null by clear.
     */
    private static       GroupInfoModule      instance;
    /**
     * Groups the user owns, excluding both motorcade types; sorted in place while the cache is
     * built.
     */
    private              List<GroupProfile>   ownerGroupList;
    /**
     * Groups the user belongs to without owning them, again excluding both motorcade types.
     */
    private              List<GroupProfile>   otherGroupList;
    /**
     * Owned groups followed by the other groups, each part sorted. Callers of getAllList hold this
     * same list, so they see every rebuild.
     */
    private              List<GroupProfile>   allList;
    /**
     * One list per group type, including both motorcade types. This is the source that all the
     * identifier lookups scan.
     */
    private              Map<String, List<GroupProfile>> groups;

    /**
     * Pre-creates an empty bucket for every known type, so a null bucket in getGroupList means the
     * group's type is unsupported.
     */
    private GroupInfoModule() {
        ownerGroupList = new ArrayList<GroupProfile>();
        otherGroupList = new ArrayList<GroupProfile>();
        allList = new ArrayList<GroupProfile>();
        groups = new HashMap<String, List<GroupProfile>>();
        groups.put(publicGroup, new ArrayList<GroupProfile>());
        groups.put(privateGroup, new ArrayList<GroupProfile>());
        groups.put(chatRoom, new ArrayList<GroupProfile>());
        groups.put(motorcade, new ArrayList<GroupProfile>());
        groups.put(motorcadecore, new ArrayList<GroupProfile>());
    }

    /**
     * Call after getInstance. Observable.addObserver ignores an observer that is already
     * registered, so calling init twice only rebuilds the cache again.
     */
    public void init() {
        GroupEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        getGroupList();
    }

    /**
     * 获取单例
     */
    public static GroupInfoModule getInstance() {
        if (instance == null) {
            synchronized (GroupInfoModule.class) {
                if (instance == null) instance = new GroupInfoModule();
            }
        }
        return instance;
    }

    /**
     * 获取群列表
     */
    private synchronized void getGroupList() {
        for (String type : groups.keySet()) {
            groups.get(type).clear();
        }
        allList.clear();
        ownerGroupList.clear();
        otherGroupList.clear();
        // Reads the SDK's local group cache. A null result leaves every list empty.
        List<TIMGroupCacheInfo> grouplist = TIMGroupAssistant.getInstance().getGroups(null);
        if (grouplist != null) {
            for (TIMGroupCacheInfo info : grouplist) {
                String type = info.getGroupInfo().getGroupType();
                List<GroupProfile> list = groups.get(type);
                // Groups of any type outside the five keys are skipped entirely.
                if (list == null) continue;
                GroupProfile profile = new GroupProfile(info);
                list.add(profile);
                profile.setProfile(info);
                profile.setLetter(profile.groupname);
                // Motorcade groups are kept only in their type buckets and never reach allList,
                // the owner list or the other list.
                if (motorcade.equals(type) || motorcadecore.equals(type)) {
                    continue;
                }
                // Only the Owner role counts as owned. Any other role goes to the other list, and
                // the flag string records which part the profile belongs to.
                if (info.getSelfInfo().getRole() == TIMGroupMemberRoleType.Owner) {
                    ownerGroupList.add(profile);
                    profile.flag = "MINE_GROUP_1";
                } else {
                    profile.flag = "OTHER_GROUP_2";
                    otherGroupList.add(profile);
                }
            }
            // Collections.sort works in place, so ownerGroupList itself ends up sorted. For
            // example, with 2 owned and 3 other groups, allList holds the owned groups at 0–1 and
            // the others at 2–4.
            allList.addAll(sortList(ownerGroupList));
            allList.addAll(sortList(otherGroupList));
        }
    }

    /**
     * 获取所有加入的群列表
     */
    public List<GroupProfile> getAllList() {
        return allList;
    }

    /**
     * Returns the live motorcade bucket, not a copy.
     */
    public List<GroupProfile> getMCList() {
        return groups.get(motorcade);
    }

    /**
     * Linear scan of the motorcade bucket. An empty id or an empty bucket gives false without
     * scanning.
     */
    public boolean isMCGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        List<GroupProfile> groupProfileList = getMCList();
        if (groupProfileList.isEmpty()) {
            return false;
        }
        for (GroupProfile groupProfile : groupProfileList) {
            if (groupId.equals(groupProfile.getIdentify())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isMCGroup, but against the MotorcadeCore bucket.
     */
    public boolean isMCCoreGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        List<GroupProfile> groupProfileList = getMCCoreList();
        if (groupProfileList.isEmpty()) {
            return false;
        }
        for (GroupProfile groupProfile : groupProfileList) {
            if (groupId.equals(groupProfile.getIdentify())) {
                return true;
            }
        }
        return false;
    }

    public List<GroupProfile> getMCCoreList() {
        return groups.get(motorcadecore);
    }

    /**
     * Reads the SDK cache directly, bypassing the buckets, and gives an empty list instead of
     * null.
     */
    public List<TIMGroupCacheInfo> getTIMGroupList() {
        List<TIMGroupCacheInfo> list = TIMGroupAssistant.getInstance().getGroups(null);
        return list == null ? new ArrayList<TIMGroupCacheInfo>() : list;
    }

    /**
     * Each event triggers a full rebuild followed by a notice. The rebuild runs first so that
     * observers reacting to the notice read fresh data.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof GroupEvent) {

            if (data instanceof GroupEvent.NotifyCmd) {
                GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
                // The switch has only a default branch, so every command type, whatever its value,
                // is handled the same way.
                switch (cmd.type) {
                    default:
                        getGroupList();
                        refreshGroupList(cmd.groupid);
                        // The notice carries the affected group id, and then the message list is
                        // asked to refresh too.
                        MessageHelper.postMsgRefresh();
                        break;
                }
            }
        } else if (observable instanceof RefreshEvent) {
            // Assumes a RefreshEvent always delivers an RxBus. Refresh types other than
            // SYNC_REFRESH_ALL are ignored.
            RxBus bus = (RxBus) data;
            if (bus.rType == RefreshEvent.Type.SYNC_REFRESH_ALL) {
                getGroupList();
                // An empty id tells observers the whole list changed rather than one group.
                refreshGroupList("");
            }
        }

    }

    // 升序排列
    private synchronized List<GroupProfile> sortList(List<GroupProfile> groupProfiles) {
        // 升序
        Collections.sort(groupProfiles);
        // Uses GroupProfile's natural ordering and returns the same list object it was given.
        return groupProfiles;
    }

    /**
     * 群列表刷新通知
     */
    private synchronized void refreshGroupList(String groupId) {
        // Observers receive an RxBus whose gType tells them which kind of notice this is.
        RxBus bus = new RxBus();
        bus.gType = Type.REFRESH_GROUP_List;
        bus.groupId = groupId;
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterward, so each notice needs its own setChanged.
        setChanged();
        notifyObservers(bus);
    }

    /**
     * Replaces the profile data in place when the id already exists in its type bucket, or appends
     * a new profile otherwise. It does not touch allList or the owner and other lists.
     */
    private void updateGroup(TIMGroupCacheInfo info) {
        if (groups == null || groups.get(info.getGroupInfo().getGroupType()) == null) {
            return;
        }

        for (GroupProfile profile : groups.get(info.getGroupInfo().getGroupType())) {
            if (profile.getIdentify().equals(info.getGroupInfo().getGroupId())) {
                profile.setProfile(info);
                return;
            }
        }
        groups.get(info.getGroupInfo().getGroupType()).add(new GroupProfile(info));
    }

    /**
     * Uses the iterator's remove so the bucket can be changed during the scan. It stops after the
     * first match.
     */
    private void deleteGroup(final String identify) {
        for (String type : groups.keySet()) {
            for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                GroupProfile profile = it.next();
                if (profile.getIdentify().equals(identify)) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * A null identify never matches, because the comparison calls equals on the profile's
     * identifier.
     */
    public boolean isInGroup(final String identify) {
        for (String type : groups.keySet()) {
            for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                GroupProfile profile = it.next();
                if (profile.getIdentify().equals(identify)) return true;
            }
        }
        return false;
    }

    /**
     * Runs the same scan as isInGroup over every bucket.
     */
    public boolean isGroupExist(final String identify) {
        for (String type : groups.keySet()) {
            for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                GroupProfile profile = it.next();
                if (profile.getIdentify().equals(identify)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the profile's own map rather than a copy, or null for an empty id or when no group
     * matches.
     */
    public Map<String, byte[]> getGroupCustomInfo(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.customInfo;
                }
            }
        }
        return null;
    }

    /**
     * A group that is not in the cache reports NotMember.
     */
    public TIMGroupMemberRoleType getRole(final String identify) {
        for (String type : groups.keySet()) {
            for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                GroupProfile profile = it.next();
                if (profile.getIdentify().equals(identify)) return profile.getRole();
            }
        }
        return TIMGroupMemberRoleType.NotMember;
    }

    /**
     * Returns an empty string for an empty id or a group that is not cached.
     */
    public String getGroupType(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getGroupType();
                }
            }
        }
        return "";
    }

    /**
     * A group that is not in the cache reports NotReceive.
     */
    public TIMGroupReceiveMessageOpt getMessageOpt(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getMessagOpt();
                }
            }
        }
        return TIMGroupReceiveMessageOpt.NotReceive;
    }

    /**
     * There is no empty-id check here. A group that is not in the cache reports TIM_GROUP_ADD_ANY.
     */
    public TIMGroupAddOpt getAddOpt(final String identify) {
        for (String type : groups.keySet()) {
            for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                GroupProfile profile = it.next();
                if (profile.getIdentify().equals(identify)) return profile.getAddopt();
            }
        }
        return TIMGroupAddOpt.TIM_GROUP_ADD_ANY;
    }

    /**
     * Returns a new list copied from the bucket, so callers can change it freely. An unknown type
     * gives null instead of an empty list.
     */
    public List<ProfileSummary> getGroupListByType(String type) {
        List<ProfileSummary> list = new ArrayList<>();
        if (groups != null && groups.get(type) != null) {
            list.addAll(groups.get(type));
            return list;
        } else {
            return null;
        }
    }

    /**
     * Only the public, private and chat-room types have display names. Both motorcade types and
     * unknown values give an empty string.
     */
    public static String getTypeName(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        if (type.equals(publicGroup)) {
            return "公开群";
        } else if (type.equals(privateGroup)) {
            return "私有群";
        } else if (type.equals(chatRoom)) {
            return "聊天室";
        } else {
            return "";
        }
    }

    /**
     * Like every getter below, this returns the first match across all buckets, or an empty or
     * zero default.
     */
    public String getGroupName(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getName();
                }
            }
        }
        return "";
    }

    public String getGroupAvatar(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getAvatarUrl();
                }
            }
        }
        return "";
    }

    public String getGroupOwner(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getOwner();
                }
            }
        }
        return "";
    }

    /**
     * Returns 0 for an empty id or when no cached group matches.
     */
    public long getGroupOnlineNumber(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getOnlineMember();
                }
            }
        }
        return 0;
    }

    public String getGroupNotice(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getGroupNotice();
                }
            }
        }
        return "";
    }

    public String getGroupIntroduce(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getGroupIntroduce();
                }
            }
        }
        return "";
    }

    /**
     * Returns 0 when the group is not cached, which callers cannot tell apart from a real zero.
     */
    public long getGroupMaxMember(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getMaxMember();
                }
            }
        }
        return 0;
    }

    public long getGroupMember(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getCurrentMember();
                }
            }
        }
        return 0;
    }

    public String getGroupCreateTime(final String identify) {
        if (!TextUtils.isEmpty(identify)) {
            for (String type : groups.keySet()) {
                for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
                    GroupProfile profile = it.next();
                    if (profile.getIdentify().equals(identify)) return profile.getGroupCreateTime();
                }
            }
        }
        return "";
    }

    /**
     * Searches only the bucket for type, so the caller must pass the group's exact type. Returns
     * null when no identifier in that bucket matches.
     */
    public GroupProfile getGroupProfile(final String type, final String identify) {
        for (Iterator<GroupProfile> it = groups.get(type).iterator(); it.hasNext(); ) {
            GroupProfile profile = it.next();
            if (profile.getIdentify().equals(identify)) return profile;
        }
        return null;
    }

    private void removeObservers() {
        GroupEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    /**
     * The groups parameter hides the field of the same name. An empty list sends no request,
     * errors are ignored, and a null or empty result publishes nothing.
     */
    public void getGroupDetailInfo(List<String> groups, final Type notifyType) {
        if (!groups.isEmpty()) {
            TIMGroupManager.getInstance().getGroupPublicInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                    if (timGroupDetailInfos != null && timGroupDetailInfos.size() > 0) {
                        notifyGroupDetails(timGroupDetailInfos);
                    }
                }
            });
        }
    }

    /**
     * Delivered to this module's observers with REFRESH_STRANGER_GROUP_DETAILS, carrying the SDK's
     * detail list unchanged.
     */
    private void notifyGroupDetails(List<TIMGroupDetailInfo> groupDetails) {
        RxBus bus = new RxBus();
        bus.gType = Type.REFRESH_STRANGER_GROUP_DETAILS;
        bus.groupDetailsList = groupDetails;
        setChanged();
        notifyObservers(bus);
    }

    /**
     * Empties the type map itself, not just the buckets, before dropping the singleton.
     */
    public void clear() {
        if (instance != null) {
            removeObservers();
            allList.clear();
            ownerGroupList.clear();
            otherGroupList.clear();
            groups.clear();
            instance = null;
        }
    }

    /**
     * Values placed in RxBus.gType on the notices this module sends to its observers.
     */
    public enum Type {
        REFRESH_GROUP_List, REFRESH_STRANGER_GROUP_DETAILS
    }
}
