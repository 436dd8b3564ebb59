package tv.douyu.view.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.nf.activity.AllCategoryActivity;
import tv.douyu.nf.activity.ComicsZoneLiveActivity;
import tv.douyu.nf.activity.LiveSecondaryActivity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Live tab's "all" entry lists every zone; a tap on one lists that zone's rooms. A category's page and the hot page
 * show their third-level categories (a tap: its rooms), the recommended anchors and the video card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesJobTest {

    @Test
    public void allCategoriesThenAZonesRooms() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(1).performClick();
        assertTrue(AppStart.until(() -> HomeScreens.text(main, "全部") != null, 20));
        HomeScreens.tap(main, "全部");

        Activity all = AppStart.next(main);
        assertTrue(all instanceof AllCategoryActivity);
        assertTrue("no zones", AppStart.until(() -> HomeScreens.text(all, "Music") != null, 20));
        AppStart.picture(all, "all-categories");
        for (String name : new String[] {"Tournaments", "Racing", "Music", "Outdoor"}) {
            android.widget.TextView cell = HomeScreens.text(all, name);
            assertTrue(name + " is clipped", cell != null && cell.getWidth() >= cell.getPaint().measureText(name));
        }

        HomeScreens.touch(HomeScreens.text(all, "Music"));
        Activity zone = AppStart.next(all);
        assertTrue(zone instanceof ComicsZoneLiveActivity);
        assertTrue("no rooms in the zone", AppStart.until(() -> HomeScreens.text(zone, "Jazz on air") != null, 20));
        assertTrue(HomeScreens.text(zone, "Acoustic covers") != null);
        assertNull(HomeScreens.text(zone, "Night racing league"));
        AppStart.picture(zone, "zone-rooms");
        // back leaves the zone, then all categories
        HomeScreens.press(zone.findViewById(R.id.btn_back));
        assertTrue(zone.isFinishing());
        HomeScreens.press(all.findViewById(R.id.back_bt));
        assertTrue(all.isFinishing());

        // a category's page: the strip of its third-level categories (Racing's rooms are in Racing and Karting); at the
        // end of its rooms (after the fourth) the recommended anchors, its rooms' anchors; a tap on Karting: its rooms
        Activity category = HomeScreens.openCategory(main, "Racing");
        assertTrue(category instanceof LiveSecondaryActivity);
        assertTrue("no third-level titles", AppStart.until(() -> titles(category, "全部", "Racing", "Karting"), 20));
        assertTrue("no rooms", AppStart.until(() -> HomeScreens.text(category, "Night racing league") != null, 20));
        // Racing has no promotion above its tabs: its title (back, name, search) stands over the app bar at rest
        android.view.View title = category.findViewById(R.id.title_layout);
        android.widget.TextView name = (android.widget.TextView) title.findViewById(R.id.title_text);
        assertTrue("no title", "Racing".contentEquals(name.getText()) && HomeScreens.whole(name) && name.getAlpha() == 1
            && HomeScreens.whole(title.findViewById(R.id.back_bt)) && HomeScreens.whole(title.findViewById(R.id.search_bt)));
        AppStart.picture(category, "category-title");
        android.support.v7.widget.RecyclerView rooms = list(category, "Night racing league");
        assertTrue("no recommended anchors", AppStart.until(() -> shownAtEnd(rooms, "推荐主播")
            && HomeScreens.whole(HomeScreens.text(category, "Quinn")) && HomeScreens.whole(HomeScreens.text(category, "Cleo")), 20));
        AppStart.settle(1000); // the avatars come, then fade in (Fresco's 300 ms) from their first draw
        HomeScreens.frame(category);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppStart.picture(category, "category-anchors");
        HomeScreens.tap(category.findViewById(R.id.title_recycle_view), "Karting");
        assertTrue("no rooms of Karting", AppStart.until(() -> HomeScreens.text(category, "Karting sprint cup") != null
            && HomeScreens.text(category, "Kart practice laps") != null, 20));
        assertNull(HomeScreens.text(category, "Night racing league"));
        AppStart.settle(1000);
        AppStart.picture(category, "category-third-level");
        category.finish();

        // Strategy's page: its header (the game's promotion above the rooms) scrolls away as a finger scrolls the rooms up,
        // and the rooms get the screen it leaves
        Activity strategy = HomeScreens.openCategory(main, "Strategy");
        assertTrue("no rooms", AppStart.until(() -> HomeScreens.text(strategy, "Evening strategy cup") != null, 20));
        android.view.View strategyRooms = list(strategy, "Evening strategy cup");
        int expanded = shownHeight(strategyRooms);
        AppStart.picture(strategy, "category-header");
        drag(strategyRooms, 0);
        assertTrue("the header did not collapse: " + expanded + " px", AppStart.until(() -> shownHeight(strategyRooms) > 2 * expanded, 10));
        AppStart.picture(strategy, "category-header-collapsed");
        // a finger dragging the rooms down brings the header back before the list refreshes
        drag(strategyRooms, strategyRooms.getRootView().getHeight());
        assertTrue("the header did not come back", AppStart.until(() -> shownHeight(strategyRooms) == expanded, 10));
        strategy.finish();

        // the hot page (the Live tab's 最热 More): every live room under the strip of their third-level categories; after
        // the tenth room the video card, the most viewed videos
        HomeScreens.tap((android.view.View) HomeScreens.text(main, "最热").getParent(), "More");
        Activity hot = AppStart.next(main);
        assertTrue("no third-level titles", AppStart.until(() -> titles(hot, "全部", "Tournaments", "Racing"), 20));
        assertTrue("no rooms", AppStart.until(() -> HomeScreens.text(hot, "Evening strategy cup") != null, 20));
        android.support.v7.widget.RecyclerView hotRooms = list(hot, "Evening strategy cup");
        assertTrue("no video card", AppStart.until(() -> shownAtEnd(hotRooms, "推荐视频")
            && HomeScreens.whole(HomeScreens.text(hot, "Opening moves every beginner")) && HomeScreens.whole(HomeScreens.text(hot, "Acoustic covers: three songs")), 20));
        // their views in ten thousands (45300, 25100)
        assertTrue(HomeScreens.whole(HomeScreens.text(hot, "4.5万")) && HomeScreens.whole(HomeScreens.text(hot, "2.5万")));
        AppStart.settle(1000); // the covers come, then fade in
        HomeScreens.frame(hot);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppStart.picture(hot, "hot-video-card");
    }

    /** The page's strip of third-level titles shows the titles whole. */
    private static boolean titles(Activity page, String... titles) {
        android.view.View strip = page.findViewById(R.id.title_recycle_view);
        for (String title : titles) {
            if (strip == null || !HomeScreens.whole(HomeScreens.text(strip, title))) {
                return false;
            }
        }
        return true;
    }

    /** The list that shows the room. */
    private static android.support.v7.widget.RecyclerView list(Activity page, String room) {
        return (android.support.v7.widget.RecyclerView) HomeScreens.row(HomeScreens.text(page, room)).getParent();
    }

    /** The height of the view shown on the screen. */
    private static int shownHeight(android.view.View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.getGlobalVisibleRect(shown) ? shown.height() : 0;
    }

    /** A finger drags the list from the middle of its shown part to the height y of the screen. */
    private static void drag(android.view.View list, int y) throws Exception {
        android.graphics.Rect shown = new android.graphics.Rect();
        list.getGlobalVisibleRect(shown);
        HomeScreens.drag(list.getRootView(), shown.centerX(), shown.centerY(), y);
    }

    /** The list scrolled to its end (the page's header, if any, collapsed above it): the text is shown whole in it. */
    private static boolean shownAtEnd(android.support.v7.widget.RecyclerView list, String text) {
        android.support.design.widget.AppBarLayout header = HomeScreens.find(list.getRootView(), android.support.design.widget.AppBarLayout.class);
        if (header != null) {
            header.setExpanded(false, false);
        }
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return HomeScreens.whole(HomeScreens.text(list, text));
    }
}
