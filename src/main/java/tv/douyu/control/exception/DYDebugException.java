package tv.douyu.control.exception;

import android.os.Looper;

import com.orhanobut.logger.MasterLog;

import tv.douyu.exception.DYNewDebugException;

/**
 * 调试模式下抛出或提示异常
 */
@Deprecated
public class DYDebugException extends RuntimeException {

    static boolean isNotStrict = true;

    DYDebugException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 抛出异常
     * 开发模式生效,否则只打印异常栈
     * @param e 异常
     */
    @Deprecated
    public static void throwException(Throwable e) {
        // Throws only when MasterLog.isDebug() is true and strict mode has not been entered. Otherwise
        // the trace is only printed.
        if (MasterLog.isDebug() && isNotStrict) {
            throw new DYDebugException(e);
        } else {
            e.printStackTrace();
        }
    }

    /**
     * 主线程耗时超过 100ms 时提示 anr 异常
     * 开发模式生效
     * 否则只打印异常栈
     */
    public static void anrCheck(Object clzz, String funcName, long cost) {
        // Fires only above 100 ms and only on the main thread. Exactly 100 ms, or any background
        // thread, is ignored.
        if (cost > 100 && Looper.getMainLooper().getThread() == Thread.currentThread()) {//main thread
            String msg = "anr leak: " + clzz.getClass().getName() + "." + funcName + "() cost " + cost + "ms, may cause lag in UI thread!";
            Throwable e = new RuntimeException(msg);
            if (MasterLog.isDebug() && isNotStrict) {
                DYNewDebugException.toast(e);
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is process-wide and one-way. After it, both throwException() and anrCheck only print.
     */
    public static void dontCheckInStrictMode() {
        isNotStrict = false;
    }


}
