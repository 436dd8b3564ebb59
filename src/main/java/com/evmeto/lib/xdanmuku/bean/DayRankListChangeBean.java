/*
 * Represents a UL_RANKLIST message: a time_stamp, a room_id and a list of RankBean entries, which
 * MessagePack.parseDayRankListChange receives after the type is set. Only the rank list has a
 * getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DayRankListChangeBean extends Response implements Serializable {

    public DayRankListChangeBean() {
        mType = Type.UL_RANKLIST;
    }

    public DayRankListChangeBean(HashMap<String, String> data) {
        super(data);
        mType = Type.UL_RANKLIST;
        MessagePack.parseDayRankListChange(this, data);
    }
    private String time_stamp;
    private String room_id;
    /**
     * Null until setRankDayBean runs, so getRankDayBean can return null rather than an empty list.
     * The list is kept by reference, not copied.
     */
    private ArrayList<RankBean> rankDayBean;

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }
}
