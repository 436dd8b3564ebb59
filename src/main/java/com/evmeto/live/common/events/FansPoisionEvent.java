/*
 * Carries three strings of a broadcast as a DYAbsMsgEvent. They are set only in the constructor
 * and have no setters, so changing any value means building a new event.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * A biggest-fans broadcast: the message, its params and the content shown.
 */
public class FansPoisionEvent extends DYAbsMsgEvent {
    private String message;
    private String params;
    private String content;

    public FansPoisionEvent(String message, String params, String content) {
        this.message = message;
        this.params = params;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public String getParams() {
        return params;
    }

    public String getContent() {
        return content;
    }
}
