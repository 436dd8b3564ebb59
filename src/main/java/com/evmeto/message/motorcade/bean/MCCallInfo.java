package com.evmeto.message.motorcade.bean;

import java.io.Serializable;

/**
 * A motorcade call: the leader summons the members into an anchor's live room. Passed in the
 * "mcCallInfo" extra of the im_action_show_mc_call broadcast.
 */
public class MCCallInfo implements Serializable {
    public String mcId;
    public String mcName;
    public String mcFlag;
    public String groupId;
    public String callId;
    public String roomId;
    /** 1 for a vertical (mobile) room, else 0. */
    public int roomType;
    public String anchorId;
    public String anchorName;
    public String fishBall;
}
