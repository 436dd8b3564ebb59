/*
 * Type.BLST message holding a list of BadgeBean entries plus the wf and frq strings.
 * MessagePack.fillMemberBadgeInfo receives this object and the raw map after Response has seen the
 * map and mType is set. isAorn turns wf into a yes/no answer.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MemberBadgeInfoBean extends Response implements Serializable {

    public MemberBadgeInfoBean() {
        mType = Type.BLST;
    }

    public MemberBadgeInfoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BLST;
        MessagePack.fillMemberBadgeInfo(this, data);
    }
    private ArrayList<BadgeBean> badgeList;
    private String wf;
    private String frq;

    public ArrayList<BadgeBean> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(ArrayList<BadgeBean> badgeList) {
        this.badgeList = badgeList;
    }

    public void setWf(String wf) {
        this.wf = wf;
    }

    /** The room id of the badge worn ("wf"); empty or "0" when none is worn. */
    public String getWf() {
        return wf;
    }

    public boolean isAorn() {
        // Worked cases: null, "" and "0" give false, while "1024" gives true. "00" and " " also
        // give true, because only the exact string "0" is excluded.
        return wf != null && wf.length() > 0 && !"0".equals(wf);
    }

    public String getFrq() {
        return frq;
    }

    public void setFrq(String frq) {
        this.frq = frq;
    }
}
