package com.evmeto.game.bean;

/**
 * Head of one frame from the game socket: msgId picks the protobuf type of the body that follows.
 */
public class SocketMsg {
    public int msgId;
    public int bodyLength;
}
