/*
 * Carries the single res string of a VCHATREPORTRES response. The map constructor sets that type
 * after super(data) and then lets MessagePack.parseChatReportRes see the map, while the empty
 * constructor leaves res null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ChatReportRes extends Response implements Serializable {

    public ChatReportRes() {
        mType = Type.VCHATREPORTRES;
    }

    public ChatReportRes(HashMap<String, String> data) {
        super(data);
        mType = Type.VCHATREPORTRES;
        MessagePack.parseChatReportRes(this, data);
    }
    private String res;

    public void setRes(String res) {
        this.res = res;
    }
}
