// Stand-in for DanmakuFlameMaster 0.2.x: the shared drawing settings (transparency).
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {
    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();
    public float transparency = 1.0f;

    public DanmakuGlobalConfig setDanmakuTransparency(float p) {
        transparency = Math.max(0f, Math.min(1f, p));
        return this;
    }
}
