package tv.douyu.vod;

import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertTrue;

/** The VOD jobs' first steps: from the main screen to a video's page (DYVodActivity), its detail loaded. */
public final class VodOpen {

    private VodOpen() {
    }

    /**
     * The Video tab's first video (v5001, by Ada): the tab plays its videos inline, so the user taps the author's name,
     * and on the author's page the video's title; returns once the video's page has its detail.
     */
    static DYVodActivity open(MainActivity main) throws Exception {
        main.tabs_rg.getItemView(0).performClick();
        assertTrue("no video on the Video tab", AppStart.until(() -> HomeScreens.text(main, "@Ada") != null, 20));
        HomeScreens.tap(main, "@Ada");
        android.app.Activity author = AppStart.next(main);
        assertTrue("the author's videos did not come", AppStart.until(() -> HomeScreens.text(author, "Strategy cup: the final round") != null, 10));
        HomeScreens.tap(author, "Strategy cup: the final round");
        // the video's page covers the author's, which goes to the background as on a phone: the video its list plays stops
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(author);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(author);
        DYVodActivity vod = (DYVodActivity) AppStart.next(author);
        assertTrue("the video's detail did not come", AppStart.until(() -> text(vod, air.tv.douyu.comics.R.id.video_title).length() > 0, 10));
        return vod;
    }

    /** The window gives the player's view its surface (as a phone's hardware-drawn window does); waits until the video plays. */
    static DYVodPlayerView play(DYVodActivity vod) throws Exception {
        DYVodPlayerView player = (DYVodPlayerView) ((android.view.ViewGroup) vod.findViewById(air.tv.douyu.comics.R.id.player_container)).getChildAt(0);
        com.evmeto.player.widget.VideoView2 video = player.getPlayerView().getVideoView();
        video.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), video.getWidth(), video.getHeight());
        assertTrue("the video does not play", AppStart.until(player::isPlaying, 10));
        return player;
    }

    /** The user taps the playing video (off its middle control): the player's gesture view takes it once the double-tap time is over. */
    static void tapVideo(DYVodActivity vod) {
        android.view.View video = vod.findViewById(air.tv.douyu.comics.R.id.player_container);
        tv.douyu.view.activity.HomeScreens.tapAt(video, video.getWidth() / 4f, video.getHeight() / 2f);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    /**
     * Watches the playing video until done says so (or seconds of its time pass): the clock moves on as it plays, to
     * one main-looper task after another. The video's held danmaku go out once per whole second of its position, each
     * second's on a pool thread (ThreadPoolUtils) that sleeps between them; under Robolectric that sleep moves the same
     * clock the player's position and the once-a-second tick read. So each step runs with the pool's threads held (each
     * waits for the step's end), and a second's danmaku go out, and their sleeps move the clock, only once it is over;
     * the watch moves the clock no further until those sleeps are over. Otherwise a sleep can come between the tick's
     * reading of the position and its posting of the next tick, or add to a step of the watch, and a second is skipped.
     */
    static boolean watch(DYVodActivity vod, java.util.function.BooleanSupplier done, int seconds) throws Exception {
        Object manager = org.robolectric.util.ReflectionHelpers.getField(vod, "danmuManager");
        org.robolectric.shadows.ShadowPausedLooper main = org.robolectric.shadow.api.Shadow.extract(android.os.Looper.getMainLooper());
        java.util.concurrent.ThreadPoolExecutor pool = org.robolectric.util.ReflectionHelpers.getStaticField(com.dy.live.utils.ThreadPoolUtils.class, "POOL");
        long end = android.os.SystemClock.uptimeMillis() + seconds * 1000L;
        long realEnd = System.currentTimeMillis() + seconds * 3000L + 30000;
        long paced = android.os.SystemClock.uptimeMillis();
        while (android.os.SystemClock.uptimeMillis() < end && System.currentTimeMillis() < realEnd) {
            long shown = org.robolectric.util.ReflectionHelpers.<Long>getField(manager, "lastPositionSec");
            long at = Math.max(android.os.SystemClock.uptimeMillis(), main.getNextScheduledTaskTime().toMillis());
            java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(pool.getMaximumPoolSize());
            java.util.concurrent.CountDownLatch stepped = new java.util.concurrent.CountDownLatch(1);
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
                pool.execute(() -> {
                    held.countDown();
                    try {
                        stepped.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            assertTrue("the app's pool stays busy", held.await(30, java.util.concurrent.TimeUnit.SECONDS));
            try {
                main.runToNextTask();
            } finally {
                stepped.countDown();
            }
            long sec = org.robolectric.util.ReflectionHelpers.<Long>getField(manager, "lastPositionSec");
            if (sec != shown && sec >= 0) {
                // the second's danmaku go out one by one, 1000 / n ms apart: the clock stands there when it is over
                java.util.Map<Long, java.util.List<?>> ordered = org.robolectric.util.ReflectionHelpers.getField(manager, "orderedDanmu");
                java.util.Map<Long, java.util.List<?>> pending = org.robolectric.util.ReflectionHelpers.getField(manager, "pendingDanmu");
                java.util.List<?> sent = ordered.get(sec) != null ? ordered.get(sec) : pending.get(sec);
                long over = at + (sent == null ? 0 : sent.size() * (1000L / sent.size()));
                while (android.os.SystemClock.uptimeMillis() < over && System.currentTimeMillis() < realEnd) {
                    Thread.sleep(5);
                }
            }
            if (android.os.SystemClock.uptimeMillis() - paced >= 250) {
                // the server's answers and the app's own threads keep pace with the video's clock
                paced = android.os.SystemClock.uptimeMillis();
                Thread.sleep(200);
            }
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return AppStart.until(done, 1);
    }

    /** The first view of type under view (itself included), or null. */
    static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The danmaku drawn on the video: those the shown danmaku views hold. */
    static java.util.List<String> drawn(DYVodActivity vod) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        master.flame.danmaku.ui.widget.DanmakuTextureView view = find(vod.findViewById(air.tv.douyu.comics.R.id.player_container), master.flame.danmaku.ui.widget.DanmakuTextureView.class);
        if (view != null && view.isShown() && view.getWidth() > 0) {
            find(view, texts);
        }
        return texts;
    }

    /** The danmaku texts the danmaku views under view hold. */
    public static void find(android.view.View view, java.util.List<String> texts) {
        if (view instanceof master.flame.danmaku.ui.widget.DanmakuTextureView) {
            master.flame.danmaku.danmaku.model.android.Danmakus danmakus = org.robolectric.util.ReflectionHelpers.getField(view, "danmakus");
            for (master.flame.danmaku.danmaku.model.BaseDanmaku item : danmakus.items()) {
                texts.add(String.valueOf(item.text));
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                find(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves a picture of a window of its own (a dialog's, a popup's: its root view) as target/jobs/name.png. */
    public static void picture(android.view.View screen, String name) throws Exception {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        java.io.File file = new java.io.File("target/jobs", name + ".png");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String text(android.app.Activity activity, int id) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }
}
