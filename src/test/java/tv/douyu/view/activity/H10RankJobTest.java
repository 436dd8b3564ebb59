package tv.douyu.view.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.view.fragment.HostFansFragment;
import tv.douyu.view.fragment.HostRankFragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * H10: the room's anchor tab opens the rank screen: the anchors of the room's category ranked by viewers, the first
 * three on top and the rest as rows; another category from the strip; the fans rank's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H10RankJobTest {

    @Test
    public void rankScreenListsTheAnchorsOfACategory() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("no anchor tab", AppStart.until(() -> HomeScreens.text(room, "Anchor") != null, 20));
        HomeScreens.tap(room, "Anchor");
        assertTrue("no rank button", AppStart.until(() -> room.findViewById(R.id.btn_rank) != null, 20));
        room.findViewById(R.id.btn_rank).performClick();
        MainRankActivity ranks = (MainRankActivity) AppStart.next(room);
        assertTrue("no rank", AppStart.until(() -> HomeScreens.text(ranks, "Cleo") != null, 20));

        // the entertainment anchors: five, so the fourth and fifth are the list's rows, below the top three
        HomeScreens.tap(ranks, "Entertainment");
        assertTrue("no rows", AppStart.until(() -> rowsShown(HomeScreens.fragment(ranks, HostRankFragment.class), "Gus"), 20));
        assertNotNull(HomeScreens.text(ranks, "Hana"));
        AppStart.picture(ranks, "H10-rank");

        // the fans rank: most fans first, the fifth (Dara, 211 fans) as a row
        HomeScreens.tap(ranks, ranks.getString(R.string.main_rank_tab2));
        assertTrue("no fans rows", AppStart.until(() -> rowsShown(HomeScreens.fragment(ranks, HostFansFragment.class), "Host fans intimacy 211"), 20));
        AppStart.picture(ranks, "H10-fans");
    }

    /** The user scrolls the page's list down to the rows below its header: whether text shows there. */
    private static boolean rowsShown(Fragment page, String text) {
        ListView list = page == null || page.getView() == null ? null : HomeScreens.find(page.getView(), ListView.class);
        if (list == null) {
            return false;
        }
        list.setSelection(list.getHeaderViewsCount());
        return HomeScreens.text(list, text) != null;
    }
}
