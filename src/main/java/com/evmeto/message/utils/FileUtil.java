/*
 * Saves a bitmap as a JPEG file, creating any missing parent folders first.
 */
package com.evmeto.message.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /** Writes bitmap as JPEG (quality 100) to path; returns the file, or null on failure. */
    public static File saveBitmap2file(Bitmap bitmap, String path) {
        // A null bitmap returns at once, before any folder or file is made.
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The stream is closed when the try block ends; a false result from compress also yields
        // null.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
