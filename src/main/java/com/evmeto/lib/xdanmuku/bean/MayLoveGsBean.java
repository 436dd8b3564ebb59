/*
 * Type.ACT18520_AW message with five string fields. The map constructor forwards the map to
 * Response, sets mType, then hands this object to MessagePack.fillMayLoveGs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MayLoveGsBean extends Response implements Serializable {

    public MayLoveGsBean() {
        mType = Type.ACT18520_AW;
    }

    public MayLoveGsBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ACT18520_AW;
        MessagePack.fillMayLoveGs(this, data);
    }
    private String win_nk;
    private String gbcss;
    private String type;
    private String win_ar;
    private String drid;

    /**
     * The class defines setters only; none of win_nk, gbcss, type, win_ar or drid has a getter
     * here.
     */
    public void setWin_nk(String win_nk) {
        this.win_nk = win_nk;
    }

    public void setGbcss(String gbcss) {
        this.gbcss = gbcss;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWin_ar(String win_ar) {
        this.win_ar = win_ar;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }
}
