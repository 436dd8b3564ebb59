/*
 * Represents a DRBM message with the strings rid, cdTime and cd. The map constructor sets the type
 * after super(data) and passes the map to MessagePack.fillDanmuRaffleBegin. cdTime and cd are
 * separate fields, and getCdTime reads only cdTime.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DanmuRaffleBeginMsg extends Response implements Serializable {

    public DanmuRaffleBeginMsg() {
        mType = Type.DRBM;
    }

    public DanmuRaffleBeginMsg(HashMap<String, String> data) {
        super(data);
        mType = Type.DRBM;
        MessagePack.fillDanmuRaffleBegin(this, data);
    }
    private String rid;
    private String cdTime;
    private String cd;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCdTime() {
        return cdTime;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }
}
