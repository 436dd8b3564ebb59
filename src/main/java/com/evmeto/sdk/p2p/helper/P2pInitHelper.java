package com.evmeto.sdk.p2p.helper;

import android.content.Context;

import cn.vbyte.p2p.VbyteP2PModule;

import com.peerstar.venus.IMediaCacheCallback;

/**
 * Sets up the p2p engines. The "xy" engine is the native Venus media cache; its library is not
 * part of this build, so the cache here is a stand-in that creates no session (handle 0), and the
 * player falls back to the cdn url.
 */
public class P2pInitHelper {
    private static final P2pInitHelper INSTANCE = new P2pInitHelper();
    private Context context;
    private MediaCache mediaCache;
    private VbyteP2PModule p2pModule;
    private boolean p2pManagerInitialized;

    public static P2pInitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadVenusLib(Context context) {
        if (mediaCache == null) {
            mediaCache = new MediaCache();
        }
    }

    public MediaCache getMediaCache() {
        return mediaCache;
    }

    public void initP2pModule(Context context) {
        p2pModule = VbyteP2PModule.getInstance();
    }

    public VbyteP2PModule getP2pModule() {
        return p2pModule;
    }

    public void initP2PManager(Context context) {
        p2pManagerInitialized = true;
    }

    public boolean isInitialized() {
        return p2pManagerInitialized;
    }

    public void release() {
        if (mediaCache != null) {
            mediaCache.setCallback(null);
        }
        mediaCache = null;
        p2pModule = null;
        p2pManagerInitialized = false;
    }

    /** Stand-in for the native Venus media cache: no session can be created. */
    public static class MediaCache {
        private IMediaCacheCallback callback;

        public void setCallback(IMediaCacheCallback callback) {
            this.callback = callback;
        }

        /** The session handle; 0 means no session. */
        public long venus_create(String url, String appKey, int streamType, int protocol) {
            return 0;
        }

        public String venus_getPlayingUrl(long handle) {
            return null;
        }

        public long venus_getSizeFromSuper(long handle) {
            return 0;
        }

        public long venus_getSizeFromPeer(long handle) {
            return 0;
        }

        public void venus_resetP2pSize(long handle) {
        }

        public void venus_stop(long handle) {
        }
    }
}
