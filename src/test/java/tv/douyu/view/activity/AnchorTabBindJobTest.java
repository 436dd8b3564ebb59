/*
 * A Robolectric test that drives the real app through the shared helpers in a fixed order:
 * AppStart boots to MainActivity, AppLogin signs the user in, then RoomScreens and HomeScreens
 * move through the room by view lookups and taps. Each step polls with AppStart.until before
 * reading views, so asynchronous loads and dialogs have time to appear.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.localbridge.widget.DyMobileBindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * For a user with no bound phone (Dora): in Ada's room, the Anchor tab's 鱼吧 shows 发帖, which asks her to bind a phone
 * (the dialog's bind button, its tip and its close); the bind button opens the app's phone binding page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorTabBindJobTest {

    @Test
    public void postingWithoutAPhoneOpensTheBinding() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_dora", "dora-pass-3");
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        ViewGroup card = (ViewGroup) RoomScreens.anchorCard(room);
        HomeScreens.tap(card.getChildAt(card.getChildCount() - 1), "鱼吧"); // the list's tab, below the card's own 鱼吧
        ImageView post = room.findViewById(R.id.post);
        // A non-null drawable means the icon image has actually loaded, not just that the view was
        // laid out.
        assertTrue("no 发帖 to press", AppStart.until(() -> HomeScreens.whole(post) && post.getDrawable() != null, 10));
        AppStart.picture(room, "anchor-tab-post");

        HomeScreens.press(post);
        // Checking isShowing as well means a dialog that was created but never shown does not
        // pass.
        assertTrue("the bind dialog did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof DyMobileBindDialog
            && ShadowDialog.getLatestDialog().isShowing(), 10));
        // Read once after the wait; every later lookup uses this same dialog instance.
        Dialog bind = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.bind_mobile_btn, R.id.tv_bind_dialog_tips}) {
            TextView word = bind.findViewById(id);
            // The id is turned into its resource name so a failure says which of the two views is
            // missing or empty.
            assertTrue("no word shown whole: " + room.getResources().getResourceEntryName(id), HomeScreens.whole(word) && word.length() > 0);
        }
        assertNull("the prompt tells of a registration", HomeScreens.text(bind.getWindow().getDecorView(), "注册成功"));
        ImageView close = bind.findViewById(R.id.close_btn);
        assertTrue("no close", HomeScreens.whole(close) && close.getDrawable() != null);
        VodOpen.picture(bind.getWindow().getDecorView(), "bind-dialog");
        HomeScreens.press(bind.findViewById(R.id.bind_mobile_btn));
        // AppStart.next builds the activity from the intent that room (or the application) last
        // started, and fails if none was started.
        Activity binding = AppStart.next(room);
        assertTrue(binding instanceof MobileBindActivity);
        AppStart.picture(binding, "bind-page");
    }
}
