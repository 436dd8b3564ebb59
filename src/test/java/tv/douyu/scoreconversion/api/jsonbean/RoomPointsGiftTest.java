package tv.douyu.scoreconversion.api.jsonbean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoomPointsGiftTest {

    /** The gift's type says whose it is: 5 the anchor's, 1 the fans'. */
    @Test
    public void typeTellsAnchorGiftFromFansGift() {
        RoomPointsGift gift = new RoomPointsGift();
        gift.setType("5");
        assertTrue(gift.isAnchorGift());
        assertFalse(gift.isFansGift());
        gift.setType("1");
        assertTrue(gift.isFansGift());
        assertFalse(gift.isAnchorGift());
    }
}
