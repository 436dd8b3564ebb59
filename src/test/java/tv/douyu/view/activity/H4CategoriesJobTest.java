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

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** H4: the Live tab's "all" entry lists every zone; a tap on one lists that zone's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H4CategoriesJobTest {

    @Test
    public void allCategoriesThenAZonesRooms() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(1).performClick();
        assertTrue(AppStart.until(() -> HomeScreens.text(main, "全部") != null, 20));
        HomeScreens.tap(main, "全部");

        Activity all = AppStart.next(main);
        assertTrue(all instanceof AllCategoryActivity);
        assertTrue("no zones", AppStart.until(() -> HomeScreens.text(all, "Music") != null, 20));
        AppStart.picture(all, "H4-all-categories");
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
        AppStart.picture(zone, "H4-zone-rooms");
        // back leaves the zone, then all categories
        HomeScreens.press(zone.findViewById(R.id.btn_back));
        assertTrue(zone.isFinishing());
        HomeScreens.press(all.findViewById(R.id.back_bt));
        assertTrue(all.isFinishing());
    }
}
