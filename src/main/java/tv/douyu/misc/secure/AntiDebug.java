package tv.douyu.misc.secure;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.orhanobut.logger.MasterLog;

/** Notes at start whether a debugger is attached to a build that is not debuggable. */
public class AntiDebug {
    private static final AntiDebug INSTANCE = new AntiDebug();
    private boolean debuggerOnRelease;

    public static AntiDebug getInstance() {
        return INSTANCE;
    }

    public boolean check(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        debuggerOnRelease = !debuggable && Debug.isDebuggerConnected();
        if (debuggerOnRelease) {
            MasterLog.info("AntiDebug", "debugger attached to a release build");
        }
        return debuggerOnRelease;
    }

    public boolean isDebuggerOnRelease() {
        return debuggerOnRelease;
    }
}
