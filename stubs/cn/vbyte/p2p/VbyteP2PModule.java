// Stand-in for the vbyte P2P SDK (not rebuilt): keeps the event handler (no events are sent).
package cn.vbyte.p2p;

import android.os.Handler;

public class VbyteP2PModule {
    private static final VbyteP2PModule INSTANCE = new VbyteP2PModule();
    private Handler eventHandler;

    public static VbyteP2PModule getInstance() {
        return INSTANCE;
    }

    public void setEventHandler(Handler handler) {
        eventHandler = handler;
    }
}
