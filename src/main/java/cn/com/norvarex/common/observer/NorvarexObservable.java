/*
 * Holds the observers registered for one action string and notifies them with a Bundle. Adding,
 * removing and counting are synchronized on the instance. notifyObservers copies the list under
 * that lock and calls the observers outside it. An observer may therefore add or remove observers
 * while being notified without changing the current round.
 */
package cn.com.norvarex.common.observer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers of one action. Each observer is kept once; they are told in the order they came.
 */
public class NorvarexObservable {
    private final String action;
    private final List<NorvarexObserver> observers = new ArrayList<>();

    public NorvarexObservable(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public synchronized void addObserver(NorvarexObserver observer) {
        // Null is ignored, and duplicates are judged by equals.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(NorvarexObserver observer) {
        observers.remove(observer);
    }

    public synchronized int countObservers() {
        return observers.size();
    }

    public void notifyObservers(Bundle args) {
        List<NorvarexObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (NorvarexObserver observer : copy) {
            observer.notifyChanged(this, action, args);
        }
    }
}
