/*
 * Holds one recommended anchor with every field a public string. Flags such as is_live and
 * isVertical, and counts such as follow_num, stay text rather than the ints the room beans use.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A recommended anchor ("you may like") of the search page, with the data for the click dot.
 */
public class SearchRecFavorBean implements Serializable {
    @JSONField(name = "room_id")
    public String roomId;
    @JSONField(name = "anchor_id")
    public String anchorId;
    public String nickname;
    public String avatar;
    @JSONField(name = "anchor_level")
    public String anchorLevel;
    @JSONField(name = "cate2_id")
    public String cate2Id;
    @JSONField(name = "cate2_name")
    public String cate2Name;
    @JSONField(name = "follow_num")
    public String followNum;
    public String hn;
    @JSONField(name = "is_live")
    public String isLive;
    public String isVertical;
    @JSONField(name = "room_src")
    public String roomSrc;
    @JSONField(name = "room_type")
    public String roomType;
    public String ranktype;
    public String recomType;
    public String rpos;

    /**
     * The only accessor; callers read the other fields directly.
     */
    public String getRoomType() { return roomType; }
}
