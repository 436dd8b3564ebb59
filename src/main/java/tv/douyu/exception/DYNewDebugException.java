/*
 * A runtime exception that wraps a cause, plus static helpers that print a throwable's stack trace
 * to standard error.
 */
package tv.douyu.exception;

public class DYNewDebugException extends RuntimeException {

    DYNewDebugException(Throwable th) {
        super(th);
    }


    public static void printException(Throwable throwable) {
        throwable.printStackTrace();

    }

    public static void toast(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }

    }
}
