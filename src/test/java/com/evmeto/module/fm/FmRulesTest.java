/*
 * Checks small FM rules. FollowState counts a follow request only while its mark is "1", and
 * LiveSleepTimeManager maps an index from 1 to 4 to a countdown and turns off for any other index.
 * QRCodeUtils.createQRCode returns null for empty content or a zero size, and otherwise returns a
 * bitmap of exactly the requested size.
 */
package com.evmeto.module.fm;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evmeto.module.fm.pages.player.FollowState;
import com.evmeto.module.fm.player.manager.LiveSleepTimeManager;
import com.evmeto.module.fm.utils.QRCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FmRulesTest {

    @Test
    public void followMarkCountsOnlyWhileNotFailed() {
        FollowState state = new FollowState();
        assertFalse(state.isRequested("7"));
        // A mark of "1" means a request for this id is on its way.
        state.put("7", "1");
        assertTrue(state.isRequested("7"));
        // onFailure overwrites the mark with "0", so the next refresh asks again.
        state.put("7", "0");
        assertFalse(state.isRequested("7"));
    }

    @Test
    public void sleepTimerIndexAndText() {
        LiveSleepTimeManager m = LiveSleepTimeManager.getInstance();
        // The timer is a shared singleton, so it is cancelled first to drop any state left by
        // earlier use.
        m.cancel();
        assertEquals(0, m.getSelectedIndex());
        assertNull(m.getTimeText());
        m.start(2);
        assertEquals(2, m.getSelectedIndex());
        // Index 2 shows a thirty-minute countdown as minutes and seconds.
        assertEquals("30:00", m.getTimeText());
        // An index outside 1..4 switches the timer off.
        m.start(5);
        assertEquals(0, m.getSelectedIndex());
        assertNull(m.getTimeText());
        // cancel also resets a timer that is running.
        m.start(1);
        m.cancel();
        assertEquals(0, m.getSelectedIndex());
    }

    @Test
    public void qrCodeOfTheRequestedSize() {
        // Empty content gives no bitmap.
        assertNull(QRCodeUtils.createQRCode("", null, 80, 80));
        // A zero width gives no bitmap either.
        assertNull(QRCodeUtils.createQRCode("http://localhost/a", null, 0, 80));
        Bitmap bitmap = QRCodeUtils.createQRCode("http://localhost/a", null, 80, 80);
        assertNotNull(bitmap);
        assertEquals(80, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
        // The one-module quiet zone is white.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
    }
}
