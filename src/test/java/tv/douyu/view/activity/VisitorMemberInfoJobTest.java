package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import air.tv.douyu.comics.R;
import localserver.LocalServer;
import tv.douyu.liveplayer.dialog.LPAnchorInfoDialog;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R1/R9 for a visitor: logged out, in Cleo's standard room, whose anchor has risen to LV7 (25000 exp, past the first five
 * levels), the room's member info comes on the visitor's login connection: the Anchor tab's follow control shows the
 * room's 175 fans (174 and Anna's follow), and the avatar opens the anchor's card with her level and the exp still missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorMemberInfoJobTest {

    @Test
    public void aVisitorSeesTheFansCountAndTheAnchorsLevel() throws Exception {
        LocalServer.get().store.room("1003").fluentPut("anchor_level", "7").put("anchor_exp", "25000");
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Night racing league");
        HomeScreens.tap(room, "Anchor");
        assertTrue("no anchor tab", AppStart.until(() -> HomeScreens.text(room, "Cleo") != null, 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeScreens.frame(room);
        TextView follow = ((RecyclerView) room.findViewById(com.evmeto.yuba.R.id.ls_dynamic)).getChildAt(0).findViewById(R.id.btn_follow);
        assertTrue("no fans count", AppStart.until(() -> "175".contentEquals(follow.getText()), 20));
        assertTrue("the follow control is not shown whole", HomeScreens.whole(follow));
        AppStart.picture(room, "R1-visitor-anchor-tab");

        HomeScreens.press(room.findViewById(R.id.avatar_layout));
        assertTrue("the anchor's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof LPAnchorInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("LV7", ((TextView) card.findViewById(R.id.tv_before_level)).getText().toString());
        assertEquals("LV8", ((TextView) card.findViewById(R.id.tv_next_level)).getText().toString());
        assertEquals("还需30经验达到下一级", ((TextView) card.findViewById(R.id.tv_level_info)).getText().toString());
        VodOpen.picture(card.getWindow().getDecorView(), "R1-visitor-anchor-card");
    }
}
