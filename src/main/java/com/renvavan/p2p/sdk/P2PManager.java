// Stand-in for the P2P live-stream SDK, which no registry serves: no peer network; a live URL loads as itself, with no P2P traffic counted.
package com.renvavan.p2p.sdk;

import android.content.Context;

public class P2PManager {
    private static final P2PManager INSTANCE = new P2PManager();
    private OnStateListener stateListener;
    private OnErrorListener errorListener;

    public static P2PManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
    }

    public void setStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    public void setErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** Hands back the URL unchanged: with no peers the stream comes from the CDN. */
    public void loadLiveUrl(String url, OnLoadedListener listener) {
        if (listener != null) {
            listener.onLoaded(url);
        }
    }

    public void unloadLiveUrl() {
    }

    public long getCdnSize() {
        return 0L;
    }

    public long getP2PSize() {
        return 0L;
    }

    public void clearDataInfo() {
    }

    public void catonNotify() {
    }
}
