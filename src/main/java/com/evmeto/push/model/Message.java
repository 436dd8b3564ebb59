package com.evmeto.push.model;

/**
 * A raw push message: the json text the push channel delivered.
 */
public class Message {
    private final String content;

    public Message(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
