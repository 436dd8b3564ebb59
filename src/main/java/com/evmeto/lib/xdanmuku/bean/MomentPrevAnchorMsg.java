/*
 * Type.WDF_VIDEO message holding anchorAvatar, anchorName, vid, ul and rl as strings, each with a
 * getter and setter. The map constructor forwards the map to Response, sets mType after
 * super(data), then passes this object to MessagePack.parseMomentPrevAnchor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MomentPrevAnchorMsg extends Response implements Serializable {

    /**
     * The no-argument form sets only mType and leaves all five fields null, so code building it by
     * hand must set each field it later reads.
     */
    public MomentPrevAnchorMsg() {
        mType = Type.WDF_VIDEO;
    }

    public MomentPrevAnchorMsg(HashMap<String, String> data) {
        super(data);
        mType = Type.WDF_VIDEO;
        MessagePack.parseMomentPrevAnchor(this, data);
    }
    private String anchorAvatar;
    private String vid;
    private String ul;
    private String rl;
    private String anchorName;

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public String getRl() {
        return rl;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }
}
