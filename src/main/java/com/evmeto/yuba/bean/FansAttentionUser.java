/*
 * Gson holder for a user's basic profile: id, nickname, avatar, sex and account type. accountType
 * is bound to the account_type key by its annotation.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class FansAttentionUser {
    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sex")
    public int sex;

    @SerializedName("account_type")
    public int accountType;
}
