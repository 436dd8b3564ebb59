// Stand-in for DanmakuFlameMaster 0.2.x: one danmaku item (text, time on the clock, colours, size, type).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1, TYPE_FIX_BOTTOM = 4, TYPE_FIX_TOP = 5, TYPE_SCROLL_LR = 6;
    public CharSequence text;
    public long time;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public float textSize = 25f;
    public boolean isLive;
    public long duration = 3800;
    /** Set by the view: the line it is drawn on, -1 until placed. */
    public int line = -1;
    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
