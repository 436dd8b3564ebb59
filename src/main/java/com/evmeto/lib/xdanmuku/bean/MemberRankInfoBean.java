/*
 * Type.RRI message holding sc, uid, rid, idx and cate_id as strings. The map constructor hands the
 * map to Response, sets mType, then MessagePack.fillMemberRankInfo receives this object and the
 * map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MemberRankInfoBean extends Response implements Serializable {

    public MemberRankInfoBean() {
        mType = Type.RRI;
    }

    public MemberRankInfoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.RRI;
        MessagePack.fillMemberRankInfo(this, data);
    }
    private String sc;
    private String uid;
    private String rid;
    private String idx;
    private String cate_id;

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getIdx() {
        // idx is the only field with a getter. It is the raw string, so a caller that needs a
        // number must parse it and handle null.
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
}
