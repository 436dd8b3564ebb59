/*
 * A React Native view event that carries the first and last visible item positions of a list to
 * JS.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS when the first or last visible item position of the list changed.
 */
public class VisibleItemsChangeEvent extends Event<VisibleItemsChangeEvent> {
    public static final String EVENT_NAME = "topVisibleItemsChange";
    private final int firstIndex;
    private final int lastIndex;

    /**
     * The two positions are stored as given; JS receives exactly these values.
     */
    public VisibleItemsChangeEvent(int viewTag, long timestampNanos, int firstIndex, int lastIndex) {
        super(viewTag);
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        // JS receives them as firstIndex and lastIndex, such as 3 and 9 when items 3 to 9 are on
        // screen.
        data.putInt("firstIndex", firstIndex);
        data.putInt("lastIndex", lastIndex);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
