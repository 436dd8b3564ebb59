package com.evmeto.dot.player;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One video watch point: what happened (start, progress, pause, heartbeat, caton, end) to which video.
 */
public class PlayerDot {
    @JSONField(name = "ac")
    public String ac;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "tid")
    public String targetId;
    @JSONField(name = "vid")
    public String videoId;
    @JSONField(name = "sid")
    public String sessionId;
    @JSONField(name = "e")
    public String ext;
    @JSONField(name = "t")
    public long time;
}
