package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.liveplayer.dialog.LPAnchorInfoDialog;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A visitor in Ada's room, whose anchor has risen to LV7 (25000 exp, past the first five levels): the room's member info
 * comes on the visitor's login connection, so the Anchor tab's follow control shows the room's 100 fans and the avatar
 * opens the anchor's card with her level and the exp still missing; 评论 under the anchor's post asks the app for a login
 * (LocalBridge event 1002), and the login choice opens over the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnchorTabVisitorJobTest {

    @Test
    public void aVisitorSeesTheRoomsMemberInfoAndItsCommentOpensTheLogin() throws Exception {
        LocalServer.get().store.room("1001").fluentPut("anchor_level", "7").put("anchor_exp", "25000");
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        TextView follow = RoomScreens.anchorCard(room).findViewById(R.id.btn_follow);
        RecyclerView posts = (RecyclerView) room.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        assertTrue("no fans count", AppStart.until(() -> "100".contentEquals(follow.getText()), 20));
        assertTrue("the follow control is not shown whole", HomeScreens.whole(follow));
        AppStart.picture(room, "visitor-anchor-tab");

        HomeScreens.press(room.findViewById(R.id.avatar_layout));
        assertTrue("the anchor's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof LPAnchorInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("LV7", ((TextView) card.findViewById(R.id.tv_before_level)).getText().toString());
        assertEquals("LV8", ((TextView) card.findViewById(R.id.tv_next_level)).getText().toString());
        assertEquals("还需30经验达到下一级", ((TextView) card.findViewById(R.id.tv_level_info)).getText().toString());
        VodOpen.picture(card.getWindow().getDecorView(), "visitor-anchor-card");
        card.dismiss();

        assertTrue("the anchor's posts are not listed", AppStart.until(() -> {
            posts.scrollBy(0, posts.getHeight() / 2);
            return HomeScreens.text(posts, "Cup semi-finals on Friday: bring your best builds") != null;
        }, 20));
        HomeScreens.press(HomeScreens.text(HomeScreens.row(HomeScreens.text(posts, "Cup semi-finals on Friday")), "评论"));
        AppLogin.choiceShown(room, "anchor-tab-visitor-login");
    }
}
