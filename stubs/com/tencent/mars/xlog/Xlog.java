// Stand-in for Tencent Mars xlog: appends plain-text log lines to <logDir>/<prefix>_yyyyMMdd.xlog (no native code, no encryption).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int AppednerModeAsync = 0, AppednerModeSync = 1;
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static int level = Log.LEVEL_INFO;
    private static String logDir;
    private static String prefix;
    private static boolean console;
    private static Writer writer;
    private static String day;

    /**
     * The mode, cacheDir and pubkey arguments are ignored here, so every line is written and
     * flushed at once, whereas Mars in async mode first buffers lines in the cache directory.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.prefix = nameprefix;
        closeWriter();
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        console = isOpen;
    }

    @Override
    public void log(int lvl, String tag, String msg) {
        if (lvl < level) return;
        if (console) android.util.Log.println(android.util.Log.VERBOSE + lvl, tag, msg);
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + LEVELS[Math.max(0, Math.min(5, lvl))]
                + "/" + tag + " [" + android.os.Process.myPid() + "," + Thread.currentThread().getId() + "] " + msg + "\n";
        synchronized (Xlog.class) {
            if (logDir == null) return;
            try {
                String d = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
                if (writer == null || !d.equals(day)) {
                    closeWriter();
                    File dir = new File(logDir);
                    dir.mkdirs();
                    writer = new FileWriter(new File(dir, prefix + "_" + d + ".xlog"), true);
                    day = d;
                }
                writer.write(line);
                writer.flush();
            } catch (IOException ignored) {
                closeWriter();
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
            logDir = null;
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
        }
        writer = null;
    }
}
