package tv.douyu.view.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.x.JniDanmu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import localserver.DanmakuServer;
import tv.douyu.control.manager.danmuku.DanmuState;

import static org.junit.Assert.assertTrue;

/**
 * R2: a message that another client of the danmaku server (here the danmaku replacement logged in as anchor_ben)
 * sends to the room shows in the room's chat list with the sender's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class R2ChatInJobTest {

    @Test
    public void anotherClientsMessageShowsInTheChatList() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));

        JniDanmu other = new JniDanmu(room);
        JSONObject server = DanmakuServer.get().address();
        other.sendBatch(1, 0, 2, 0, new String[]{"other-device", "anchor_ben", "", "1001", "", "", "", "", "0", "0"}, new int[3]);
        other.sendGift(room, server.getString("ip"), server.getIntValue("port"), 0, 0);
        other.sendDanmu("Hello from Ben", 0, 0, 0, 0, 0, 0L, 0L);

        assertTrue("the message is not in the chat list",
            AppStart.until(() -> RoomScreens.chatRows(room).contains("Ben: Hello from Ben"), 20));
        AppStart.settle(1000);
        AppStart.picture(room, "R2-chat-in");
        other.release();
    }
}
