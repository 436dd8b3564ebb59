/*
 * Gives the process one lazily created dispatcher whose executor queues submitted upload tasks.
 */
package com.evmeto.lib.dylog.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs log upload tasks one after another on a single background thread.
 */
public class UploadDispatcher {

    private static volatile UploadDispatcher instance;

    /**
     * Newly submitted tasks wait in the single-thread executor's queue; the daemon thread does not
     * keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DYLogUpload");
        t.setDaemon(true);
        return t;
    });

    public static UploadDispatcher getInstance() {
        // Double-checked locking on the volatile field creates only one instance across threads.
        if (instance == null) {
            synchronized (UploadDispatcher.class) {
                if (instance == null) {
                    instance = new UploadDispatcher();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
