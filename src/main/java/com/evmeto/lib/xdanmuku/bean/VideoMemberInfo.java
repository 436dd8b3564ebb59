/*
 * Holds one VMEMINFO message as eight strings plus a list of VodRankUserInfo entries. The map
 * constructor passes the data to Response, sets the type tag and calls
 * MessagePack.parseVideoMemberInfo to fill them. Every field except dvc has a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoMemberInfo extends Response implements Serializable {

    public VideoMemberInfo() {
        mType = Type.VMEMINFO;
    }

    public VideoMemberInfo(HashMap<String, String> data) {
        super(data);
        mType = Type.VMEMINFO;
        MessagePack.parseVideoMemberInfo(this, data);
    }
    /**
     * giftCount is a string like the rest, so a caller that needs a number must parse it and
     * handle null.
     */
    private String giftCount;
    private String dvc;
    private String uvc;
    private String icl;
    /**
     * Declared as List, so any List implementation can be stored here. getRankUserInfos returns
     * that same object, not a copy, and returns null until it is set.
     */
    private List<VodRankUserInfo> rankUserInfos;
    private String clc;
    private String sc;
    private String is;
    private String uds;

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setDvc(String dvc) {
        this.dvc = dvc;
    }

    public String getUvc() {
        return uvc;
    }

    public void setUvc(String uvc) {
        this.uvc = uvc;
    }

    public String getIcl() {
        return icl;
    }

    public void setIcl(String icl) {
        this.icl = icl;
    }

    public List<VodRankUserInfo> getRankUserInfos() {
        return rankUserInfos;
    }

    public void setRankUserInfos(List<VodRankUserInfo> rankUserInfos) {
        this.rankUserInfos = rankUserInfos;
    }

    public String getClc() {
        return clc;
    }

    public void setClc(String clc) {
        this.clc = clc;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getUds() {
        return uds;
    }

    public void setUds(String uds) {
        this.uds = uds;
    }
}
