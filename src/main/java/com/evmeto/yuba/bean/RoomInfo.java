package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A live room: its id and whether it is vertical ("1") or not ("0"). */
public class RoomInfo implements Serializable {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("is_vertical")
    public String roomIsVertical;
}
