/*
 * Carries no dispatch logic: it is a mutable payload whose public fields hold user info, group
 * details and pendency, conversation and group ids, counters, flags, per-module type enums, login
 * and connect states, and message or voice send results, so one class can carry whatever values a
 * given event needs.
 */
package com.evmeto.message.bean;

import com.evmeto.message.event.CustomEvent;
import com.evmeto.message.event.LoginEvent;
import com.evmeto.message.event.MotorcadeEvent;
import com.evmeto.message.event.RefreshEvent;
import com.evmeto.message.module.GroupInfoModule;
import com.evmeto.message.module.UserInfoModule;
import com.evmeto.message.motorcade.bean.MCAddSetting;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import java.util.List;

public class RxBus {

    /**
     * Nothing here has a default beyond Java's own, so a receiver must treat unset references as
     * null, unset numbers as 0 and unset flags as false.
     */
    public ImUserInfo userInfo;
    public String intro;
    public String name;
    public String namecard;
    public String remarkName;
    public String count;
    public int stateCode;//状态码
    public int position;
    public int groupPendencyState; // 群申请状态位
    public TIMGroupPendencyItem groupPendency;

    public List<ImUserInfo> userInfoList;
    public List<TIMUserProfile> systemInfoList;
    public List<TIMGroupDetailInfo> groupDetailsList;

    public String uid;

    public TIMConversationType conversationType;

    public String groupId;

    public boolean isShow;

    /**
     * Visibility state held in mState, with SHOWFAIL as a third case beside SHOW and HIDE.
     */
    public enum State {
        SHOW, HIDE, SHOWFAIL
    }

    public State mState;
    public boolean emojiAnim;
    public boolean isHideDialog;
    public boolean hideOffLine;
    public boolean includeSpecial;

    /**
     * Each of these type fields takes its enum from a different module or event class, so a
     * receiver reads the one that matches its own module.
     */
    public GroupInfoModule.Type gType;
    public CustomEvent.Type cType;
    public RefreshEvent.Type rType;
    public LoginEvent.LoginState loginState;
    public LoginEvent.ConnectState connectState;
    public MotorcadeEvent.Type mcType; //车队群相关类型
    public UserInfoModule.Type uType1;

    public MCAddSetting mcAddSetting;

    public String number;
    public int unReadCount;
    public TIMUserProfile timUserProfile;
    public TIMMessage timMessage;
    public boolean sendSuccess;
    public String type;
    public String params;
    public long time;
    public int voiceState;
    public String voiceId;

}
