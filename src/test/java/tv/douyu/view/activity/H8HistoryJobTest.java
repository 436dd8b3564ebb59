package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.evmeto.module.history.R;
import com.evmeto.module.history.activity.LiveHistoryActivity;
import com.evmeto.module.history.manager.HistoryManager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** H8: the rooms watched are listed newest first; clear empties the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H8HistoryJobTest {

    @Test
    public void roomsWatchedNewestFirstThenCleared() throws Exception {
        MainActivity main = AppStart.toMain();
        // two rooms watched, as the room screens keep them (AbsPlayerActivity, once the room's info is in)
        new HistoryManager().addHistory("1002");
        new HistoryManager().addHistory("1007");

        Activity history = Robolectric.buildActivity(LiveHistoryActivity.class, new Intent(main, LiveHistoryActivity.class)).setup().get();
        assertTrue("no history", AppStart.until(() -> HomeScreens.text(history, "Tower defence marathon") != null, 20));
        TextView newest = HomeScreens.text(history, "Late talk radio");
        TextView older = HomeScreens.text(history, "Tower defence marathon");
        int[] a = new int[2];
        int[] b = new int[2];
        newest.getLocationInWindow(a);
        older.getLocationInWindow(b);
        assertTrue("newest first", a[1] < b[1]);
        AppStart.picture(history, "H8-history");

        history.findViewById(R.id.btn_right).performClick();
        AppStart.settle(300);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        HomeScreens.text(confirm.getWindow().getDecorView(), history.getString(R.string.his_dialog_ok)).performClick();
        assertTrue("not cleared", AppStart.until(() -> HomeScreens.text(history, "Tower defence marathon") == null, 20));
        assertNull(HomeScreens.text(history, "Late talk radio"));
    }
}
