package com.evmeto.message.event;

/**
 * Kinds of custom (non-chat) IM notifications carried in RxBus.cType.
 */
public class CustomEvent {
    public enum Type {
    }
}
