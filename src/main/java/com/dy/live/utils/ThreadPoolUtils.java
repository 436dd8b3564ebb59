/*
 * Builds one executor when the class loads and hands each non-null Runnable to it.
 */
package com.dy.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A shared pool (4 threads, idle ones end after 30 s) for short background jobs. */
public class ThreadPoolUtils {
    private static final ExecutorService POOL;

    static {
        // The queue is unbounded, so a fifth and later job waits instead of adding threads, and
        // the pool never grows past four.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "live-pool-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even core threads end when idle, so a quiet pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        POOL = executor;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
