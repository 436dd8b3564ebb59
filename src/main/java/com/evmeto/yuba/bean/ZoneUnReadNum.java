package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** has_unread 1 means the user has unread items. */
public class ZoneUnReadNum implements Serializable {
    @SerializedName("has_unread")
    public int hasUnread;
}
