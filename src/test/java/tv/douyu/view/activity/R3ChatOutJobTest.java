package tv.douyu.view.activity;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;

import static org.junit.Assert.assertTrue;

/**
 * R3: logged in (A1), the user types a message in the vertical room's input and taps send: it goes to the
 * danmaku server and comes back into the room's chat list under the user's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class R3ChatOutJobTest {

    @Test
    public void aTypedMessageComesBackIntoTheChatList() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Acoustic covers");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));

        ((EditText) room.findViewById(R.id.input_sms)).setText("Hi from Anna");
        room.findViewById(R.id.btn_send).performClick();

        assertTrue("the message did not come back", AppStart.until(() -> RoomScreens.chatRows(room).contains("Anna: Hi from Anna"), 20));
        AppStart.picture(room, "R3-chat-out");
    }
}
