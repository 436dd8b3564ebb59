/*
 * Logs in as a group manager and opens the room's anchor card. It scrolls to a commenter's post
 * and uses the comment menu's ban entry to open the ban page, where the name, group and submit
 * button must each show whole. It then picks the seven-day duration in the choice dialog and
 * submits. Last, it reads the local server's recorded ban to check the banned user, the group, the
 * duration and who banned.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.yuba.R;
import com.evmeto.yuba.views.AccountBannedActivity;
import com.evmeto.yuba.widget.ActionSelectorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dora, a manager of Ada's group, on the Anchor tab of Ada's room: Anna's comment's menu, 禁言 opens the ban page with
 * Anna's avatar, name and the group; 7天, then 提交, and the server keeps Anna's ban in the group for that duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagerBanJobTest {

    @Test
    public void aManagerBansACommenter() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_dora", "dora-pass-3");
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        RoomScreens.anchorCard(room);
        RecyclerView posts = (RecyclerView) room.findViewById(R.id.ls_dynamic);
        assertTrue("the comments are not listed", AppStart.until(() -> {
            // Each poll scrolls the list a third of its height further, so a comment below the
            // first screen comes into view; polling stops once the post's text shows whole.
            posts.scrollBy(0, posts.getHeight() / 3);
            return HomeScreens.whole(HomeScreens.text(posts, "Bringing snacks"));
        }, 20));
        HomeScreens.tap(posts, "Bringing snacks");
        HomeScreens.tap(CommentMenuJobTest.menu(), "禁言");
        // The ban page may be started from the application context or from the room, so a pending
        // start is looked for on both.
        assertTrue("the ban page did not open", AppStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
            || shadowOf(room).peekNextStartedActivity() != null, 10));

        Activity ban = AppStart.next(room);
        assertTrue(ban instanceof AccountBannedActivity);
        for (String word : new String[] {"Anna", "Strategy Cup", "提交"}) {
            assertTrue("not shown whole: " + word, HomeScreens.whole(HomeScreens.text(ban, word)));
        }
        HomeScreens.press(ban.findViewById(R.id.banned_time));
        AppStart.settle(300);
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_choice);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSelectorDialog);
        // Position and id 2 select the third row of the choice list, the one holding the seven-day
        // entry.
        times.performItemClick(HomeScreens.text(times, "7天"), 2, 2);
        AppStart.settle(1000); // Anna's avatar comes, then fades in (Fresco's 300 ms) from its first draw
        HomeScreens.frame(ban);
        // Advancing the main looper 500 ms after the frame lets the 300 ms fade-in finish before
        // the picture is taken.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue("the duration is not shown", HomeScreens.whole(HomeScreens.text(ban, "7天")));
        VodOpen.picture(ban.getWindow().getDecorView(), "manager-ban");

        HomeScreens.press(ban.findViewById(R.id.bt_banned_submit));
        // Submitting finishes the ban page, so waiting for that ensures the server has answered
        // before its record is read.
        assertTrue("the ban was not sent", AppStart.until(ban::isFinishing, 15));
        // The static bans list is read from the local server class by reflection, and only its
        // first entry is checked, so this submission is expected to be the first ban kept.
        JSONObject kept = ReflectionHelpers.<List<JSONObject>>getStaticField(Class.forName("localserver.CommunityArea"), "bans").get(0);
        // The four fields are joined with spaces: uid 3001, group 3, duration 3 (the value kept
        // for the seven-day choice), and 3003, the manager who banned.
        assertEquals("3001 3 3 3003", kept.getString("uid") + " " + kept.get("group_id") + " " + kept.get("duration") + " " + kept.get("by"));
    }
}
