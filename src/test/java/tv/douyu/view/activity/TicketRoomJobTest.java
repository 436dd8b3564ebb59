/*
 * Drives the ticket room end to end under Robolectric. It opens the main screen, enters a room as
 * a visitor and logs in through the login choice dialog, then checks the try-watch from offer to
 * end. One room activity carries the state throughout. Its ticketManager reports not playable
 * before the try-watch, playable while it runs, and not playable after the main looper's clock
 * passes the two minutes. The last steps hand ticket errors straight to the room's listener, so
 * the exit tip is reached without the server.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.os.Looper;

import com.evmeto.module.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;
import tv.douyu.control.manager.UserInfoManger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ticket room: a visitor's 购票 asks for the login; logged in there, the viewer without the ticket is offered the
 * try-watch, plays the ticket stream for its time, then gets the end tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketRoomJobTest {

    @Test
    public void aTicketRoomOffersTheTryWatchAndEndsItWithItsCountdown() throws Exception {
        MainActivity main = AppStart.toMain();
        MobilePlayerActivity room = (MobilePlayerActivity) RoomScreens.open(main, "Mountain walk live");
        assertTrue("no visitor's ticket tip", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(room, "购票")), 20));
        AppStart.picture(room, "ticket-room-visitor");
        HomeScreens.tap(room, "购票");
        Activity choice = AppLogin.choiceShown(room, "ticket-room-visitor-login");
        // The account-password path is tapped inside the choice dialog's own window, because the
        // dialog's views are not part of the activity's view tree.
        HomeScreens.tap(AppLogin.choiceDialog(choice).getDialog().getWindow().getDecorView(), "账号密码登录");
        LoginActivity account = (LoginActivity) AppStart.next(choice);
        AppLogin.type(account, "viewer_anna", "anna-pass-1");
        // Both conditions must hold before the room is checked again: the login state is set and
        // the login screen is closing back to the room.
        assertTrue(AppStart.until(() -> UserInfoManger.getInstance().isLogin() && account.isFinishing(), 20));
        assertTrue("no try-watch tip", AppStart.until(() -> HomeScreens.text(room, "免费试看2分钟") != null, 20));
        // Logged in but holding no ticket, the viewer cannot play yet; only the try-watch can
        // change that.
        assertFalse(room.ticketManager.isPlayable());
        assertTrue("the buy button has no word", HomeScreens.whole(HomeScreens.text(room, "购票")));
        AppStart.picture(room, "ticket-room");

        HomeScreens.tap(room, "免费试看2分钟");
        // After the try-watch tap, the room's video URL must equal this local-server stream
        // exactly.
        String ticketStream = LocalServer.get().base + "/live/ws/1005_ticket.flv";
        assertTrue(AppStart.until(() -> ticketStream.equals(room.getVideoUrl()), 10));
        assertTrue(room.ticketManager.isPlayable());

        // Advances the main looper's clock 121 seconds, one past the two minutes of the try-watch,
        // so the countdown runs out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue("no try-watch end tip", AppStart.until(() -> HomeScreens.text(room, "退出") != null, 10));
        // Playability ends together with the countdown.
        assertFalse(room.ticketManager.isPlayable());
        AppStart.picture(room, "ticket-room-end");

        // The buy tip hides 退出; a try-watch end tip after it shows it again, and it leaves the room.
        String ticket = "{\"id\":\"1005\",\"show_start\":\"1700000000\",\"show_end\":\"1700003600\"}";
        room.ticketListener.onTicketError(110013, ticket);
        // The same ticket JSON goes with both codes; only their order sets which tip is shown
        // last.
        room.ticketListener.onTicketError(110015, ticket);
        assertTrue("no way out of the try-watch end tip", HomeScreens.text(room, "退出") != null);
        HomeScreens.tap(room, "退出");
        assertTrue(room.isFinishing());
    }
}
