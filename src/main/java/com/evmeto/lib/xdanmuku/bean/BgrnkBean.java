package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BgrnkBean extends Response implements Serializable {

    public BgrnkBean() {
        mType = Type.BGRNK;
    }

    public BgrnkBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BGRNK;
        MessagePack.fillFields(this, data);
    }
}
