/*
 * Logs in and opens the followed-rooms page from the main screen, where two followed rooms must be
 * listed. It unfollows one through the list's long-press listener and the confirm dialog, checks
 * that only that room leaves the list, and then the back button must finish the page.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.evmeto.module.follow.R;
import com.evmeto.module.follow.followactivity.MyFollowActivity;

import static org.junit.Assert.assertTrue;

/** My subscriptions lists the followed rooms; unfollowing one (long press, confirm) takes it off the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFollowJobTest {

    @Test
    public void myFollowsListedAndOneUnfollowed() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        HomeScreens.tap(main, "我的关注");
        Activity mine = AppStart.next(main);
        assertTrue(mine instanceof MyFollowActivity);
        assertTrue("no followed rooms", AppStart.until(() -> HomeScreens.text(mine, "Late talk radio") != null, 20));
        assertTrue(HomeScreens.text(mine, "Night racing league") != null);

        View row = HomeScreens.row(HomeScreens.text(mine, "Late talk radio"));
        ListView list = (ListView) row.getParent();
        // The long-press listener is called directly with the row's own list position, as a real
        // long press would report it; 0 is passed as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by the module's confirm string, so a change to that string
        // changes what is tapped.
        HomeScreens.text(confirm.getWindow().getDecorView(), mine.getString(R.string.follow_mod_follow_confirm)).performClick();
        assertTrue("still listed", AppStart.until(() -> HomeScreens.text(mine, "Late talk radio") == null, 20));
        // The other room must still be listed, so only the chosen row was removed.
        assertTrue(HomeScreens.text(mine, "Night racing league") != null);
        AppStart.picture(mine, "my-follow");
        HomeScreens.press(mine.findViewById(R.id.back_btn));
        assertTrue(mine.isFinishing());
    }
}
