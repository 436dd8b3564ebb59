/*
 * Type.QUIZ_AUDIT message with eight string fields about an audit of a quiz theme. The map
 * constructor passes data to Response, sets the tag, then calls MessagePack.fillQuizThemeAudit
 * with this object and the map; the empty constructor sets only the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class QuizThemeAuditBean extends Response implements Serializable {

    public QuizThemeAuditBean() {
        mType = Type.QUIZ_AUDIT;
    }

    public QuizThemeAuditBean(HashMap<String, String> data) {
        super(data);
        mType = Type.QUIZ_AUDIT;
        MessagePack.fillQuizThemeAudit(this, data);
    }
    /**
     * Every field here has a setter and none has a getter, so values are written into this object
     * but not read back through its own methods.
     */
    private String rid;
    private String tuid;
    private String atype;
    private String qtype;
    /**
     * is_pass is a string, not a boolean, and is stored as given with no check.
     */
    private String is_pass;
    private String ftype;
    private String remark;
    private String qid;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
