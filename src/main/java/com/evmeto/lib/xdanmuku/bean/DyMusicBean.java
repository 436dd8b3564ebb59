/*
 * Holds a message tagged Type.DOUYU_MUSIC; the map constructor forwards the raw map to Response
 * and then to MessagePack.parseDyMusic, and the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DyMusicBean extends Response implements Serializable {

    public DyMusicBean() {
        mType = Type.DOUYU_MUSIC;
    }

    public DyMusicBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DOUYU_MUSIC;
        // Called after mType is assigned, so parseDyMusic receives a bean already tagged
        // DOUYU_MUSIC.
        MessagePack.parseDyMusic(this, data);
    }
    /**
     * All five fields are raw Strings and stay null until set.
     */
    private String dm_st;
    private String dm_um;
    private String ftype;
    private String rid;
    private String dm_sp;

    public void setDm_st(String dm_st) {
        this.dm_st = dm_st;
    }

    public void setDm_um(String dm_um) {
        this.dm_um = dm_um;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setDm_sp(String dm_sp) {
        this.dm_sp = dm_sp;
    }

    public String getDm_sp() {
        return dm_sp;
    }

    public String getDm_st() {
        return dm_st;
    }

    public String getDm_um() {
        return dm_um;
    }
}
