package master.flame.danmaku.activity;

public final class R {
    public static final class string {
        public static final int app_name = 2131296435;
    }
}
