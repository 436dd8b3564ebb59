package tv.douyu.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.module.user.login.LoginDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertTrue;

/**
 * A visitor on the room's Anchor tab (issue 79, part 5): 评论 under the anchor's post asks the app for a login
 * (LocalBridge event 1002), and the login choice opens over the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorTabVisitorJobTest {

    @Test
    public void aVisitorsCommentOpensTheLogin() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        HomeScreens.tap(room, "Anchor");
        assertTrue("no anchor tab", AppStart.until(() -> room.findViewById(com.evmeto.yuba.R.id.ls_dynamic) != null, 20));
        RecyclerView posts = (RecyclerView) room.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        assertTrue("the anchor's posts are not listed", AppStart.until(() -> {
            posts.scrollBy(0, posts.getHeight() / 2);
            return HomeScreens.text(posts, "Cup semi-finals on Friday: bring your best builds") != null;
        }, 20));
        HomeScreens.press(HomeScreens.text(HomeScreens.row(HomeScreens.text(posts, "Cup semi-finals on Friday")), "评论"));
        LoginDialogActivity choice = (LoginDialogActivity) AppStart.next(room);
        AppStart.settle(300);
        View login = AppLogin.choiceDialog(choice).getDialog().getWindow().getDecorView();
        View account = HomeScreens.text(login, "账号密码登录");
        assertTrue("no sized account login", account != null && account.getWidth() > 0 && account.getHeight() > 0);
        VodOpen.picture(login, "R-anchor-tab-visitor-login");
    }
}
