package tv.douyu.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.view.fragment.MoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A3: logged in, the user tab shows the user (A1); the home bar's avatar opens the user centre (its native page, the hybrid package being absent),
 * which shows the user; its settings lead to the account binding (name, phone, bound accounts from the server)
 * and to the rank invisibility list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterJobTest {

    @Test
    public void userCentreShowsTheUserAndItsSettingsTheAccount() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        // the home action bar's avatar (HomeActionBarView.clickAvatar) sits on none of MainActivity's tabs: its call
        UserCenterActivity.show(main);
        FragmentActivity center = (FragmentActivity) AppStart.next(main);
        assertTrue(AppStart.until(() -> center.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoreFragment), 5));
        MoreFragment more = (MoreFragment) center.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MoreFragment).findFirst().get();
        ViewGroup entries = (ViewGroup) ((ViewGroup) more.getView()).getChildAt(0);
        assertEquals("Anna", ((TextView) ((ViewGroup) entries.getChildAt(0)).getChildAt(1)).getText().toString());
        AppStart.picture(center, "A3-user-center");

        AppLogin.tapText(center, "设置");
        Activity setup = AppStart.next(center);
        AppLogin.tapText(setup, "账号绑定");
        Activity bind = AppStart.next(setup);
        assertTrue(AppStart.until(() -> "13800000001".contentEquals(((TextView) bind.findViewById(R.id.mobile_txt)).getText()), 10));
        assertEquals("Anna", ((TextView) bind.findViewById(R.id.user_txt)).getText().toString());
        RecyclerView unions = (RecyclerView) bind.findViewById(R.id.recycler_view);
        assertEquals(3, unions.getAdapter().getItemCount());
        AppStart.picture(bind, "A3-bind-setting");

        AppLogin.tapText(setup, "排行榜隐身");
        Activity invisibility = AppStart.next(setup);
        ListView rooms = ((PullToRefreshListView) invisibility.findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(AppStart.until(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() >= 3, 10));
        AppStart.picture(invisibility, "A3-rank-invisibility");
    }
}
