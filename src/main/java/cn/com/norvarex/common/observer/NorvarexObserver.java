/*
 * Called by NorvarexObservable with itself, its action and the arguments.
 */
package cn.com.norvarex.common.observer;

import android.os.Bundle;

public interface NorvarexObserver {
    void notifyChanged(NorvarexObservable observable, String action, Bundle args);
}
