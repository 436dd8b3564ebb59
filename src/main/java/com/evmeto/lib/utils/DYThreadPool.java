/*
 * Runs background work on one of two shared executors. Short tasks go to a fixed pool of five
 * threads with an unbounded queue, and long-running tasks go to a cached pool that adds threads on
 * demand. A caller can pass an owner object; the task is then wrapped so that it is skipped if the
 * owner has been garbage-collected before a worker picks it up. Both pools take thread-name
 * numbers from one static counter, so the numbers are unique across the two pools.
 */
package com.evmeto.lib.utils;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * dy Thread pool for all business.
 */
public class DYThreadPool {

    /**
     * create the thread name
     */
    private static final AtomicInteger threadCounter = new AtomicInteger();
    /**
     * Read only once, when normalExecutor is built, so assigning a new value later does not resize
     * the pool.
     */
    private static int poolSize = 5;
    /**
     * Unbounded, so the fixed pool never grows past its core size; extra tasks wait here in FIFO
     * order instead of being rejected.
     */
    private static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Core and maximum size are equal with zero keep-alive, so exactly poolSize threads serve
     * queued tasks.
     */
    private static final ExecutorService normalExecutor = new ThreadPoolExecutor(poolSize, poolSize, 0, TimeUnit.SECONDS, taskQueue, new DYThreadFactory("NormalExecutor"));
    private static final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new DYThreadFactory("CachedExecutor"));

    public static void post(final Object object, Runnable command) {
        post(object, command, false);
    }

    /**
     * Long-running work goes to the cached pool so it does not hold one of the five fixed threads
     * while short tasks queue behind it.
     */
    public static void post(final Object object, Runnable command, boolean isLongRunning) {

        if (object == null) {
            dispatch(command, isLongRunning);
        } else {
            // Only wrapped when an owner is given; a null owner means the task always runs.
            dispatch(new DYRunnable(object, command), isLongRunning);
        }
    }

    private static void dispatch(Runnable command, boolean isLongRunning) {

        if (isLongRunning) {
            cachedExecutor.execute(command);
        } else {
            normalExecutor.execute(command);
        }
    }

    /**
     * a thread factory that gives each thread a readable name
     */
    private static class DYThreadFactory implements ThreadFactory {

        String threadName;

        public DYThreadFactory(String threadName) {
            this.threadName = threadName;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, buildThreadName());
        }

        /**
         * The first thread gets the name "DYThreadPool-NormalExecutor-0", and the next thread
         * created in either pool takes the next number.
         */
        public String buildThreadName() {
            StringBuffer stringBuffer = new StringBuffer();
            if (TextUtils.isEmpty(threadName)) {
                stringBuffer.append("DYThreadPool").append("-").append(threadCounter.getAndIncrement());
            } else {
                stringBuffer.append("DYThreadPool").append("-").append(threadName).append("-").append(threadCounter.getAndIncrement());
            }
            return stringBuffer.toString();
        }
    }

    /**
     * a runnable decorator just for anti-leak
     */
    private static class DYRunnable implements Runnable {

        private WeakReference<Object> mObject = null;
        private Runnable mTarget = null;

        public DYRunnable(Object object, Runnable target) {
            mTarget = target;
            if (object != null) {
                mObject = new WeakReference<Object>(object);
            }
        }

        @Override
        public void run() {
            // The owner is checked when the task runs, not when it is posted, so a task whose
            // owner was collected while queued is dropped without notice.
            if (mObject != null && mObject.get() == null) {
                /**
                 * do nothing if the meaningful object of mObject is released
                 */
            } else {
                if (mTarget != null) {
                    mTarget.run();
                }
            }
        }
    }
}
