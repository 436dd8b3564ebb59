/*
 * Wraps the servers array of the room data as a list of DanmuServerInfo. The list is null when the
 * key is absent and may be empty when the array is.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * The danmu servers of a room.
 */
public class RoomDanmuInfo implements Serializable {
    /**
     * Entries keep the JSON order, and any entry may lack ip or port.
     */
    @JSONField(name = "servers")
    private List<DanmuServerInfo> danmuServerInfos;

    public List<DanmuServerInfo> getDanmuServerInfos() {
        return danmuServerInfos;
    }

    public void setDanmuServerInfos(List<DanmuServerInfo> danmuServerInfos) {
        this.danmuServerInfos = danmuServerInfos;
    }

}
