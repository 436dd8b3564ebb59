package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class TribeYwBean extends Response implements Serializable {

    public TribeYwBean() {
        mType = Type.CLUBREWARD;
    }

    public TribeYwBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CLUBREWARD;
        MessagePack.fillFields(this, data);
    }
    private String unick;
    private String num;
    private String cnick;

    public String getUnick() {
        return unick;
    }

    public String getNum() {
        return num;
    }

    public String getCnick() {
        return cnick;
    }
}
