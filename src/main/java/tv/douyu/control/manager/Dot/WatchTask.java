package tv.douyu.control.manager.Dot;

import java.util.TimerTask;

import tv.douyu.control.manager.danmuku.DanmuManager;

/**
 * Per-minute watch report (dot type 2, with the QoS and the bandwidth used in the minute), sent
 * through the room's danmu connection.
 */
public class WatchTask extends TimerTask {

    private final DanmuManager danmuManager;
    private final String rid;
    private final PlayerDotTaskCallback callback;

    public WatchTask(DanmuManager danmuManager, String rid, PlayerDotTaskCallback callback) {
        this.danmuManager = danmuManager;
        this.rid = rid;
        this.callback = callback;
    }

    @Override
    public void run() {
        String[] data = DotManager.buildDotData(DotManager.dotType2, rid, callback, 0);
        danmuManager.reportData(data);
    }
}
