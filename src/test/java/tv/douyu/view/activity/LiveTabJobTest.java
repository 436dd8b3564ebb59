package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.nf.fragment.HomeRecoFragment;
import tv.douyu.view.activity.webview.H5WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Live tab lists the server's rooms; a finger's pull reloads them (a renamed room's new title); a tap opens the
 * room; the hot section's More opens the page of all live rooms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTabJobTest {

    @Test
    public void liveTabListsRoomsRefreshesAndOpensOne() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(1).performClick();
        assertTrue("no rooms on the Live tab", AppStart.until(() -> HomeScreens.text(main, "Tower defence marathon") != null, 20));
        assertNotNull(HomeScreens.text(main, "Tournaments"));

        // the banner at the top shows its slides' pictures; a tap on the shown one opens its target
        SliderLayout banner = HomeScreens.find(main.getWindow().getDecorView(), SliderLayout.class);
        banner.stopAutoCycle(); // held still, as under a finger: the slide shown is the current one
        View[] shown = new View[1];
        assertTrue("the banner shows no picture", AppStart.until(() -> (shown[0] = shownSlide(banner)) != null, 20));
        String slide = banner.getCurrentSlider().getDescription();
        AppStart.picture(main, "live-banner");
        HomeScreens.press(shown[0]);
        Intent target = shadowOf(main).getNextStartedActivity();
        assertNotNull("the slide opened nothing", target);
        if (slide.equals("Season events")) {
            assertEquals(H5WebActivity.class.getName(), target.getComponent().getClassName());
        } else {
            assertEquals(slide.startsWith("Acoustic") ? MobilePlayerActivity.class.getName() : PlayerActivity.class.getName(), target.getComponent().getClassName());
            assertEquals(slide.startsWith("Acoustic") ? "1004" : "1001", target.getStringExtra("roomId"));
        }

        // the room is renamed on the server; a finger pulls the list down past the refresh header and lets go
        LocalServer.get().store.room("1002").put("room_name", "Tower defence finals");
        HomeRecoFragment reco = HomeScreens.fragment(main, HomeRecoFragment.class);
        long time = SystemClock.uptimeMillis();
        float x = reco.mRefreshLayout.getWidth() / 2f;
        reco.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 300; y += 20) {
            reco.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        reco.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 320, MotionEvent.ACTION_UP, x, 300, 0));
        assertTrue("the pull did not reload the list", AppStart.until(() -> HomeScreens.text(main, "Tower defence finals") != null, 20));
        assertTrue("the refresh never ended", AppStart.until(() -> !reco.mRefreshLayout.isRefreshing(), 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refresh header closes
        android.widget.TextView renamed = HomeScreens.text(main, "Tower defence finals");
        renamed.requestRectangleOnScreen(new android.graphics.Rect(0, 0, renamed.getWidth(), renamed.getHeight()), true); // the list scrolls to it
        AppStart.picture(main, "live-tab");

        HomeScreens.tap(main, "Tower defence finals");
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("roomId"));

        // the hot section's More: the page of every category's live rooms, hottest first
        HomeScreens.tap((View) HomeScreens.text(main, "最热").getParent(), "More");
        android.app.Activity hot = AppStart.next(main);
        assertEquals(tv.douyu.nf.activity.ComicsAllLiveActivity.class, hot.getClass());
        assertTrue("the hot page lists no rooms", AppStart.until(() -> HomeScreens.text(hot, "Evening strategy cup") != null
            && HomeScreens.text(hot, "Acoustic covers") != null && HomeScreens.text(hot, "Night racing league") != null, 20));
        AppStart.picture(hot, "hot-more");
    }

    /** The banner's slide on screen (the cycle's scroll between two slides let run), once its picture (not the placeholder shape) is drawn with a size; else null. */
    private static View shownSlide(SliderLayout banner) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ViewGroup pager = HomeScreens.find(banner, ViewPagerEx.class);
        pager.computeScroll(); // as a drawn frame does: a scroll to the next slide that the cycle began goes on, until it ends
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i);
            ImageView picture = (ImageView) slide.findViewById(R.id.slider_image);
            if (slide.getLeft() == pager.getScrollX() && picture.getDrawable() instanceof BitmapDrawable
                    && picture.getWidth() > 0 && picture.getHeight() > 0) {
                return slide;
            }
        }
        return null;
    }
}
