package com.evmeto.sdk.p2p.helper;

/**
 * Whether the stream now playing goes through p2p, and which engine ("xy", "tc", "ws").
 */
public class P2pConfigHelper {
    private static final P2pConfigHelper INSTANCE = new P2pConfigHelper();
    private boolean p2pPlay;
    private String p2pName = "";

    public static P2pConfigHelper getInstance() {
        return INSTANCE;
    }

    public boolean isP2pPlay() {
        return p2pPlay;
    }

    public void setIsP2pPlay(boolean p2pPlay) {
        this.p2pPlay = p2pPlay;
    }

    public String getP2pName() {
        return p2pName;
    }

    public void setP2pName(String p2pName) {
        this.p2pName = p2pName == null ? "" : p2pName;
    }
}
