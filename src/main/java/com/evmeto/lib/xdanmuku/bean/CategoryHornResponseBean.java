/*
 * Holds a CTHNRES reply with a single result string, which
 * MessagePack.fillCategoryHornResponseBean fills from the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CategoryHornResponseBean extends Response implements Serializable {

    public CategoryHornResponseBean() {
        mType = Type.CTHNRES;
    }

    public CategoryHornResponseBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CTHNRES;
        MessagePack.fillCategoryHornResponseBean(this, data);
    }
    /**
     * Kept as raw text, so callers compare it as a string; no code here maps it to success or
     * failure.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
