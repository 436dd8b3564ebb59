/*
 * Holds process-wide executors that are created on first use: a four-thread pool for plain
 * Runnables, and three separate TaskExecutors of one thread each for general, blur and face-eye
 * Callables. Each submit method creates its executor if absent and hands the task to it. Each stop
 * method cancels that executor and clears the field, so the next submit builds a new one.
 * shutdownPool does the same for the Runnable pool.
 */
package live.imaging;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行器
 */
public class ExecutorHub {
    private TaskExecutor   generalTasks;
    private TaskExecutor   blurTasks;
    private TaskExecutor   faceEyeTasks;
    private ExecutorService pool;
    //单例模式
    private ExecutorHub() {
    }

    public static ExecutorHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (pool == null) {
            // Created on the first execute and reused until shutdownPool.
            pool = Executors.newFixedThreadPool(4);
        }
        pool.submit(runnable);
    }

    public void shutdownPool() {
        if (pool != null) {
            // shutdownNow interrupts running tasks and discards queued ones; the next execute
            // creates a fresh pool.
            pool.shutdownNow();
            pool = null;
        }
    }

    public void submitGeneral(Callable<String> task) {
        if (generalTasks == null) {
            //单个线程池实例
            generalTasks = new TaskExecutor(1);
        }
        generalTasks.submit(task);
    }
    //取消并释放对应的单线程执行器
    public void stopGeneral() {
        if (generalTasks != null) {
            generalTasks.cancel();
            generalTasks = null;
        }
    }

    public void submitBlur(Callable<String> task) {
        // The field is read once into a local, so the submit below uses the same executor that was
        // checked or created.
        TaskExecutor executor = blurTasks;
        if (executor == null) {
            //单个线程池实例
            executor = new TaskExecutor(1);
            blurTasks = executor;
        }
        executor.submit(task);
    }

    public void stopBlur() {
        if (blurTasks != null) {
            blurTasks.cancel();
            blurTasks = null;
        }
    }

    public void submitFaceEye(Callable<String> task) {
        TaskExecutor executor = faceEyeTasks;
        if (executor == null) {
            //单个线程池实例
            executor = new TaskExecutor(1);
            faceEyeTasks = executor;
        }

        executor.submit(task);
    }

    public void stopFaceEye() {
        if (faceEyeTasks != null) {
            //取消当前的子任务
            faceEyeTasks.cancel();
            faceEyeTasks = null; //销毁执行器
        }
    }

    /**
     * 单例模式—— 使用内部类实现一个单例
     */
    private static class InstanceHolder {
        /**
         * Created when getInstance first loads the holder class; JVM class initialisation runs
         * this only once.
         */
        public static ExecutorHub INSTANCE = new ExecutorHub();
    }
}
