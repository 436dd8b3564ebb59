package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import tv.douyu.view.dialog.AnchorInfoDialog;

import static org.junit.Assert.assertTrue;

/**
 * The anchor's space (issue 75, part 3): in Dara's room (1004) the anchor's avatar opens her card, whose 主页 opens her
 * space, with her name and her profile (资料).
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
        AppStart.picture(space, "R-anchor-space");
    }
}
