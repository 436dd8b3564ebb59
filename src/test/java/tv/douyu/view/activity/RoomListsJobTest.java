package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.player.gesture.PlayerGestureView;
import com.evmeto.player.widget.VideoView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.view.view.FansListView;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the portrait room 1004 the contribution tap opens the rank panel on the week's rank the danmaku
 * replacement sends (Milo, Juno, Tess), and a swipe to its last page shows the room's fans list; the room's goods
 * entry lists its shop's goods. In the standard room's full screen the line panel lists the lines, and a line chosen
 * there is the stream the player gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomListsJobTest {

    @Test
    public void theRankPanelShowsTheWeekRankAndTheFans() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Acoustic covers");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        AppStart.settle(1000);

        room.findViewById(R.id.tv_contribute_rank).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        View screen = panel.getWindow().getDecorView();
        assertTrue("the week rank is not shown", AppStart.until(() -> HomeScreens.text(screen, "Tess") != null, 10));
        VodOpen.picture(screen, "week-rank");

        // the user swipes the panel over to its fans page
        ViewPager pages = (ViewPager) screen.findViewById(R.id.main_vp);
        long time = SystemClock.uptimeMillis();
        float y = pages.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, pages.getWidth() * (0.9f - 0.16f * i), y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, pages.getWidth() * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FansListView fans = HomeScreens.find(screen, FansListView.class);
        assertTrue("the fans list is not shown", AppStart.until(() -> pages.getCurrentItem() == 2
                && HomeScreens.text(fans, "Juno") != null, 10));
        VodOpen.picture(screen, "room-lists-fans");

        // the room's shop (roomplay.json): its entry shows, and a tap lists the goods
        panel.dismiss();
        View shop = room.findViewById(R.id.shopping_control_layout);
        assertTrue("the goods entry is not shown", AppStart.until(() -> shop.getVisibility() == View.VISIBLE, 10));
        HomeScreens.press(shop);
        View goods = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the goods are not shown", AppStart.until(() -> HomeScreens.text(goods, "Capo for acoustic guitar") != null
                && HomeScreens.text(goods, "¥59.00") != null, 10));
        VodOpen.picture(goods, "goods");

        // line switch: in the standard room's full screen the line button opens the lines; Line 2 in HD goes to the player
        Activity standard = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the stream is not in the player", AppStart.until(() -> stream(standard).endsWith("/live/ws/1001_0.flv"), 20));
        standard.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(standard);
        AppStart.settle(500);
        TextView title = (TextView) standard.findViewById(R.id.view_player_topPanel_vedioTitle);
        assertTrue("the full screen shows no title", title.isShown() && title.getHeight() > 0 && "Evening strategy cup".contentEquals(title.getText()));
        HomeScreens.press(standard.findViewById(R.id.view_player_line));
        AppStart.settle(500);
        AppStart.picture(standard, "line-panel");
        HomeScreens.touch(HomeScreens.text((View) HomeScreens.text(standard, "Line 2").getParent(), "HD"));
        assertTrue("the chosen line is not in the player", AppStart.until(() -> stream(standard).endsWith("/live/tct/1001_2.flv"), 20));
        // a tap on the video brings the controls back; the settings button opens the settings panel with the danmaku
        // position and sleep time choices, and Top puts the danmaku at the top
        View video = HomeScreens.find(standard.getWindow().getDecorView(), PlayerGestureView.class);
        HomeScreens.tapAt(video, 200, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeScreens.press(standard.findViewById(R.id.view_player_config));
        assertTrue("the settings panel is not shown", AppStart.until(() -> HomeScreens.text(standard, "Whole screen") != null
                && HomeScreens.text(standard, "60 min") != null, 5));
        AppStart.picture(standard, "settings");
        HomeScreens.press(standard.findViewById(R.id.lp_top_rb));
        assertEquals("the danmaku are not put at the top", 8, tv.douyu.control.api.Config.getInstance(standard).getDanmakuPosition());
    }

    /** The stream url the room's player view was handed last. */
    private static String stream(Activity room) {
        return String.valueOf((Object) ReflectionHelpers.getField(HomeScreens.find(room.getWindow().getDecorView(), VideoView2.class), "uri"));
    }
}
