package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evmeto.yuba.views.PostReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import air.tv.douyu.comics.R;
import tv.douyu.business.home.yuba.YuBaMainFragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * O1: the community feed shows the server's posts with their comment counts; a tapped post opens its detail; a post
 * an anchor publishes through PostReleaseActivity (which first asks for the anchor's pushes left) heads the feed.
 * No tab of this build holds the community (BottomTabBarManager makes a YuBaMainFragment only for a "Yuba"
 * tab, and none is listed), so the test puts in the fragment that tab would hold and
 * shows it as the main pager shows a chosen tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobTest {

    @Test
    public void feedShowsAPublishedPost() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        YuBaMainFragment yuba = new YuBaMainFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, yuba).commitNow();
        AppStart.settle(300);
        yuba.setUserVisibleHint(true); // as the main pager does when its tab is chosen
        View feed = yuba.getView();
        assertTrue("the server's posts are not in the feed", AppStart.until(() -> HomeScreens.text(feed, "Tonight at eight: the harbour map, live") != null, 15));
        assertNotNull("the row does not count the post's two comments", HomeScreens.text(feed, "评论 2"));

        // a tap on a post opens its detail with its comments
        HomeScreens.text(feed, "Tonight at eight: the harbour map, live").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        Activity post = AppStart.next(main);
        assertTrue("the post's comments are not shown", AppStart.until(() -> HomeScreens.text(post, "Set a reminder") != null, 15));
        AppStart.picture(post, "O1-post-detail");
        post.finish();

        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity release = AppStart.next(main);
        assertTrue(release instanceof PostReleaseActivity);
        // the toolbar's emoticon entry opens the emoticon panel
        HomeScreens.press(release.findViewById(R.id.fl_input_emoji));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("the emoticon panel is not shown", release.findViewById(R.id.emoticons_pager).isShown());
        AppStart.picture(release, "O1-post-release");
        ((EditText) release.findViewById(R.id.edt_post_release_input)).setText("Harbour map tips, anyone?");
        release.findViewById(R.id.bt_right_head).performClick();
        // the device's position fix, which the page asks for before it publishes
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        AppStart.settle(200);
        shadowOf((LocationManager) release.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue("publishing did not end", AppStart.until(release::isFinishing, 15));
        AppLogin.backTo(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the feed reloads a second after the post
        assertTrue("the published post does not head the feed", AppStart.until(() ->
            HomeScreens.text(HomeScreens.find(feed, android.support.v7.widget.RecyclerView.class).getChildAt(0), "Harbour map tips, anyone?") != null, 15));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh header closes
        feed.setBackgroundColor(android.graphics.Color.WHITE); // drawn over the tab below it
        AppStart.picture(main, "O1-community");
    }
}
