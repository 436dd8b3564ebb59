package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * Who a noble is being bought for: the level, the receiver's name and avatar, whether it is for
 * oneself, and the reward text shown after payment.
 */
public class NoblePayUserInfo implements Serializable {
    private String level;
    private String nickName;
    private String avatarUrl;
    private boolean payForSelf;
    private boolean showDialog;
    private String nobleReawrdData;

    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public boolean isPayForSelf() { return payForSelf; }
    public void setPayForSelf(boolean payForSelf) { this.payForSelf = payForSelf; }
    public boolean canShowDialog() { return showDialog; }
    public void setShowDialog(boolean showDialog) { this.showDialog = showDialog; }
    public String getNobleReawrdData() { return nobleReawrdData; }
    public void setNobleReawrdData(String nobleReawrdData) { this.nobleReawrdData = nobleReawrdData; }
}
