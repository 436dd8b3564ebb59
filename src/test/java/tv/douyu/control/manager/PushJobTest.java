/*
 * Runs tapped pushes through the real app, starting from its main screen. PushEmptyActivity gets a
 * jump URL and is expected to finish and open it in a web page. MipushActivity gets a payload
 * whose custom JSON names a room, and the player it starts must show that room and its anchor. A
 * second MipushActivity gets a plain-text custom and must only close. AppStart and HomeScreens
 * drive the screens, wait on conditions and take pictures.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.android.umeng.MipushActivity;
import localserver.LocalServer;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushEmptyActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapped pushes open what they name: one through PushEmptyActivity naming a page of the
 * replacement, one through MipushActivity (the vendor SDK hands it the payload's body) naming a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushJobTest {

    @Test
    public void tappedPushesOpenWhatTheyName() throws Exception {
        MainActivity main = AppStart.toMain();
        // The jump target is a page on the local test server, so the web view can load it.
        String page = LocalServer.get().base + "/h5/home/active";
        Intent tap = new Intent(main, PushEmptyActivity.class).putExtra("msgType", "3").putExtra("jump", page)
            .putExtra("ticker", "New activities");
        // setup runs the full lifecycle, during which the activity starts the next screen.
        Activity push = Robolectric.buildActivity(PushEmptyActivity.class, tap).setup().get();
        assertTrue(push.isFinishing());
        H5WebActivity web = (H5WebActivity) AppStart.next(push);
        // The web view's last loaded URL must be exactly the jump extra.
        assertEquals(page, shadowOf((WebView) web.findViewById(com.evmeto.game.R.id.webView)).getLastLoadedUrl());
        AppStart.picture(web, "push-page");

        MipushActivity mipush = Robolectric.buildActivity(MipushActivity.class, new Intent(main, MipushActivity.class)).setup().get();
        // The payload nests JSON. The "custom" field is an escaped JSON string holding msg_type
        // "1" and room_id "1001", which are the fields that name the room.
        mipush.onMessage(new Intent().putExtra("body",
            "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"Live now\",\"text\":\"anchor_ben is live\","
                + "\"after_open\":\"go_custom\",\"custom\":\"{\\\"msg_type\\\":\\\"1\\\",\\\"room_id\\\":\\\"1001\\\"}\"}}"));
        Intent room = shadowOf(mipush).getNextStartedActivity();
        // Started intents without a component are skipped until one names an activity class.
        while (room.getComponent() == null) {
            // what the vendor SDK's own click handling started
            room = shadowOf(mipush).getNextStartedActivity();
        }
        // the room it names opens and shows
        Activity shown = Robolectric.buildActivity(Class.forName(room.getComponent().getClassName()).asSubclass(Activity.class), room).setup().get();
        assertTrue(shown instanceof PlayerActivity);
        // The room screen must show "房号:1001" (the room number) before AppStart.until gives up,
        // with a limit of 20.
        assertTrue("the room does not show", AppStart.until(() -> HomeScreens.text(shown, "房号:1001") != null, 20));
        // Tapping the "Anchor" tab must show the anchor "Ada".
        HomeScreens.tap(shown, "Anchor");
        assertTrue("no anchor", AppStart.until(() -> HomeScreens.text(shown, "Ada") != null, 20));
        AppStart.picture(shown, "push-room");

        // a push whose custom is plain text opens nothing, and its screen closes
        MipushActivity text = Robolectric.buildActivity(MipushActivity.class, new Intent(main, MipushActivity.class)).setup().get();
        text.onMessage(new Intent().putExtra("body",
            "{\"msg_id\":\"m2\",\"display_type\":\"notification\",\"body\":{\"title\":\"Tonight\",\"text\":\"Cup final at eight\","
                + "\"after_open\":\"go_custom\",\"custom\":\"Cup final at eight\"}}"));
        assertTrue(text.isFinishing());
    }
}
