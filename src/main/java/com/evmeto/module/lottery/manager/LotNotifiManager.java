package com.evmeto.module.lottery.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells listeners when a lottery view of a type (e.g. "TYPE_START_LOT_VIEW") changes visibility,
 * and keeps the last visibility of each type.
 */
public class LotNotifiManager {
    public interface OnLotViewVisibilityListener {
        void onVisibilityChanged(String type, int visibility);
    }

    private static final LotNotifiManager instance = new LotNotifiManager();
    private final Map<String, Integer> visibilities = new HashMap<>();
    private final List<OnLotViewVisibilityListener> listeners = new ArrayList<>();

    public static LotNotifiManager getInstance() {
        return instance;
    }

    public synchronized void addListener(OnLotViewVisibilityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnLotViewVisibilityListener listener) {
        listeners.remove(listener);
    }

    public void notifyVisibility(String type, int visibility) {
        List<OnLotViewVisibilityListener> copy;
        synchronized (this) {
            visibilities.put(type, visibility);
            copy = new ArrayList<>(listeners);
        }
        for (OnLotViewVisibilityListener listener : copy) {
            listener.onVisibilityChanged(type, visibility);
        }
    }

    /** Last visibility reported for the type, or -1 when none was. */
    public synchronized int getVisibility(String type) {
        Integer v = visibilities.get(type);
        return v == null ? -1 : v;
    }
}
