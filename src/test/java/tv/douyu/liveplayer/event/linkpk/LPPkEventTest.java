/*
 * Tests LPPkResultShowEvent on two anchors, each with a room id and a score. The result code comes
 * from comparing the scores. The opponent and the home side come from the room id passed to
 * setPkMessage.
 */
package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class LPPkEventTest {

    /** The bar reads the result and the opponent from the state the user manager sets. */
    @Test
    public void resultAndOpponentFollowScoresAndCurrentRoom() {
        LinkPkUserInfo a = new LinkPkUserInfo();
        a.setRoomId("100");
        LinkPkUserInfo b = new LinkPkUserInfo();
        b.setRoomId("200");
        LPPkResultShowEvent event = new LPPkResultShowEvent();
        event.setAnchorAInfo(a);
        event.setAnchorBInfo(b);
        event.setAnchorAScore("120");
        event.setAnchorBScore("90");
        // 120 against 90 gives "1" (A wins), a tie gives "0", and B higher gives "2".
        assertEquals("1", event.getResult());
        event.setAnchorBScore("120");
        assertEquals("0", event.getResult());
        // A non-numeric B score such as "x300" gives "1", the same as A winning.
        event.setAnchorBScore("x300");
        assertEquals("1", event.getResult());
        event.setAnchorBScore("300");
        assertEquals("2", event.getResult());

        // The opponent is the anchor whose room id differs from the one passed. The home side is
        // the anchor that matches it, and the away energy is B's score "300".
        event.setPkMessage("200");
        assertSame(a, event.getOpponent());
        event.setPkMessage("100");
        assertSame(b, event.getOpponent());
        assertSame(a, event.getHomeInfo());
        assertEquals("300", event.getAwayEnergy());
    }
}
