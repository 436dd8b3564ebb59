package com.evmeto.module.screencast.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the cast control panel: whether it is expanded, and the play state the player reports
 * (1 playing, 2 paused). Players listen for the panel expanding and collapsing.
 */
public class SCCastManager {

    public static final int PLAY_STATE_NONE = 0;
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;

    /** Hears the cast panel expand and collapse. */
    public interface ICastAnimListener {
        void onExpand();

        void onCollapse();
    }

    private static volatile SCCastManager instance;
    private final List<ICastAnimListener> listeners = new CopyOnWriteArrayList<>();
    private int playState = PLAY_STATE_NONE;
    private boolean expanded;

    public static SCCastManager getInstance() {
        if (instance == null) {
            synchronized (SCCastManager.class) {
                if (instance == null) {
                    instance = new SCCastManager();
                }
            }
        }
        return instance;
    }

    public void addCastAnimListener(ICastAnimListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCastAnimListener(ICastAnimListener listener) {
        listeners.remove(listener);
    }

    /** Makes the listener the only one. */
    public void setCastAnimListener(ICastAnimListener listener) {
        listeners.clear();
        addCastAnimListener(listener);
    }

    public void setPlayState(int state) {
        playState = state;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The panel opened; listeners hear onExpand once per change. */
    public void expand() {
        if (!expanded) {
            expanded = true;
            for (ICastAnimListener l : listeners) {
                l.onExpand();
            }
        }
    }

    /** The panel closed; listeners hear onCollapse once per change. */
    public void collapse() {
        if (expanded) {
            expanded = false;
            for (ICastAnimListener l : listeners) {
                l.onCollapse();
            }
        }
    }
}
