package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BgrnkItemBean extends Response implements Serializable {

    public BgrnkItemBean() {
        mType = Type.BGRNKITEM;
    }

    public BgrnkItemBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BGRNKITEM;
        MessagePack.fillFields(this, data);
    }
}
