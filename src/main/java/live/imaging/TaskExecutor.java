/*
 * Wraps a fixed thread pool and keeps the Future of the last submitted Callable, so at most one
 * submitted task is pending at a time. A submit that finds the previous task still running cancels
 * that task and drops the new one. cancel interrupts the pending task and shuts the pool down,
 * after which submit and execute do nothing.
 */
package live.imaging;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 任务执行器
 */
public class TaskExecutor {
    private ExecutorService executor;
    private Future<String> task;
    //创建线程池对象

    /**
     * @param threadCount 线程池大小
     */
    public TaskExecutor(final int threadCount) {
        //创建指定数目线程池Executors，返回ExecutorService对象
        executor = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * The pending task is interrupted before shutdownNow, which also interrupts any Runnables
     * passed to execute.
     */
    public synchronized void cancel() {
        //终止任务执行
        if (task != null && !task.isDone()) {
            task.cancel(true);
            task = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;  //释放线程池
        }
    }
    //直接执行runnable任务
    public synchronized void execute(final Runnable runnable) {
        // Runs outside the Future tracking, so these tasks are neither limited to one at a time
        // nor cancelled by submit.
        if (executor != null) {
            //执行runnable子线程
            executor.execute(runnable);
        }
    }

    //若上一个任务尚未完成则取消它,本次任务不提交
    public synchronized void submit(Callable<String> runnable) {
        if (executor != null) {
            // Example: task 1 is running when task 2 arrives; task 1 is cancelled and task 2
            // dropped. Task 3 then finds task 1 done, since a cancelled Future reports done, and
            // is submitted. While work keeps arriving, at most about every other task runs.
            if (task != null && !task.isDone()) {
                task.cancel(true);
            } else if ((executor != null && executor.isShutdown()) || executor == null) {

            } else {
                //任务提交到子线程执行
                task = executor.submit(runnable);
            }
        }
    }
}
