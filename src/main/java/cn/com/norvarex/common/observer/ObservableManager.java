/*
 * Keeps one process-wide map from action name to a NorvarexObservable. registerObserver creates an
 * entry on first use, and unregisterObserver drops the entry once its count reaches zero. Every
 * map access locks on the singleton, but notifyObservers releases the lock before delivering, so
 * observers run without it held.
 */
package cn.com.norvarex.common.observer;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of observers by action name. A notification reaches only the observers
 * registered under its action at that moment; one with no observers is dropped.
 */
public class ObservableManager {
    private static final ObservableManager INSTANCE = new ObservableManager();
    private final Map<String, NorvarexObservable> observables = new HashMap<>();

    public static ObservableManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(String action, NorvarexObserver observer) {
        NorvarexObservable observable = observables.get(action);
        if (observable == null) {
            // Each action gets one observable, created the first time anyone registers under it.
            observable = new NorvarexObservable(action);
            observables.put(action, observable);
        }
        observable.addObserver(observer);
    }

    public synchronized void unregisterObserver(String action, NorvarexObserver observer) {
        NorvarexObservable observable = observables.get(action);
        if (observable != null) {
            observable.removeObserver(observer);
            // Dropping empty entries keeps the map down to actions that still have observers.
            if (observable.countObservers() == 0) {
                observables.remove(action);
            }
        }
    }

    public void notifyObservers(String action, Bundle args) {
        NorvarexObservable observable;
        synchronized (this) {
            observable = observables.get(action);
        }
        if (observable != null) {
            observable.notifyObservers(args);
        }
    }
}
