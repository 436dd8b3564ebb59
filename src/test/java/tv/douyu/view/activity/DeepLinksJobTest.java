package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.outlayer.DYVodDetailLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity handed a link for a room, a video and a web page opens that screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinksJobTest {

    @Test
    public void linksOpenTheRoomTheVideoAndThePage() throws Exception {
        MainActivity main = AppStart.toMain();

        Activity room = open(main, "dyapp://open?type=4&room_id=1003");
        assertTrue(room instanceof PlayerActivity);
        // HomeScreens.text gives null until a view reading 房号:1003 appears, so polling waits until
        // the room shows its number.
        assertTrue("the room does not show", AppStart.until(() -> HomeScreens.text(room, "房号:1003") != null, 20));
        HomeScreens.tap(room, "Anchor");
        assertTrue("no anchor tab", AppStart.until(() -> HomeScreens.text(room, "Night racing league") != null, 20));
        AppStart.picture(room, "deep-link-room");

        Activity video = open(main, "dyapp://open?type=5&room_id=v5002&isVertical=0");
        assertTrue(video instanceof DYVodActivity);
        // the title on the opened video's details (the related list shows other videos' titles too)
        assertTrue("the video does not show", AppStart.until(() -> HomeScreens.text(HomeScreens.find(video.getWindow().getDecorView(), DYVodDetailLayer.class), "Night racing: best overtakes") != null, 20));
        AppStart.picture(video, "deep-link-video");

        String page = LocalServer.get().base + "/h5/home/active";
        // Uri.encode escapes the page's own ':', '/' and '?' so they do not split the outer link's
        // query, and the url parameter decodes back to page.
        Activity web = open(main, "dyapp://open?type=2&url=" + Uri.encode(page));
        assertTrue(web instanceof H5WebActivity);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so equality shows
        // the link's url reached the web view unchanged.
        assertEquals(page, shadowOf((WebView) web.findViewById(com.evmeto.game.R.id.webView)).getLastLoadedUrl());
        AppStart.picture(web, "deep-link-web");
    }

    /** Hands MainActivity the link as the system does, and returns the screen it started. */
    private static Activity open(MainActivity main, String link) throws Exception {
        // Re-delivering to the same MainActivity keeps one main screen across all three links.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        AppStart.settle(200);
        return AppStart.next(main);
    }
}
