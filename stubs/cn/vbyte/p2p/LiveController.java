// Stand-in for the vbyte P2P SDK (not rebuilt): no P2P; load() answers a null Uri (the caller falls back to the CDN url), statistics stay 0.
package cn.vbyte.p2p;

import android.os.Handler;
import android.os.Looper;

import com.vbyte.p2p.OnLoadedListener;

public class LiveController {
    public enum StatisticType {
        LIVE_CDN_VALUE, LIVE_P2P_VALUE
    }

    private static final LiveController INSTANCE = new LiveController();

    public static LiveController getInstance() {
        return INSTANCE;
    }

    public void load(String url, String quality, final OnLoadedListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(null));
    }

    public void unload() {
    }

    public long getStatistic(int type) {
        return 0;
    }

    public void resetStatistic(int type) {
    }
}
