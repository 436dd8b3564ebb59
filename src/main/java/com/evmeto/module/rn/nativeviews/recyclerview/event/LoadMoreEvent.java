package com.evmeto.module.rn.nativeviews.recyclerview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS when the list is scrolled to its end, to load more items.
 */
public class LoadMoreEvent extends Event<LoadMoreEvent> {
    public static final String EVENT_NAME = "topLoadMore";

    public LoadMoreEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
