package tv.douyu.view.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import air.tv.douyu.comics.R;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.ValentineActiveManager;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's love-song duet: logged in, in the portrait room 1004 while the event runs, Anna sends the room's
 * love-song gift (Bouquet): the room's duet starts, its song's lyrics show after the prelude, and the lines of her
 * part (her sex, the lyric's status 2) are hers to sing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveSongJobTest {

    @Test
    public void theLoveSongGiftStartsADuetWhoseLyricsShow() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Acoustic covers");
        assertTrue("the room or the event's config did not load", AppStart.until(() -> DanmuState.isConnected()
                && LPGiftManager.getInstance(room).getGiftMap().size() > 0 && ValentineActiveManager.getInstance().isActive(), 20));

        room.findViewById(R.id.gift_control_layout).performClick();
        AppStart.settle(1000);
        ((View) GiftJobTest.shown(room, "Bouquet").getParent()).performClick();
        room.findViewById(R.id.send_gift).performClick();
        assertTrue("no duet started", AppStart.until(((AbsPlayerActivity) room)::isDueting, 10));
        room.onBackPressed(); // the back key closes the gift panel
        AppStart.settle(300);
        HomeScreens.press(room.findViewById(R.id.chat_control_widget)); // she opens the input to sing her line

        // the 10 s prelude and the first lyric (4 s) pass: the second lyric, Anna's
        assertTrue("the lyric is not shown", AppStart.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return GiftJobTest.shown(room, "I saw its light too") != null;
        }, 30));
        AppStart.picture(room, "love-song-duet");
        // she sings her line: it goes out as the song's lyric and comes back into the chat
        assertTrue(((AbsPlayerActivity) room).isLyricValid("I saw its light too"));
        ((EditText) room.findViewById(R.id.input_sms)).setText("I saw its light too");
        HomeScreens.press(room.findViewById(R.id.btn_send));
        assertTrue("the line did not come back", AppStart.until(() -> RoomScreens.chatRows(room).contains("Anna: I saw its light too"), 10));
    }
}
