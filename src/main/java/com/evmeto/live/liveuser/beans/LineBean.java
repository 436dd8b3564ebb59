package com.evmeto.live.liveuser.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One stream line (cdn) of a room. position is the line's place in the list shown.
 */
public class LineBean implements Serializable {
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "cdn")
    public String cdn;
    @JSONField(name = "lineName")
    public String lineName;
    @JSONField(name = "rate")
    public String rate;
    @JSONField(serialize = false, deserialize = false)
    public int position;
}
