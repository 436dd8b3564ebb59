/*
 * Serves as the base for caches that keep one file per key in a single directory, which is created
 * when the object is built if it is absent. Keys map to file names by hashing the two halves of
 * the key. getCacheFile creates an empty file on lookup, so reading a key that was never stored
 * leaves an empty file behind, and readBytes reports it as null. Subclasses supply put and get on
 * top of the stream and byte helpers.
 */
package cn.com.norvarex.common.cache;

import android.support.annotation.NonNull;

import cn.com.norvarex.common.interf.Cache;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/***
 *
 *
 * DISC:文件缓存抽象类
 *
 *
 */
public abstract class BasicFileCache<T> implements Cache<T> {

    protected final File directory;

    public BasicFileCache(@NonNull String directoryPath) {
        this(new File(directoryPath));
    }

    public BasicFileCache(@NonNull File directory) {
        this.directory = directory;
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }

    }

    @Override
    public synchronized void clear() {
        // listFiles returns null when the directory is absent or unreadable, and then there is
        // nothing to clear.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    @Override
    public synchronized void remove(@NonNull String key) {
        File cacheFile = getCacheFile(key);
        // getCacheFile creates the file first, so this delete can succeed even for a key that was
        // never stored.
        boolean delete = cacheFile.delete();
        if (!delete) {
            NorvarexLog.e("删除失败");
        }
    }

    public File getCacheFile(String url) {
        File file = new File(directory.getAbsolutePath() + "/" + hashFileName(url));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                NorvarexLog.e("- 文件创建失败--");
                e.printStackTrace();
            }
        }
        return file;
    }

    // File name made of the hash codes of the key's two halves
    private String hashFileName(String url) {
        // For the key "abcde", halfLength is 2, so the halves are "ab" (hash 3105) and "cde" (hash
        // 98340), and the file name is "310598340".
        int halfLength = url.length() / 2;
        String s = url.substring(0, halfLength);
        String s1 = url.substring(halfLength);
        return String.valueOf(s.hashCode()) + String.valueOf(s1.hashCode());
    }


    protected static OutputStream openOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    protected static InputStream openInputStream(File file) throws FileNotFoundException {

        return new FileInputStream(file);
    }

    protected static byte[] readBytes(File cacheFile) {
        // Missing and empty files both give null, which callers treat as no entry.
        if (!cacheFile.exists() || cacheFile.length() <= 0) {
            return null;
        }
        try {
            InputStream in = openInputStream(cacheFile);
            int tmp;
            int index = 0;
            // The array is sized from the file length, and bytes are then read one at a time until
            // the end of the stream.
            byte[] data = new byte[(int) cacheFile.length()];
            while ((tmp = in.read()) != -1) {
                data[index] = (byte) tmp;
                index++;
            }
            in.close();
            return data;
        } catch (IOException e) {
            NorvarexLog.e("--商品缓存读取失败--");
            e.printStackTrace();
            NorvarexLog.e("-读取缓存为null --");
            return null;
        }
    }

}
