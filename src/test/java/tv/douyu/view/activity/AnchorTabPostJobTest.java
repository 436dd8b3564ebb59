package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evmeto.yuba.views.ThemePostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For a viewer with a bound phone who follows Ada's group (Tove): in Ada's room, the Anchor tab's 鱼吧 offers 发帖;
 * her post (a title and its text), sent with 发布, is the group's, and the tab's 鱼吧 lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorTabPostJobTest {

    @Test
    public void aViewersPostShowsInTheAnchorsGroup() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_tove", "tove-pass-3");
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        ViewGroup card = (ViewGroup) RoomScreens.anchorCard(room);
        HomeScreens.tap(card.getChildAt(card.getChildCount() - 1), "鱼吧"); // the list's tab, below the card's own 鱼吧
        AppStart.settle(1000); // the tab's first page comes: she follows the group
        HomeScreens.press(room.findViewById(air.tv.douyu.comics.R.id.post));
        Activity post = AppStart.next(room);
        assertTrue(post instanceof ThemePostActivity);
        ((EditText) post.findViewById(com.evmeto.yuba.R.id.edt_post_title)).setText("Tower builds for Friday");
        ((EditText) post.findViewById(com.evmeto.yuba.R.id.edt_post_content)).setText("Two walls first, then the archers");
        AppStart.picture(post, "anchor-tab-post-typed");
        HomeScreens.press(post.findViewById(com.evmeto.yuba.R.id.bt_right_head));
        Location fix = new Location(LocationManager.GPS_PROVIDER); // the page asks the device for its position first
        AppStart.settle(200);
        shadowOf((LocationManager) post.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue("the post was not sent", AppStart.until(post::isFinishing, 15));
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tab reloads a second after the post

        RecyclerView posts = room.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        assertTrue("the 鱼吧 tab does not list the post", AppStart.until(() -> {
            posts.scrollBy(0, posts.getHeight() / 3);
            return HomeScreens.whole(HomeScreens.text(posts, "Tower builds for Friday"));
        }, 15));
        AppStart.picture(room, "anchor-tab-posted");
    }
}
