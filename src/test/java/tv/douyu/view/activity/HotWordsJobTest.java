package tv.douyu.view.activity;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Hot words: logged in, in the standard room's full screen (landscape), the input bar's hot words button opens the
 * hot-words panel with the words the json config gives the room's category; a tap on one sends it as chat, and it
 * comes back into the room's chat list under the user's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotWordsJobTest {

    @Test
    public void aHotWordIsSentAsChat() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Tower defence marathon");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        room.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(room);
        AppStart.settle(300);

        room.findViewById(R.id.hotword).performClick();
        AppStart.settle(500);
        ListView words = (ListView) room.findViewById(R.id.hotword_lv);
        assertEquals(3, words.getAdapter().getCount());
        assertEquals("Nice build!", words.getAdapter().getItem(0));

        words.performItemClick(words.getChildAt(1), 1, words.getItemIdAtPosition(1));
        assertTrue("the hot word did not come back", AppStart.until(() -> RoomScreens.chatRows(room).contains("Anna: GG"), 20));
        AppStart.picture(room, "hot-words");
    }
}
