/*
 * Type.PQAS message holding six string fields for a question result. The map constructor passes
 * data to Response, sets the tag after super returns, then gives this object and the map to
 * MessagePack.fillQuestionResult; the empty constructor sets only the tag, leaving every field
 * null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class QuestionResultBean extends Response implements Serializable {

    public QuestionResultBean() {
        mType = Type.PQAS;
    }

    public QuestionResultBean(HashMap<String, String> data) {
        super(data);
        mType = Type.PQAS;
        MessagePack.fillQuestionResult(this, data);
    }
    private String pid;
    private String acid;
    private String res;
    private String cnt;
    private String aid;
    private String qid;

    /**
     * pid and cnt have setters but no getters here; acid, res, aid and qid can be both read and
     * written.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
