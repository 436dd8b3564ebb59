/*
 * Plain Gson holder for a comment entry, with the author's level and experience data and the
 * target of the reply, if there is one. It has no methods. Fields without annotations bind to JSON
 * keys identical to their Java names, such as level_color or create_time.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class ExperienceLv {
    public int uid;
    public String cid;
    public int aid;
    public String content;
    public String nickname;
    public int level;
    public String level_color;
    @SerializedName("level_title")
    public String levelTitle;
    public String avatar;
    @SerializedName("sex")
    public int sex;
    public String create_time;
    public String create_time_fmt;

    public boolean is_uid_floor_host;
    public boolean is_to_uid_floor_host;

    public String to_cid;
    public String to_type;
    public int to_uid;
    public String to_comment;
    public String to_nickname;

    @SerializedName("dy_level")
    public int dyLevel;
    // 是否有经验
    public boolean hasExp;
    /**
     * levelUp, currentExp and nextExp have no annotations, so the JSON must use exactly these
     * camelCase keys.
     */
    public String levelUp;
    public int currentExp;
    public int nextExp;
}
