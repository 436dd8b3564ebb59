// Stand-in for the P2P live-stream SDK, which no registry serves: no peer network; a live URL loads as itself, with no P2P traffic counted.
package com.renvavan.p2p.sdk;

public interface OnErrorListener {
    void onError(int errorCode, String errorInfo);
}
