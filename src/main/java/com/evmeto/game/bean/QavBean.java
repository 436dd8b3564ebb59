package com.evmeto.game.bean;

/**
 * Result of a voice-room (QAV) step, posted on the game's RxBusUtil: which step (entering or
 * switching the room) and its result code (0 success).
 */
public class QavBean {
    public enum Type {
        ENTER, SWITCH
    }

    private final Type type;
    private final int result;

    public QavBean(Type type, int result) {
        this.type = type;
        this.result = result;
    }

    public Type getType() {
        return type;
    }

    public int getResult() {
        return result;
    }
}
