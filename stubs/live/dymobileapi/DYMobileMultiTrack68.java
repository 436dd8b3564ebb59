// Stand-in for the native face tracker (libdymobile): no model is bundled, so init fails and track finds no face.
package live.dymobileapi;

import android.content.Context;

public class DYMobileMultiTrack68 {
    private boolean initialized;

    public DYMobileMultiTrack68(Context context) {
    }

    /** 0 on success; the stand-in has no model and answers -1. */
    public int init() {
        initialized = false;
        return -1;
    }

    public boolean isInit() {
        return initialized;
    }

    public DYMobile68[] track(byte[] nv21, int orientation, int width, int height) {
        return new DYMobile68[0];
    }

    public void destory() {
        initialized = false;
    }
}
