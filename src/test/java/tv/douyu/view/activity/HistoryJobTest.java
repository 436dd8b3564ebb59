/*
 * Drives the app under Robolectric: two rooms are watched in turn from the Live tab, then the
 * watch history is opened from the fourth bottom tab. The test checks that both titles appear with
 * the later room above the earlier one. It then clears the list through its confirm dialog and
 * checks that both titles are gone. The helper watch opens a room, waits for the room's number to
 * show, and returns to the main screen.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.evmeto.module.history.R;
import com.evmeto.module.history.activity.LiveHistoryActivity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rooms watched are listed newest first; clear empties the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryJobTest {

    @Test
    public void roomsWatchedNewestFirstThenCleared() throws Exception {
        MainActivity main = AppStart.toMain();
        // the user watches two rooms from the Live tab, one after the other, then opens the history from the User tab
        watch(main, "Tower defence marathon", "1002");
        // Watched second, so this room must be the newest entry.
        watch(main, "Late talk radio", "1007");
        main.tabs_rg.getItemView(3).performClick();
        HomeScreens.tap(main, "观看历史");
        Activity history = AppStart.next(main);
        assertTrue(history instanceof LiveHistoryActivity);
        assertTrue("no history", AppStart.until(() -> HomeScreens.text(history, "Tower defence marathon") != null, 20));
        TextView newest = HomeScreens.text(history, "Late talk radio");
        TextView older = HomeScreens.text(history, "Tower defence marathon");
        // getLocationInWindow fills x then y, so index 1 compares heights; a smaller y sits higher
        // on the screen.
        int[] a = new int[2];
        int[] b = new int[2];
        newest.getLocationInWindow(a);
        older.getLocationInWindow(b);
        assertTrue("newest first", a[1] < b[1]);
        AppStart.picture(history, "history");

        history.findViewById(R.id.btn_right).performClick();
        // Lets the confirm dialog show before ShadowDialog reads the latest one.
        AppStart.settle(300);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // The OK button lives in the dialog's own window, not the activity's, so it is searched
        // under the dialog's decor view.
        HomeScreens.text(confirm.getWindow().getDecorView(), history.getString(R.string.his_dialog_ok)).performClick();
        assertTrue("not cleared", AppStart.until(() -> HomeScreens.text(history, "Tower defence marathon") == null, 20));
        // Both rows go in one clear, so once the older title is gone a single check suffices.
        assertNull(HomeScreens.text(history, "Late talk radio"));
    }

    /** Opens the room from the Live tab, waits for its number to show, and goes back. */
    private static void watch(MainActivity main, String room, String number) throws Exception {
        Activity shown = RoomScreens.open(main, room);
        assertTrue("the room did not show", AppStart.until(() -> HomeScreens.text(shown, number) != null, 20));
        shown.onBackPressed();
        AppLogin.backTo(main);
    }
}
