package com.evmeto.message.motorcade.bean;

/**
 * The live room in which a motorcade's leader is watching.
 */
public class MCOwnerWatching {
    public String roomId;
    public String roomName;
}
