package tv.douyu.view.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import air.tv.douyu.comics.R;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged in, in the standard room 1001, the lottery the server starts a moment after the room's first
 * entry shows in the user's lottery layer; a tap on it opens its conditions, "join" sends its command as
 * danmaku, and at its draw (watched in full screen) the result dialog tells Anna, the one who joined, she won.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryJobTest {

    @Test
    public void joinsTheRoomsLotteryAndSeesItsResult() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        // the screen draws its first frames, which set up its chat tab (and the lottery layer in it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        // the layer shows a command lottery a random moment (up to two seconds) after it starts: the main looper's clock goes on
        for (int i = 0; i < 20 && !lotteryShown(room); i++) {
            AppStart.settle(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue("no lottery in the user's lottery layer", lotteryShown(room));
        AppStart.picture(room, "lottery");

        // a tap on it opens its conditions (a tap too soon after the last one is dropped: the user taps again)
        for (int i = 0; i < 3 && conditionsShown(room) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            room.findViewById(R.id.rl_userlotview).performClick();
            for (int j = 0; j < 8 && conditionsShown(room) == null; j++) {
                AppStart.settle(500);
            }
        }
        assertNotNull("the lottery's conditions are not shown", conditionsShown(room));
        VodOpen.picture(conditions(room).getDialog().getWindow().getDecorView(), "lottery-conditions");
        // its join-fans button opens the anchor's fans group
        java.util.List<Bridge> bridges = new java.util.ArrayList<>();
        rx.Subscription watch = BridgeRxBus.getInstance().toObservable(Bridge.class).subscribe(bridges::add);
        HomeScreens.text(conditions(room).getDialog().getWindow().getDecorView(), "加入粉丝团").performClick();
        watch.unsubscribe();
        String owner = RoomInfoManager.getInstance().getOwnerUid();
        assertTrue("the join-fans button did not open the anchor's fans group", !owner.isEmpty() && bridges.stream()
                .anyMatch(b -> b.type == BridgeConst.START_FANS_GROUP_LIST && owner.equals(b.userId)));
        View join = HomeScreens.text(conditions(room).getDialog().getWindow().getDecorView(), "参与抽奖");
        assertTrue("the join button's word is clipped", join != null && ((android.widget.TextView) join).getLineCount() == 1);
        join.performClick();
        assertTrue("the command was not sent", AppStart.until(() -> RoomScreens.chatRows(room).contains("Anna: Go Ada!"), 10));

        // the user watches on in full screen, where the draw's result shows
        room.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(room);
        AppStart.settle(300);
        // its controls show the lottery too (a command lottery up to two seconds late), with the time it has left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View fullLottery = HomeScreens.find(room.getWindow().getDecorView(), LPLandscapeControlLayer.class).findViewById(R.id.rl_userlotview);
        assertTrue("the full screen's lottery shows no time left", HomeScreens.text(fullLottery, ":") != null && HomeScreens.text(fullLottery, "00:00") == null);
        assertTrue("no result", AppStart.until(() -> result(room) != null && result(room).getDialog() != null
                && HomeScreens.text(result(room).getDialog().getWindow().getDecorView(), "Headphones") != null, 40));
        assertNotNull("Anna, the one who joined, did not win", HomeScreens.text(result(room).getDialog().getWindow().getDecorView(), "恭喜你中奖了"));
        VodOpen.picture(result(room).getDialog().getWindow().getDecorView(), "lottery-result");
    }

    private static boolean lotteryShown(Activity room) {
        View entry = room.findViewById(R.id.rl_userlotview);
        // shown with a size and its countdown (mm:ss)
        return entry != null && entry.isShown() && entry.getHeight() > 0 && HomeScreens.text(entry, ":") != null;
    }

    /** The lottery's conditions dialog when it shows the lottery's command, else null. */
    private static View conditionsShown(Activity room) {
        DialogFragment conditions = conditions(room);
        return conditions == null || conditions.getDialog() == null ? null
                : HomeScreens.text(conditions.getDialog().getWindow().getDecorView(), "Go Ada!");
    }

    private static DialogFragment result(Activity room) {
        return (DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("ulrDialog");
    }

    private static DialogFragment conditions(Activity room) {
        return (DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("uldialog");
    }
}
