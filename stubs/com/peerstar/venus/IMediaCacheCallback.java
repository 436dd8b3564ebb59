// Stand-in for the Peerstar Venus P2P SDK (not rebuilt): cache events.
package com.peerstar.venus;

public interface IMediaCacheCallback {
    void onVenusStart(int type, int error, float progress, String info);

    void onVenusError(int type, int error, float progress, String info);
}
