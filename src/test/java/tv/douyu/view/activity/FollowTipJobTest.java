package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.TimerTask;

import localserver.LocalServer;
import localserver.Store;
import air.tv.douyu.comics.R;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.outlayer.LPFollowBannerLayer;
import tv.douyu.misc.util.SPAppManager;
import tv.douyu.model.bean.UserBehaviourBean;
import tv.douyu.view.dialog.FollowDialog;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The follow tip: a logged-in viewer who does not follow Dara (vertical room) or Bram (standard room) has passed the
 * anchor's 30-second check five times today (the count the app keeps per user); the sixth check, 30 s into the room,
 * shows the follow tip with the anchor's name, and its 关注 follows: the server keeps the follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTipJobTest {

    @Test
    public void theSixthVisitShowsTheFollowTip() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        tipIn(main, "Acoustic covers", "2004", "mFollowTipManager", "Dara", "1004");
        tipIn(main, "Tower defence marathon", "2002", "followTipManager", "Bram", "1002");
    }

    /** The sixth 30-second check in the anchor's room (vertical: MobilePlayerActivity, standard: PlayerActivity). */
    private static void tipIn(MainActivity main, String roomName, String ownerUid, String managerField, String anchor, String roomId) throws Exception {
        // what the app kept after her five checks earlier today in the anchor's room
        UserBehaviourBean kept = new UserBehaviourBean();
        kept.getDateUidMap().put(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), new HashSet<>());
        kept.getUidCountMap().put(ownerUid, 5);
        SPAppManager.saveUserBehaviour(UserInfoManger.getInstance().getUid(), JSON.toJSONString(kept));
        Activity room = RoomScreens.open(main, roomName);
        assertTrue("the room did not connect", AppStart.until(() -> ReflectionHelpers.getField(room,
            room instanceof PlayerActivity ? "memberInfo" : "memberInfoResBean") != null, 20));
        RoomScreens.surface(room);
        assertTrue("the 30-second check is not scheduled", AppStart.until(() -> ReflectionHelpers.getField(room, managerField) != null, 20));
        // the timer's 30 s pass: its check runs
        ((TimerTask) ReflectionHelpers.getField(ReflectionHelpers.getField(room, managerField), "followTask")).run();
        assertTrue("no follow tip", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof FollowDialog
            && ShadowDialog.getLatestDialog().isShowing(), 10));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(anchor, ((TextView) tip.findViewById(air.tv.douyu.comics.R.id.tv_username)).getText().toString());
        AppStart.settle(500);
        VodOpen.picture(tip.getWindow().getDecorView(), "follow-tip-" + anchor);

        View banner = HomeScreens.find(room.getWindow().getDecorView(), LPFollowBannerLayer.class); // the standard room's, up while she does not follow
        HomeScreens.tap(tip.getWindow().getDecorView(), "关注");
        Store store = LocalServer.get().store;
        assertTrue("the server did not keep the follow", AppStart.until(() -> store.followsOf(Store.find(store.users, "username", "viewer_anna")).contains(roomId), 10));
        if (room instanceof PlayerActivity) {
            // the standard room shows the follow: its banner's button, and the Anchor tab's follow control with one fan more
            assertTrue("the banner's button does not show the follow", AppStart.until(() -> banner.findViewById(R.id.btn_follow).isSelected(), 10));
            TextView follow = RoomScreens.anchorCard(room).findViewById(R.id.btn_follow);
            assertTrue("the follow control does not show the follow", AppStart.until(() -> follow.isSelected() && "138".contentEquals(follow.getText()), 20));
            assertTrue(HomeScreens.whole(follow));
            AppStart.picture(room, "follow-tip-" + anchor + "-followed");
        }
        room.finish();
        AppStart.settle(500);
    }
}
