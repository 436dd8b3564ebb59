package com.evmeto.game.socket;

/**
 * Posted on the game's RxBusUtil (on the main thread) when the game socket could not connect or
 * lost its connection while in use.
 */
public class SocketEvent {
    public enum Type {
        CONNECT_TIMEOUT, DISCONNECT
    }

    public final Type type;

    public SocketEvent(Type type) {
        this.type = type;
    }
}
