package douyu.domain.extension;

import com.orhanobut.logger.MasterLog;

/** Debug logging of the service adapters. */
public class Logger {

    public static void log(String tag, String message) {
        MasterLog.debug(tag, message);
    }
}
