package tv.douyu.view.activity;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertTrue;

/**
 * Logged in, in a room (the portrait room 1004), the follow button follows the anchor: the button goes
 * away, and the room is among the user's follows, which the follow screens list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowJobTest {

    @Test
    public void followsTheAnchorFromTheRoom() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        MobilePlayerActivity room = (MobilePlayerActivity) RoomScreens.open(main, "Acoustic covers");
        View follow = room.findViewById(R.id.follow_button);
        assertTrue("the room did not connect", AppStart.until(() -> room.getMemberInfoResBean() != null && follow.isShown(), 20));
        AppStart.settle(2000);

        follow.performClick();
        assertTrue("the follow button stays", AppStart.until(() -> follow.getVisibility() == View.GONE, 10));
        AppStart.picture(room, "followed");
        // back on the main screen, My subscriptions lists the room
        room.onBackPressed();
        AppLogin.backTo(main);
        main.tabs_rg.getItemView(3).performClick();
        HomeScreens.tap(main, "我的关注");
        Activity mine = AppStart.next(main);
        assertTrue("the room is not among the follows", AppStart.until(() -> HomeScreens.text(mine, "Acoustic covers") != null, 20));
        AppStart.picture(mine, "followed-listed");
    }
}
