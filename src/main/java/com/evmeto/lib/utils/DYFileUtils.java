/*
 * Places the app's folders below one root and adds small file helpers. getRootDir() prefers the
 * app-specific external files folder, then the internal files folder, and without an application
 * context a fixed folder under java.io.tmpdir. Each named getter passes a fixed subfolder name to
 * dir(), which creates the folder when it is missing, so callers can write into the result at
 * once. Root and subfolder are resolved again on every call, so paths follow whatever context
 * DYLibUtilsConfig gives at that moment. The helpers treat a null path as "nothing there", read
 * whole files as UTF-8 text with null on any error, and save bitmaps into the picture folder.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The app's folders (all below getRootDir(), made on first use) and small file helpers.
 */
public class DYFileUtils {

    /**
     * Null until the app sets the application context; every caller in this class checks for that
     * and picks a fallback.
     */
    private static Context app() {
        return DYLibUtilsConfig.getAppContext();
    }

    private static File dir(File parent, String name) {
        File f = new File(parent, name);
        if (!f.exists()) {
            // mkdirs also creates missing parents, e.g. noble_effect before a level folder in
            // getEffectDir.
            f.mkdirs();
        }
        return f;
    }

    /** External storage root (falls back to the app's files dir). */
    public static File getStorageDir() {
        File f = Environment.getExternalStorageDirectory();
        // An absent or unwritable external root falls back to the internal files folder, or to
        // tmpdir without a context.
        if (f == null || !f.canWrite()) {
            Context c = app();
            f = c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        }
        return f;
    }

    /** The app's own root folder. */
    public static File getRootDir() {
        Context c = app();
        // getExternalFilesDir(null) is null when shared storage is unavailable, which leads to the
        // internal fallback below.
        File f = c == null ? null : c.getExternalFilesDir(null);
        if (f == null) {
            f = c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir"), "douyu");
        }
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getCacheDir() {
        Context c = app();
        File f = c == null ? null : c.getExternalCacheDir();
        // Order: external cache, then internal cache; the cache subfolder of the root is used only
        // when there is no context.
        return f != null ? f : (c != null ? c.getCacheDir() : dir(getRootDir(), "cache"));
    }

    public static File getFolderPath(String name) {
        return dir(getRootDir(), name);
    }

    public static File getDir(String type) {
        return dir(getRootDir(), type);
    }

    public static File getFile(String type, String name) {
        return new File(getDir(type), name);
    }

    public static File getLogDir() {
        return dir(getRootDir(), "log");
    }

    public static File getApkDir() {
        return dir(getRootDir(), "apk");
    }

    public static File getMusicDir() {
        return dir(getRootDir(), "music");
    }

    public static File getPictureDir() {
        return dir(getRootDir(), "picture");
    }

    public static File getDownloadDir() {
        return dir(getRootDir(), "download");
    }

    public static File getGameDownloadDir() {
        return dir(getRootDir(), "game");
    }

    public static File getFaceDir() {
        return dir(getRootDir(), "face");
    }

    public static File getFansMetalDir() {
        return dir(getRootDir(), "fans_metal");
    }

    public static File getFansMetalZipDir() {
        return dir(getRootDir(), "fans_metal_zip");
    }

    /** Noble open-effect folder of one level. */
    public static File getEffectDir(String level) {
        // Two levels are created, e.g. getEffectDir("3") gives root/noble_effect/3.
        return dir(dir(getRootDir(), "noble_effect"), level);
    }

    public static File getEffectFile(String level, String name) {
        return new File(getEffectDir(level), name);
    }

    public static File getEffectDownloadDir() {
        return dir(getRootDir(), "effect_download");
    }

    public static File getEffectUnzipDir() {
        return dir(getRootDir(), "effect");
    }

    /** Video-on-demand cache folder. */
    public static File getVodCacheDir() {
        return dir(getRootDir(), "vod_cache");
    }

    /** Download folder of the app downloader. */
    public static File getAppDownloadDir() {
        return dir(getRootDir(), "app_download");
    }

    /** Temporary images (crop results). */
    public static File getTempImageDir() {
        return dir(getRootDir(), "temp_image");
    }

    /** Crash logs. */
    public static File getCrashDir() {
        return dir(getRootDir(), "crash");
    }

    public static boolean hasFiles(File dir) {
        // list() is null for a non-folder or a read error, so a missing path, a plain file and an
        // empty folder all give false.
        String[] list = dir == null ? null : dir.list();
        return list != null && list.length > 0;
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static long getFileSize(String path) {
        File f = path == null ? null : new File(path);
        // Missing files, folders and a null path all give 0.
        return f != null && f.isFile() ? f.length() : 0;
    }

    public static boolean deleteFile(String path) {
        File f = path == null ? null : new File(path);
        // Only regular files are deleted here; folders need deleteDir.
        return f != null && f.isFile() && f.delete();
    }

    /** Deletes a folder and all it holds. */
    public static void deleteDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File f) {
        // listFiles is null for plain files, which end the recursion. Children go first because
        // File.delete does not remove a folder that still holds entries. Failed deletes are not
        // reported.
        File[] list = f.listFiles();
        if (list != null) {
            for (File c : list) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Text of an asset file, null when it cannot be read. */
    public static String readAssetFile(Context context, String assetPath) {
        // Any exception, including one from opening the asset, is caught and gives null. The
        // stream is closed either way.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return read(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Text of a file, null when it cannot be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
        // two buffer reads still decodes correctly.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Saves a bitmap as JPEG in the picture folder; null on failure. */
    public static File saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        // An existing file of that name is overwritten, since FileOutputStream truncates it.
        File f = new File(getPictureDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG only for names ending exactly in ".png", else JPEG at quality 90; PNG ignores
            // the quality value.
            bitmap.compress(name != null && name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            return f;
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        Context c = app();
        // With a context the drawable gets the app's display density; without one, the constructor
        // without Resources is used.
        return c != null ? new BitmapDrawable(c.getResources(), bitmap) : new BitmapDrawable(bitmap);
    }
}
