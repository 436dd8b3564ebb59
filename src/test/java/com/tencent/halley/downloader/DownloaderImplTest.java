package com.tencent.halley.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloaderImplTest {
    /** A task downloads the served file to its save path, reporting its states; a missing file ends FAILED. */
    @Test
    public void downloadsToFileWithStates() throws Exception {
        final byte[] payload = new byte[100_000];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean ok = ex.getRequestURI().getPath().equals("/game.apk");
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? payload.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                if (ok) os.write(payload);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final List<String> events = new CopyOnWriteArrayList<>();
        DownloaderTaskListener listener = (DownloaderTaskListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DownloaderTaskListener.class}, (InvocationHandler) (p, m, a) -> {
                    events.add(m.getName());
                    return null;
                });
        try {
            File dir = Files.createTempDirectory("halley").toFile();
            DownloaderImpl downloader = new DownloaderImpl();
            DownloaderTask task = downloader.createNewTask("g1", base + "/game.apk", new File(dir, "g1.apk").getPath(), listener);
            downloader.addNewTask(task);
            DownloaderTask bad = downloader.createNewTask("g2", base + "/none.apk", new File(dir, "g2.apk").getPath(), listener);
            downloader.addNewTask(bad);
            for (int i = 0; i < 500 && !(events.contains("onTaskCompletedMainloop") && events.contains("onTaskFailedMainloop")); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(DownloaderTaskStatus.COMPLETE, task.getStatus());
            assertEquals(100, task.getPercentage());
            assertEquals(payload.length, task.getTotalLength());
            assertArrayEquals(payload, Files.readAllBytes(new File(task.getSavePath()).toPath()));
            assertTrue(events.containsAll(java.util.Arrays.asList("onTaskPendingMainloop", "onTaskStartedSubloop", "onTaskDetectedSubloop", "onTaskCompletedSubloop")));
            assertEquals(DownloaderTaskStatus.FAILED, bad.getStatus());
            assertEquals(404, bad.getFailCode());
            assertEquals(1, downloader.getCompletedTasks().size());
            downloader.deleteTask(task, true);
            assertFalse(new File(task.getSavePath()).exists());
        } finally {
            server.stop(0);
        }
    }
}
