package tv.douyu.view.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.search.view.HeaderGridView;
import com.evmeto.player.widget.VideoView2;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A viewer's part in the broadcasting jobs' tests: a live show found by search and opened, followed, sent a gift, left. */
public final class LiveViewer {

    private LiveViewer() {
    }

    /** The Live tab's search, keyword searched, a tap on the room named name among the results: returns the room's screen. */
    public static Activity openFromSearch(MainActivity main, String keyword, String name) throws Exception {
        HomeScreens.press(main.tabs_rg.getItemView(1));
        AppStart.settle(500);
        HomeScreens.press(main.findViewById(R.id.ll_search));
        Activity search = AppStart.next(main);
        EditText text = (EditText) search.findViewById(R.id.txt_search);
        text.setText(keyword);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the user scrolls down the results to the room
        assertTrue(name + " is not found", AppStart.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            HeaderGridView results = HomeScreens.find(search.getWindow().getDecorView(), HeaderGridView.class);
            if (results != null && results.getCount() > 0) {
                results.setSelection(results.getCount() - 1);
            }
            return HomeScreens.text(search, name) != null;
        }, 20));
        HeaderGridView results = HomeScreens.find(search.getWindow().getDecorView(), HeaderGridView.class);
        int position = results.getPositionForView(HomeScreens.text(search, name));
        results.performItemClick(results.getChildAt(position - results.getFirstVisiblePosition()), position, results.getItemIdAtPosition(position));
        return AppStart.next(search);
    }

    /** Whether the room's player was handed url, once the window gives the video view its surface. */
    public static boolean plays(Activity room, String url) throws InterruptedException {
        VideoView2 video = RoomScreens.surface(room);
        return AppStart.until(() -> {
            IjkMediaPlayer player = ReflectionHelpers.getField(video.getPlayerManager(), "player");
            return player != null && url.equals(player.getDataSource());
        }, 20);
    }

    /**
     * Once the room's member info came: in the standard room's full screen (its title shown), the follow button, then from
     * the landscape gift panel a Cheer (shown at 0.06 yuchi: her 500 yuchi drop to 499.94) and a Fish ball (shown at 100
     * yuwan, sent over the danmaku connection: her 500 yuwan drop to 400).
     */
    public static void followAndSendGifts(Activity room, String title) throws Exception {
        assertTrue("the room did not connect", AppStart.until(() -> DanmuState.isConnected()
            && ReflectionHelpers.getField(((PlayerActivity) room).mLiveEventManager, "memberInfo") != null
            && LPGiftManager.getInstance(room).getGiftMap().size() > 0, 20));
        room.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(room);
        AppStart.settle(500);
        assertTrue("the full screen shows no title", HomeScreens.text(room.findViewById(R.id.view_player_topPanel_vedioTitle), title).getHeight() > 0);
        HomeScreens.press(room.findViewById(R.id.tv_follow_status));
        JSONObject user = LocalServer.get().store.userOfToken(UserInfoManger.getInstance().getTokenString());
        List<String> follows = LocalServer.get().store.followsOf(user);
        assertTrue("the room is not followed", AppStart.until(() -> follows.contains(RoomInfoManager.getInstance().getRoomId()), 10));
        HomeScreens.press(room.findViewById(R.id.btn_gift_land));
        AppStart.settle(1000);
        View panel = HomeScreens.find(room.getWindow().getDecorView(), LPGiftPanelLandLayer.class);
        View cheer = (View) GiftJobTest.shown(room, "Cheer").getParent();
        assertTrue("the Cheer's price is not shown", HomeScreens.text(cheer, "0.06 Yuchi") != null);
        HomeScreens.press(cheer);
        HomeScreens.press(panel.findViewById(R.id.send_gift));
        assertTrue("the yuchi shown did not drop by 0.06", AppStart.until(() -> GiftJobTest.shown(room, "499.94") != null, 10));
        assertEquals("499.94", user.getString("gold"));
        View fishBall = (View) GiftJobTest.shown(room, "Fish ball").getParent();
        assertTrue("the Fish ball's price is not shown", HomeScreens.text(fishBall, "100 Yuwan") != null);
        HomeScreens.press(fishBall);
        HomeScreens.press(panel.findViewById(R.id.send_gift));
        assertTrue("the yuwan shown did not drop by 100", AppStart.until(() -> GiftJobTest.shown(room, "400") != null, 10));
        assertEquals("400", user.getString("gold1"));
    }

    /** The back key closes the gift panel, leaves the full screen, then the room; the system pauses, stops, destroys it. */
    /** The user's phone sends the room a Cheer (gift 192, 0.06 yuchi) through the server. */
    public static void cheer(String username, String roomId) throws Exception {
        localserver.Store store = LocalServer.get().store;
        new java.net.URL(LocalServer.get().base + "/api/v1/sendGift?room_id=" + roomId + "&id=192&token="
            + store.newToken(localserver.Store.find(store.users, "username", username))).openStream().close();
    }

    public static void leave(Activity room) throws Exception {
        for (int i = 0; i < 3 && !room.isFinishing(); i++) {
            room.onBackPressed();
            AppStart.settle(300);
            RoomScreens.turn(room);
        }
        assertTrue("the room stays", room.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(room);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
        AppStart.settle(500);
    }
}
