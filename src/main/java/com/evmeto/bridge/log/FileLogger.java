/*
 * Appends timestamped log lines to a text file in the app's files directory. printLog opens an
 * append-mode FileWriter on first use and keeps it open across calls. flush pushes buffered text
 * to disk, and close releases the writer so the next printLog reopens the file. The three writer
 * methods are synchronized on the logger, so lines from different threads do not interleave.
 */
package com.evmeto.bridge.log;

import android.content.Context;

import com.evmeto.module.base.DYBaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines ("time level/tag: msg") to "msg_log.txt" in the app's files dir. The file is
 * opened on the first line and stays open until close().
 */
public class FileLogger {
    public static final String FILE_NAME = "msg_log.txt";
    /**
     * Indexed by level, so level 1 gives 'V' and level 4 gives 'W'. Index 0 is never read, because
     * any level outside 1..5 gets '?' directly.
     */
    private static final String LEVELS = "?VDIWE";
    private Writer writer;
    private File file;

    /**
     * The File is built once, from the application context, the first time it is asked for. Both
     * printLog and getLogFilePath reach it through here, so the path is the same for both.
     */
    private File file() {
        if (file == null) {
            Context context = DYBaseApplication.getInstance();
            file = new File(context.getFilesDir(), FILE_NAME);
        }
        return file;
    }

    /**
     * Write errors are swallowed, so a failed line is lost without notice. Text may stay in the
     * writer's buffer until flush() or close().
     */
    public synchronized void printLog(int level, String tag, String msg) {
        try {
            if (writer == null) {
                writer = new FileWriter(file(), true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            char l = level >= 1 && level <= 5 ? LEVELS.charAt(level) : '?';
            writer.write(time + " " + l + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            // Nulling the writer makes the next printLog open the file again in append mode, so
            // earlier lines are kept.
            writer = null;
        }
    }

    public String getLogFilePath() {
        return file().getAbsolutePath();
    }
}
