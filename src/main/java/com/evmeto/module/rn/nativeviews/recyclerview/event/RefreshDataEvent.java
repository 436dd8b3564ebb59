/*
 * A React Native view event that tells JS the list identified by the view tag was pulled down to
 * refresh.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS when the list is pulled down to refresh its data.
 */
public class RefreshDataEvent extends Event<RefreshDataEvent> {
    /**
     * This name is distinct from RefreshEvent's "topRefresh", so the two events reach separate JS
     * handlers.
     */
    public static final String EVENT_NAME = "topPullRefresh";

    public RefreshDataEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        // No data goes with the event, only the list's tag; JS is left to reload.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
