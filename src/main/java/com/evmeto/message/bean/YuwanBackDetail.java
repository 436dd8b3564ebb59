/*
 * Gson target for one record with id, room_name, tkfs, fish_ball, status, cause, type and
 * created_at, each bound to the JSON key of the same name and kept as a String, including the
 * numeric and time values.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class YuwanBackDetail {

    @SerializedName("id")
    public String id;
    @SerializedName("room_name")
    public String room_name;
    @SerializedName("tkfs")
    public String tkfs;
    @SerializedName("fish_ball")
    public String fish_ball;
    @SerializedName("status")
    public String status;
    @SerializedName("cause")
    public String cause;
    @SerializedName("type")
    public String type;
    @SerializedName("created_at")
    public String created_at;
}
