/*
 * Process-wide holder for the application context and the debug flag, which it mirrors into
 * DYLog's logging switch.
 */
package live;

import android.content.Context;

public class DYLivecore {

    private static DYLivecore instance;

    private Context context;

    private boolean debugMode;

    /**
     * Lazily created; the lock is taken only while instance is still null.
     */
    public static DYLivecore getInstance() {
        if (instance == null) {
            synchronized (DYLivecore.class) {
                if (instance == null) {
                    instance = new DYLivecore();
                }
            }
        }
        return instance;
    }

    private DYLivecore() {
        debugMode = false;
    }

    /**
     * Logging follows debugMode as it stands at init, which is false unless setDebugMode ran
     * earlier.
     */
    public void init(Context _context) {

        this.context = _context;

        DYLog.setEnabled(this.debugMode);
    }

    public void release() {

    }

    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean bool) {
        debugMode = bool;
        DYLog.setEnabled(debugMode);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    //获取 SDK 文件目录路径
    public String getFilesDirPath() {
        // Null until init supplies a context.
        String path = null;
        if (context != null) {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    public String getVersion() {
        return "videolib" + "-" + "2.3.6" + "-" + "ee5fee6" + "-" + "201712051205";
    }
}
