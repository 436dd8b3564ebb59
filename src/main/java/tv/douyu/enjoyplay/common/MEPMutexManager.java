package tv.douyu.enjoyplay.common;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.enjoyplay.common.bean.EPMutexBean;

/**
 * Keeps the room plays of one scene (1 portrait room, 2 landscape room, 3 anchor) from showing
 * over each other: each play reports whether its view shows (updateShowState), and every listener
 * of the scene hears the change and hides its own view when another one shows.
 */
public class MEPMutexManager {
    private static final SparseArray<MEPMutexManager> INSTANCES = new SparseArray<>();

    public interface IOnStateChanged {
        void onStateChanged(EPMutexBean bean);
    }

    private final Map<String, Boolean> states = new HashMap<>();
    private final List<IOnStateChanged> listeners = new ArrayList<>();

    public static synchronized MEPMutexManager getInstance(int scene) {
        MEPMutexManager manager = INSTANCES.get(scene);
        if (manager == null) {
            manager = new MEPMutexManager();
            INSTANCES.put(scene, manager);
        }
        return manager;
    }

    public synchronized void addListener(IOnStateChanged listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(IOnStateChanged listener) {
        listeners.remove(listener);
    }

    /** Records whether the play's view shows and tells the listeners (a repeat of the same state tells nobody). */
    public void updateShowState(String type, boolean show) {
        List<IOnStateChanged> copy;
        synchronized (this) {
            Boolean old = states.put(type, show);
            if (old != null && old == show) {
                return;
            }
            copy = new ArrayList<>(listeners);
        }
        EPMutexBean bean = new EPMutexBean();
        bean.setType(type);
        bean.setShow(show);
        for (IOnStateChanged l : copy) {
            l.onStateChanged(bean);
        }
    }

    /** True when a play other than type shows. */
    public synchronized boolean isOtherShowing(String type) {
        for (Map.Entry<String, Boolean> e : states.entrySet()) {
            if (e.getValue() && !e.getKey().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the states (a new room). */
    public synchronized void reset() {
        states.clear();
    }
}
