package tv.douyu.view.activity;

import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** H9: MainActivity handed a link for a room, a video and a web page opens that screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H9DeepLinksJobTest {

    @Test
    public void linksOpenTheRoomTheVideoAndThePage() throws Exception {
        MainActivity main = AppStart.toMain();

        Intent room = open(main, "dyapp://open?type=4&room_id=1003");
        assertEquals(PlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1003", room.getStringExtra("roomId"));

        Intent video = open(main, "dyapp://open?type=5&room_id=v5002&isVertical=0");
        assertEquals(DYVodActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v5002", video.getStringExtra("vid"));

        String page = LocalServer.get().base + "/h5/events.html";
        Intent web = open(main, "dyapp://open?type=2&url=" + Uri.encode(page));
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        AppStart.picture(Robolectric.buildActivity(H5WebActivity.class, web).setup().get(), "H9-deep-link-web");
    }

    /** Hands MainActivity the link as the system does, and returns the screen it started. */
    private static Intent open(MainActivity main, String link) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        AppStart.settle(200);
        return shadowOf(main).getNextStartedActivity();
    }
}
