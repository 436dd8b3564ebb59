package com.evmeto.module.fm.cache;

import android.text.TextUtils;

import com.evmeto.module.base.DYBaseApplication;

import java.io.File;

/**
 * Where the audio of each show is cached: one file per show id under the app's cache directory,
 * in "fm_cache". The player names the file; this class hands out the path and deletes it.
 */
public class FMCacheManager {

    static final String CACHE_DIR = "fm_cache";

    private static volatile FMCacheManager instance;
    private final File cacheDir;

    FMCacheManager(File baseDir) {
        this.cacheDir = new File(baseDir, CACHE_DIR);
    }

    public static FMCacheManager getInstance() {
        if (instance == null) {
            synchronized (FMCacheManager.class) {
                if (instance == null) {
                    instance = new FMCacheManager(DYBaseApplication.getInstance().getCacheDir());
                }
            }
        }
        return instance;
    }

    /** The cache file path for the show; the directory is created when missing. */
    public String getCache(String showId) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return new File(cacheDir, TextUtils.isEmpty(showId) ? "unknown" : showId).getAbsolutePath();
    }

    /** Deletes the show's cache file; returns whether a file was deleted. */
    public boolean removeCache(String showId) {
        if (TextUtils.isEmpty(showId)) {
            return false;
        }
        File file = new File(cacheDir, showId);
        return file.exists() && file.delete();
    }
}
