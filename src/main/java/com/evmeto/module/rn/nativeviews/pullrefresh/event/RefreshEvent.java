/*
 * A React Native view event that tells JS a refresh was triggered on one view.
 */
package com.evmeto.module.rn.nativeviews.pullrefresh.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS when the user pulls the view down to refresh.
 */
public class RefreshEvent extends Event<RefreshEvent> {
    /**
     * This is the name React Native receives for the event, different from the list's
     * "topPullRefresh".
     */
    public static final String EVENT_NAME = "topRefresh";

    public RefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap data = Arguments.createMap();
        // The payload is an empty map; JS learns only which view, by its tag, was refreshed.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }
}
