/*
 * Tests UserBadgeManager with the room id set in RoomInfoManager. A decoded badge list, with an
 * index and with "wf", decides the current-room badge, the selected badge and the set flag. A
 * separately set room badge stays after clear. Both managers are singletons, so the test clears
 * the badge manager first and resets the room id at the end.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The member's fan badges from the room's "blst" danmu message: the badge of the current room is the one
 * shown, the worn one ("wf") is set, and leaving clears the list but keeps the room badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserBadgeManagerTest {

    @Test
    public void badgeOfTheCurrentRoomComesFromTheBadgeListMessage() throws Exception {
        // The nested list holds two badges: room 5 ("fish") and room 7 ("cat"). "wf" is 7.
        MemberBadgeInfoBean info = (MemberBadgeInfoBean) MessageDecode.decodeString("type@=blst/list@="
                + "rid@A=5@Sbl@A=3@Sbnn@A=fish@S@Srid@A=7@Sbl@A=1@Sbnn@A=cat@S@S/wf@=7/");
        UserBadgeManager manager = UserBadgeManager.getInstance();
        BadgeBean roomBadge = new BadgeBean();
        roomBadge.setRid("7");
        roomBadge.setBl("1");
        manager.setBadge(roomBadge);

        // clear empties the list but keeps the badge passed to setBadge.
        manager.clear();
        RoomInfoManager.getInstance().setRoomId("7");
        assertFalse(manager.hasBadges());
        assertTrue(manager.getCurrentRoomBadge() == roomBadge);

        // Index 1 picks the second badge, which belongs to room 7 and is the current room.
        manager.setMemberBadgeInfoAndIndex(info, 1);
        assertTrue(manager.hasBadges());
        assertEquals("cat", manager.getCurrentRoomBadge().getBnn());
        assertEquals("cat", manager.getSelectedBadge().getBnn());
        assertTrue(manager.containsRid("5"));
        assertTrue(manager.isBadgeOwned());
        assertTrue(manager.isBadgeSet());

        // Room 8 has no badge in the list, so there is no current-room badge.
        RoomInfoManager.getInstance().setRoomId("8");
        assertNull(manager.getCurrentRoomBadge());
        // Only indexes 0 and 1 exist, so index 2 selects nothing.
        manager.setBadgeIndex(2);
        assertNull(manager.getSelectedBadge());

        manager.clear();
        assertFalse(manager.hasBadges());
        assertFalse(manager.isBadgeSet());
        assertNull(manager.getSelectedBadge());
        assertTrue(manager.getCurrentRoomBadge() == roomBadge);
        // Resetting the shared room id keeps it from leaking into other tests.
        RoomInfoManager.getInstance().setRoomId(null);
    }
}
