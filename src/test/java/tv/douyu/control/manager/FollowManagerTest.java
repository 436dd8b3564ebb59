/*
 * Tests how FollowManager takes the follow state and fan count from a decoded member-info message.
 * It builds three managers for the same room: with following set, with no member info, and with
 * following cleared. The last one is used to tap as a guest.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.live.common.beans.RoomInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tv.douyu.control.api.APIHelperTest;

/**
 * The follow button of a room: its state and fan count come from the room's "memberinfores" danmu message
 * ("fl" 1 = following), a room without member info shows not following, and a guest's tap only asks to
 * log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = APIHelperTest.TestApp.class)
public class FollowManagerTest {

    @Test
    public void followStateComesFromTheMemberInfoAndAGuestIsAskedToLogIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // MessageDecode parses the "key@=value/" text and returns a bean of the class chosen by
        // "type".
        MemberInfoResBean member = (MemberInfoResBean) MessageDecode.decodeString("type@=memberinfores/fl@=1/fans_count@=1234/");
        RoomInfoBean room = new RoomInfoBean();
        room.setRoomId("7");
        room.setOwnerUid("70");

        FollowManager manager = FollowManager.create(context, member, room);
        manager.updateFollowState();
        assertTrue(manager.isFollowing());
        assertEquals(1234, manager.getFansCount());

        // A null member gives not following and a fan count of 0.
        manager = FollowManager.create(context, null, room);
        manager.updateFollowState();
        assertFalse(manager.isFollowing());
        assertEquals(0, manager.getFansCount());

        // The same bean is changed to "0" and reused, so its fan count of 1234 is kept.
        member.setFl("0");
        manager = FollowManager.create(context, member, room);
        manager.updateFollowState();
        manager.onFollowClick(context);
        // The toast is only checked after the main looper has run the work posted to it.
        ShadowLooper.idleMainLooper();
        assertEquals("只有登录了才可以关注哟!", ShadowToast.getTextOfLatestToast());
        // The guest's tap leaves both the follow state and the count unchanged.
        assertFalse(manager.isFollowing());
        assertEquals(1234, manager.getFansCount());
    }
}
