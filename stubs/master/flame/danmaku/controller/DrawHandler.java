// Stand-in for DanmakuFlameMaster 0.2.x: only the Callback of the draw handler (the view drives itself).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
