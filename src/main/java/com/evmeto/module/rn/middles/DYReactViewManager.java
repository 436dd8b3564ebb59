package com.evmeto.module.rn.middles;

import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps React root views by key while their activity is recreated, so the running app can be
 * attached to the new activity instead of being started again.
 */
public class DYReactViewManager {
    private static final DYReactViewManager instance = new DYReactViewManager();
    private final Map<String, ReactRootView> rootViews = new HashMap<>();

    private DYReactViewManager() {
    }

    public static DYReactViewManager getInstance() {
        return instance;
    }

    public ReactRootView getRootView(String key) {
        return key == null ? null : rootViews.get(key);
    }

    public void putRootView(String key, ReactRootView rootView) {
        rootViews.put(key, rootView);
    }

    public void removeRootView(String key) {
        rootViews.remove(key);
    }
}
