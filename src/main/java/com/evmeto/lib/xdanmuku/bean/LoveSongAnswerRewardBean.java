/*
 * Type.LSAS message with a single string field, res. The map constructor hands the map to
 * Response, fixes mType after super(data), then passes this object to
 * MessagePack.parseLoveSongAnswerReward.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LoveSongAnswerRewardBean extends Response implements Serializable {

    public LoveSongAnswerRewardBean() {
        mType = Type.LSAS;
    }

    public LoveSongAnswerRewardBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LSAS;
        MessagePack.parseLoveSongAnswerReward(this, data);
    }
    private String res;

    public void setRes(String res) {
        this.res = res;
    }
}
