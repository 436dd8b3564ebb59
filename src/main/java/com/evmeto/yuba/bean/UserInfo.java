package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A user card: uid, nickname, avatar, user level and noble level. */
public class UserInfo implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    @SerializedName("user_level")
    public int userLevel;
    @SerializedName("nobel_level")
    public int nobelLevel;
}
