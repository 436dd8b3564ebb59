package com.evmeto.game.bean;

import java.nio.ByteBuffer;

/**
 * Head of a game socket frame, HEAD_LENGTH bytes, big-endian: short flag, short version, int
 * message id, int sequence, short body length (signed: bodies over 32767 bytes wrap). The body
 * (a protobuf message) follows.
 */
public class SocketMsgHead {
    public static final int HEAD_LENGTH = 14;
    private static final SocketMsgHead instance = new SocketMsgHead();

    public static SocketMsgHead getInstance() {
        return instance;
    }

    public byte[] addProtoHead(short flag, short version, int msgId, int seq, short bodyLength) {
        return ByteBuffer.allocate(HEAD_LENGTH).putShort(flag).putShort(version).putInt(msgId).putInt(seq)
                .putShort(bodyLength).array();
    }

    /** Reads a head; the body length is read unsigned. */
    public SocketMsg parseHead(byte[] head) {
        ByteBuffer buffer = ByteBuffer.wrap(head, 0, HEAD_LENGTH);
        buffer.getShort();
        buffer.getShort();
        SocketMsg msg = new SocketMsg();
        msg.msgId = buffer.getInt();
        buffer.getInt();
        msg.bodyLength = buffer.getShort() & 0xFFFF;
        return msg;
    }
}
