package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A word of today's hot searches. type decides what a tap does: search the word, open a room,
 * an up center, a web page or a category.
 */
public class SearchTodayHotBean implements Serializable {
    public static final String TYPE_DEFAULT = "0";
    public static final String TYPE_LIVE = "1";
    public static final String TYPE_UP_CENTER = "2";
    public static final String TYPE_H5 = "3";
    public static final String TYPE_CATEGORY = "4";

    public String kw;
    public String type;
    public String link;
    @JSONField(name = "room_info")
    public RoomInfo roomInfo;
    @JSONField(name = "cate_info")
    public CateInfo cateInfo;

    public static class RoomInfo implements Serializable {
        @JSONField(name = "room_id")
        public long roomId;
        @JSONField(name = "room_src")
        public String roomSrc;
        public String isVertical;
        @JSONField(name = "room_type")
        public String roomType;

        public String getRoomType() { return roomType; }
    }

    public static class CateInfo implements Serializable {
        @JSONField(name = "cate2_id")
        public long cate2Id;
        @JSONField(name = "cate2_name")
        public String cate2Name;
    }
}
