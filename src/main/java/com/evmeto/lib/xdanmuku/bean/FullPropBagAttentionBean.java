/*
 * Wraps one BIF message holding a single uid string; the map constructor hands the map to
 * Response, sets the type, then calls MessagePack.parseFullPropBagAttention on itself.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class FullPropBagAttentionBean extends Response implements Serializable {

    public FullPropBagAttentionBean() {
        mType = Type.BIF;
    }

    public FullPropBagAttentionBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BIF;
        MessagePack.parseFullPropBagAttention(this, data);
    }
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
