package com.evmeto.module.rn.nativeviews.recyclerview.delegate;

import com.facebook.react.bridge.ReactContext;

/**
 * The React component a native list reports to: its React tag and its context.
 */
public interface ReactViewDelegate {
    int getViewTag();

    ReactContext getReactContext();
}
