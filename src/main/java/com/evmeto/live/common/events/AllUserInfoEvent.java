package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.UserInfoBean;

import java.util.ArrayList;

/**
 * Asks the room to show the info card of a user (posted on the event bus when a name is clicked).
 */
public class AllUserInfoEvent {
    private UserInfoBean userInfo;
    private ArrayList<EffectBean> effects;
    private RankBean source;

    public AllUserInfoEvent(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public ArrayList<EffectBean> getEffects() {
        return effects;
    }

    public void setEffects(ArrayList<EffectBean> effects) {
        this.effects = effects;
    }

    /** The rank entry the click came from; null when not set. */
    public RankBean getSource() {
        return source;
    }

    public void setSource(RankBean source) {
        this.source = source;
    }
}
