package com.evmeto.game.socket.processor;

import com.evmeto.game.bean.SocketMsg;

/**
 * Decodes the body of one incoming frame and hands the result on.
 */
public interface BusinessProcessor {
    void process(SocketMsg msg, byte[] protoBufBytes);
}
