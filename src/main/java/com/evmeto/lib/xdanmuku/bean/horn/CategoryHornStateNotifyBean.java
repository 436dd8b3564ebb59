/*
 * Holds the mode, state and content of a category horn message of type Type.CTHNSN as strings. The
 * map constructor passes the data to Response, sets the type, then calls
 * MessagePack.fillCategoryHornState with this bean and the same map.
 */
package com.evmeto.lib.xdanmuku.bean.horn;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CategoryHornStateNotifyBean extends Response implements Serializable {

    public CategoryHornStateNotifyBean() {
        mType = Type.CTHNSN;
    }

    public CategoryHornStateNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CTHNSN;
        MessagePack.fillCategoryHornState(this, data);
    }
    private String hornMode;
    private String hornState;
    private String hornContent;

    public void setHornMode(String hornMode) {
        this.hornMode = hornMode;
    }

    public void setHornState(String hornState) {
        this.hornState = hornState;
    }

    public void setHornContent(String hornContent) {
        this.hornContent = hornContent;
    }
}
