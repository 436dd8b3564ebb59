/*
 * Carries a RANKLIST message for one room: a room id string plus three lists of RankBean.
 * MessagePack.parseRankList fills them when the bean is built from a decoded key-value map. The
 * getters return the stored list objects themselves, so any change a caller makes to a returned
 * list shows up in this bean.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RankListBean extends Response implements Serializable {

    public RankListBean() {
        mType = Type.RANKLIST;
    }

    public RankListBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so the type stays RANKLIST whatever the superclass constructor
        // assigned.
        mType = Type.RANKLIST;
        // Runs last, once the superclass state and mType are in place; any list parseRankList does
        // not assign stays null, so readers check for null before iterating.
        MessagePack.parseRankList(this, data);
    }
    private String roomID;
    private ArrayList<RankBean> rankAllBean;
    private ArrayList<RankBean> rankDayBean;
    private ArrayList<RankBean> rankBean;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public ArrayList<RankBean> getRankAllBean() {
        return rankAllBean;
    }

    /**
     * Keeps the caller's list reference without copying, so the caller and the bean share one
     * mutable list.
     */
    public void setRankAllBean(ArrayList<RankBean> rankAllBean) {
        this.rankAllBean = rankAllBean;
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    public ArrayList<RankBean> getRankBean() {
        return rankBean;
    }

    public void setRankBean(ArrayList<RankBean> rankBean) {
        this.rankBean = rankBean;
    }

    /** Rank list types: 0 the week list (getRankBean), 1 the total list (getRankAllBean), 2 the day list. */
    public static final int TYPE_RANK = 0;

    /**
     * Like TYPE_RANK, a compile-time int constant that no method of this class reads.
     */
    public static final int TYPE_RANK_ALL = 1;
}
