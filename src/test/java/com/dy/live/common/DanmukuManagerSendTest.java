/*
 * Checks the send guards of the danmaku manager while no connection exists. Empty text is refused
 * with a toast, other sends are refused silently, and release works without a client.
 */
package com.dy.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeto.lib.base.DYEnvConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DanmukuManagerSendTest {

    @After
    public void clearContext() {
        // The application context is a static field, cleared so later tests do not see this test's
        // application.
        DYEnvConfig.application = null;
    }

    @Test
    public void nothingIsSentWithoutAConnectionAndEmptyTextIsRefused() {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        DanmukuManager manager = new DanmukuManager();
        assertFalse(manager.isConnected());

        assertFalse(manager.sendDanmaku("", 1, 0));
        // The toast is shown through the main looper, so the queue is drained before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast());
        // Reset so that the later null check sees only toasts made after this point.
        ShadowToast.reset();

        // not connected: refused silently, and the text is not remembered as sent,
        // so the same text is not taken for a repeat afterwards
        assertFalse(manager.sendDanmaku("hello", 1, 0));
        assertFalse(manager.sendDanmaku("hello", 1, 0));
        // Game promotion sends take the same no-connection path and return false.
        assertFalse(manager.sendGamePromote("1001"));
        assertFalse(manager.sendGamePromotionCount("1001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        manager.release(); // without a client: only stops
        assertFalse(manager.isConnected());
    }
}
