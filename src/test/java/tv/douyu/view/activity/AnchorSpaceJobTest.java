package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.view.dialog.AnchorInfoDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anchor's space (issue 75, part 3): in Dara's room (1004) the anchor's avatar opens her card, whose 主页 opens her
 * space, with her name and her profile (资料); the space shows her live (issue 79), and its living bar opens her room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorSpaceJobTest {

    @Test
    public void theCardsHomepageOpensTheAnchorsSpace() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Acoustic covers");
        HomeScreens.press(room.findViewById(R.id.live_avatar_iv));
        assertTrue("the anchor's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof AnchorInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        Dialog card = ShadowDialog.getLatestDialog();
        HomeScreens.tap(card.getWindow().getDecorView(), "主页");
        Activity space = AppStart.next(room);
        TextView name = space.findViewById(R.id.zone_card_username);
        assertTrue("Dara's space is not shown", AppStart.until(() -> "Dara".contentEquals(name.getText()) && name.isShown(), 15));
        assertTrue("Dara's profile is not shown", AppStart.until(() -> HomeScreens.text(space, "粉丝勋章") != null, 15));
        ImageView living = space.findViewById(R.id.zone_living_icon);
        assertTrue("Dara's space does not show her live", AppStart.until(() -> living.isShown() && living.getWidth() > 0
            && shadowOf(living.getDrawable()).getCreatedFromResId() == R.drawable.yb_zone_living_btn, 15));
        assertTrue(space.findViewById(R.id.zone_living_animation).isShown());
        AppStart.picture(space, "R-anchor-space");
        HomeScreens.press(living);
        Activity again = AppStart.next(space);
        assertTrue(again instanceof MobilePlayerActivity);
        assertTrue("her room's number is not shown", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(again, "房间号:1004")), 20));
        assertTrue("her room does not play her stream", LiveViewer.plays(again, LocalServer.get().base + "/live/ws/1004_0.flv"));
        AppStart.picture(again, "R-anchor-space-room");
    }
}
