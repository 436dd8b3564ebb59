package tv.douyu.liveplayer.giftpanel.mananger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LPGiftMessageControlTest {

    /** The panel reads the member info a layer dispatched earlier; a room change drops it. */
    @Test
    public void keepsLatestMessageUntilRoomChange() {
        LPGiftMessageControl control = LPGiftMessageControl.getInstance();
        control.dispatchMessage("member_info_update", "first");
        control.dispatchMessage("member_info_update", "second");
        assertEquals("second", control.getMessage("member_info_update"));
        control.reset();
        assertNull(control.getMessage("member_info_update"));
    }
}
