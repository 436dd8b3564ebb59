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
import localserver.LocalServer;
import tv.douyu.control.manager.danmuku.DanmuState;

import static org.junit.Assert.assertTrue;

/**
 * A message that another client of the danmaku server (here the danmaku replacement logged in as anchor_ben)
 * sends to the room shows in the room's chat list with the sender's name, in the three kinds of room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class, qualifiers = "h720dp") // a taller screen: the standard room's chat tab lies under the player and its overlay area
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatInJobTest {

    @Test
    public void anotherClientsMessageShowsInTheChatList() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity standard = RoomScreens.open(main, "Evening strategy cup");
        receives(standard, "1001", "chat-in-standard");
        fullScreenDanmaku(standard);
        receives(RoomScreens.open(main, "Acoustic covers"), "1004", "chat-in-vertical");
        receives(RoomScreens.open(main, "Late talk radio"), "1007", "chat-in-audio");
    }

    private static void receives(Activity room, String roomId, String picture) throws Exception {
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        JniDanmu other = new JniDanmu(room);
        JSONObject server = DanmakuServer.get().address();
        other.sendBatch(1, 0, 2, 0, new String[]{"other-device", "anchor_ben", "", roomId, "", "", "", "", "0", "0"}, new int[3]);
        other.sendGift(room, server.getString("ip"), server.getIntValue("port"), 0, 0);
        other.sendDanmu("Hello " + roomId + " from Ben", 0, 0, 0, 0, 0, 0L, 0L);

        assertTrue("the message is not in the chat list of " + roomId,
            AppStart.until(() -> RoomScreens.chatRows(room).contains("Ben: Hello " + roomId + " from Ben"), 20));
        assertTrue("the line shows not Ben's level", RoomScreens.chatImages(room, "Ben: Hello " + roomId + " from Ben")
            .contains(LocalServer.get().base + "/img/level1.png"));
        AppStart.settle(500);
        AppStart.picture(room, picture);
        other.release();
    }

    /** In full screen (landscape) another client's message scrolls as a danmaku on the full-screen danmaku layer. */
    private static void fullScreenDanmaku(Activity room) throws Exception {
        room.findViewById(air.tv.douyu.comics.R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(room);
        JniDanmu other = new JniDanmu(room);
        other.sendBatch(1, 0, 2, 0, new String[]{"other-device", "anchor_ben", "", "1001", "", "", "", "", "0", "0"}, new int[3]);
        other.sendGift(room, DanmakuServer.get().address().getString("ip"), DanmakuServer.get().address().getIntValue("port"), 0, 0);
        other.sendDanmu("Full screen hello", 0, 0, 0, 0, 0, 0L, 0L);
        android.view.View layer = HomeScreens.find(room.getWindow().getDecorView(),
            tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandNormalDanmaLayer.class);
        java.util.List<String> held = new java.util.ArrayList<>();
        assertTrue("the danmaku is not on the full-screen layer", AppStart.until(() -> {
            held.clear();
            tv.douyu.vod.VodOpen.find(layer, held);
            return layer.isShown() && held.contains("Full screen hello");
        }, 20));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // it scrolls in
        AppStart.picture(room, "danmaku-full-screen");
        other.release();
    }
}
