// Stand-in for the P2P live-stream SDK, which no registry serves: no peer network; a live URL loads as itself, with no P2P traffic counted.
package com.renvavan.p2p.sdk;

import java.util.HashMap;

public interface OnStateListener {
    void onState(int type, long httpSize, long p2pSize, HashMap<String, String> stateMap);
}
