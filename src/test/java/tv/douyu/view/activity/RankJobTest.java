package tv.douyu.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sevenheaven.segmentcontrol.SegmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import localserver.Store;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.liveplayer.outlayer.LPRankLayer;
import tv.douyu.view.fragment.HostFansFragment;
import tv.douyu.view.fragment.HostRankFragment;
import tv.douyu.view.view.RoomHideToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's Rank tab, with no contributors yet, says so; the user's stealth switch shows her setting, and her row,
 * once she gives there, is marked hidden; its fans page, with no fans, says so; its anchor tab opens the rank screen:
 * the anchors of the room's category ranked by viewers, the first three on top and the rest as rows; another category from the strip; following an anchor from a row; the
 * users' rank; the fans rank's rows; a room with contributors ranks them, one row each with its exact figure (a
 * fractional gift's too), and its week's bar opens the full list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankJobTest {

    @Test
    public void rankScreenListsTheAnchorsOfACategory() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("no anchor tab", AppStart.until(() -> HomeScreens.text(room, "Anchor") != null, 20));
        // no one has contributed in this room yet: the Rank tab's week rank says so
        View screen = rankTab(room);
        assertTrue("the empty rank says nothing", AppStart.until(() -> HomeScreens.text(room, "暂无排名") != null
                && HomeScreens.text(room, "暂无排名").getGlobalVisibleRect(new Rect()), 20));
        AppStart.picture(room, "rank-empty");
        // its segment control names its pages; Anna's stealth switch shows on (she is invisible in this room's ranks)
        View layer = HomeScreens.find(screen, LPRankLayer.class);
        SegmentControl segments = HomeScreens.find(layer, SegmentControl.class);
        assertArrayEquals(new String[]{"日榜", "周榜", "粉丝榜"}, ReflectionHelpers.getField(segments, "texts"));
        assertTrue("no stealth switch", AppStart.until(() -> HomeScreens.find(layer, DYSwitchButton.class) != null, 20));
        DYSwitchButton stealth = HomeScreens.find(layer, DYSwitchButton.class);
        assertTrue("the stealth switch is off or unsized", stealth.isChecked() && stealth.getWidth() > 0 && HomeScreens.text(layer, "榜单隐身") != null);
        // so her entry showed the hidden-entry toast, and once her phone sends a Cheer her row on the week's rank is marked
        // hidden: her name in the hidden colour, the hidden mark beside it
        assertTrue("no hidden-entry toast", shadowOf(room.getApplication()).getShownToasts().stream().anyMatch(t -> t instanceof RoomHideToast));
        LiveViewer.cheer("viewer_anna", "1001");
        assertTrue("no Anna", AppStart.until(() -> HomeScreens.text(layer, "Anna") != null
                && HomeScreens.text(layer, "Anna").getGlobalVisibleRect(new Rect()), 20));
        View anna = HomeScreens.row(HomeScreens.text(layer, "Anna"));
        assertEquals(Color.parseColor("#ab62ff"), ((TextView) anna.findViewById(R.id.name_txt)).getCurrentTextColor());
        assertTrue("no hidden mark", anna.findViewById(R.id.img_invisible).isShown() && anna.findViewById(R.id.img_invisible).getWidth() > 0);
        AppStart.picture(room, "rank-hidden");
        // the fans page (粉丝榜) of a room without fans says so, under its badge page's link
        HomeScreens.tapAt(segments, segments.getWidth() * 5 / 6f, segments.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeScreens.frame(room);
        assertTrue("the empty fans page says nothing", AppStart.until(() -> HomeScreens.text(layer, "暂无粉丝") != null
                && HomeScreens.text(layer, "暂无粉丝").getGlobalVisibleRect(new Rect()), 20));
        TextView learnMore = room.findViewById(R.id.tv_learn_more);
        assertTrue("the badge link is not shown", "了解粉丝徽章".contentEquals(learnMore.getText()) && learnMore.getGlobalVisibleRect(new Rect()) && learnMore.getHeight() > 6);
        AppStart.picture(room, "rank-fans-empty");
        HomeScreens.tap(room, "Anchor");
        assertTrue("no rank button", AppStart.until(() -> room.findViewById(R.id.btn_rank) != null, 20));
        HomeScreens.press(room.findViewById(R.id.btn_rank));
        MainRankActivity ranks = (MainRankActivity) AppStart.next(room);
        assertTrue("no rank", AppStart.until(() -> HomeScreens.text(ranks, "Cleo") != null, 20));

        // the entertainment anchors: five, the first three on top (Dara first) and the fourth and fifth as rows
        HomeScreens.tap(ranks, "Entertainment");
        ListView list = HomeScreens.find(HomeScreens.fragment(ranks, HostRankFragment.class).getView(), ListView.class);
        assertTrue("no rows", AppStart.until(() -> HomeScreens.text(list, "Hana") != null, 20));
        assertNotNull(HomeScreens.text(list, "Dara"));
        assertNull("still loading", HomeScreens.text(ranks, "正在加载中"));

        // Anna follows Hana from her row: the row's button turns to followed
        ViewGroup row = (ViewGroup) HomeScreens.text(list, "Hana").getParent().getParent();
        TextView follow = (TextView) row.getChildAt(row.getChildCount() - 1);
        follow.performClick();
        String followed = ranks.getString(R.string.btn_main_rank_followed);
        assertTrue("not followed", AppStart.until(() -> followed.contentEquals(follow.getText()), 20));
        AppStart.picture(ranks, "rank");

        // the users' rank of the category: who gave most in its rooms
        HomeScreens.tap(ranks, ranks.getString(R.string.main_rank_tab1));
        assertTrue("no users", AppStart.until(() -> HomeScreens.text(ranks, "1  Milo  320") != null, 20));

        // the fans rank: most fans first, the fifth (Dara, 211 fans) as a row
        HomeScreens.tap(ranks, ranks.getString(R.string.main_rank_tab2));
        assertTrue("no fans rows", AppStart.until(() -> rowsShown(HomeScreens.fragment(ranks, HostFansFragment.class), "Host fans intimacy 211"), 20));
        AppStart.picture(ranks, "rank-fans");

        // Ben's room on air, where Ivo and Lena have given and Dora's phone sends a Cheer (0.06 yuchi): its Rank tab's rows
        // show each giver's contribution in hundredths of a yuchi, Ivo's 2400 and Dora's 6, in one row with its rank
        ranks.finish();
        LiveViewer.leave(room);
        // Ben's phone starts his show (asks for the push servers)
        Store store = LocalServer.get().store;
        new URL(LocalServer.get().base + "/api/v1/get_rtmplist?token=" + store.newToken(Store.find(store.users, "username", "anchor_ben"))).openStream().close();
        LiveViewer.cheer("viewer_dora", "1009");
        Activity ben = LiveViewer.openFromSearch(main, "ben", "Ben's first broadcast");
        assertTrue("no rank tab", AppStart.until(() -> HomeScreens.text(ben, "Rank") != null, 20));
        rankTab(ben);
        assertTrue("no Ivo", AppStart.until(() -> HomeScreens.text(ben, "Ivo") != null
                && HomeScreens.text(ben, "Ivo").getGlobalVisibleRect(new Rect()), 20));
        View ivo = HomeScreens.row(HomeScreens.text(ben, "Ivo"));
        assertEquals("贡献  2400", ((TextView) ivo.findViewById(R.id.user_devote)).getText().toString());
        assertTrue("the row is not one line: " + ivo.getHeight(), ivo.getHeight() < ben.getResources().getDisplayMetrics().density * 80
                && ivo.findViewById(com.evmeto.yuba.R.id.rank_icon).getWidth() > 0);
        AppStart.picture(ben, "rank-rows");
        ListView rows = (ListView) ivo.getParent(); // the user scrolls down to Dora's row
        assertTrue("no Dora", AppStart.until(() -> {
            rows.setSelection(rows.getCount() - 1);
            return HomeScreens.text(rows, "Dora") != null && HomeScreens.text(rows, "Dora").getGlobalVisibleRect(new Rect());
        }, 20));
        View dora = HomeScreens.row(HomeScreens.text(rows, "Dora"));
        assertEquals("贡献  6", ((TextView) dora.findViewById(R.id.user_devote)).getText().toString());
        // the week's bar opens the full list, Dora's Cheer read the same there
        HomeScreens.tap(ben, "查看完整周榜");
        AppStart.settle(500);
        View all = shadowOf(ben.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("the full list is not shown", AppStart.until(() -> HomeScreens.text(all, "Dora") != null, 10));
        TextView doraAll = HomeScreens.row(HomeScreens.text(all, "Dora")).findViewById(R.id.user_devote);
        assertEquals("贡献  6", doraAll.getText().toString());
        tv.douyu.vod.VodOpen.picture(all, "rank-all");
    }

    /** The room's Rank tab tapped: the pager slides over to it (a frame drawn ends the slide); returns the room's screen. */
    private static View rankTab(Activity room) {
        HomeScreens.tap(room, "Rank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeScreens.frame(room);
        return room.getWindow().getDecorView();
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
