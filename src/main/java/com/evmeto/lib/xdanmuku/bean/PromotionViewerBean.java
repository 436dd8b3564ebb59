/*
 * Type.NPUE message holding name and level strings. The map constructor passes data to Response,
 * sets the tag, then calls MessagePack.parsePromotionViewer with this object and the map; name is
 * readable, level is write-only here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PromotionViewerBean extends Response implements Serializable {

    public PromotionViewerBean() {
        mType = Type.NPUE;
    }

    public PromotionViewerBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NPUE;
        MessagePack.parsePromotionViewer(this, data);
    }
    private String name;
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
