/*
 * Holds a ranking update of type Type.VRLN: a list of VodRankUserInfo entries plus vid and version
 * strings. The map constructor gives the raw data to Response, sets the type, then calls
 * MessagePack.fillVodRankUpdateInfo with this bean and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VodRankUpdateInfoBean extends Response implements Serializable {

    public VodRankUpdateInfoBean() {
        mType = Type.VRLN;
    }

    public VodRankUpdateInfoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.VRLN;
        MessagePack.fillVodRankUpdateInfo(this, data);
    }
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter returns
     * that same object, or null if none was set.
     */
    private List<VodRankUserInfo> rankUserInfoList;
    private String vid;
    private String version;

    public List<VodRankUserInfo> getRankUserInfoList() {
        return rankUserInfoList;
    }

    public void setRankUserInfoList(List<VodRankUserInfo> rankUserInfoList) {
        this.rankUserInfoList = rankUserInfoList;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
