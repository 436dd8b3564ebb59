/*
 * Checks the crash handler singleton. init installs it as the default uncaught-exception handler.
 * On a crash it writes a report file under the app's files directory and then passes the throwable
 * on to the handler that was installed before it.
 */
package com.dy.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Captured when JUnit builds the test instance, before the test replaces the default handler,
     * so that it can be put back afterwards.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        // Restores the process-wide default handler so the singleton does not stay installed for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void crashIsSavedThenHandedToThePreviousHandler() throws Exception {
        final Throwable[] seen = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                seen[0] = e;
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(context);
        CrashHandler.getInstance().init(context); // a second init keeps the first previous handler
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the handler directly instead of letting a thread die, so the test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, seen[0]);
        // The report goes to files/crash/last_crash.txt.
        File saved = new File(new File(context.getFilesDir(), "crash"), "last_crash.txt");
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("IllegalStateException: boom"));
        // The report must open with its time= line, before the exception text.
        assertEquals(0, text.indexOf("time="));
    }
}
