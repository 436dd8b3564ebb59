/*
 * Keeps one appending FileWriter opened by init() and formats each entry as time, level letter,
 * tag and text. It disables itself on the first write error, and the methods that touch the writer
 * are synchronized so concurrent entries do not interleave.
 */
package com.evmeto.game.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends DYLog entries to one file per day in the system temp folder, once init() has opened it.
 * Entries before init() or after a write error are dropped.
 */
class FileLogger {
    /**
     * Indexed by level after clamping to 0..5, so 3 gives I, 9 gives E and a negative level gives
     * an empty letter.
     */
    private static final String[] LEVELS = {"", "V", "D", "I", "W", "E"};
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private String fileName;
    private Writer writer;

    synchronized void init() {
        if (writer != null) {
            return;
        }
        // The day is fixed when init runs, so entries written after midnight still go to that
        // day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(System.getProperty("java.io.tmpdir"), "gamelog_" + day + ".txt");
        try {
            writer = new FileWriter(file, true);
            fileName = file.getAbsolutePath();
        } catch (IOException e) {
            writer = null;
        }
    }

    synchronized void write(int level, String tag, String log) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(timeFormat.format(new Date()) + " " + LEVELS[Math.min(Math.max(level, 0), 5)] + "/" + tag + ": " + log + "\n");
        } catch (IOException e) {
            writer = null;
        }
    }

    synchronized void flush() {
        if (writer != null) {
            try {
                // FileWriter buffers, so entries reach the file only after flush or when the
                // buffer fills.
                writer.flush();
            } catch (IOException ignore) {
            }
        }
    }

    String getFileName() {
        return fileName;
    }
}
