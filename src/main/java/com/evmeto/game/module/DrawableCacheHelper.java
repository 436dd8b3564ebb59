/*
 * Decodes image files into BitmapDrawables on first request and returns the same drawable object
 * for later requests of the same path, all under one lock.
 */
package com.evmeto.game.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evmeto.game.GameApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Drawables decoded from the downloaded game resource files, kept by path until clear(). A file
 * that cannot be decoded gives null.
 */
public class DrawableCacheHelper {
    private static final DrawableCacheHelper instance = new DrawableCacheHelper();
    private final Map<String, Drawable> cache = new HashMap<>();

    public static DrawableCacheHelper getInstance() {
        return instance;
    }

    public synchronized Drawable getDrawable(String filePath) {
        Drawable drawable = cache.get(filePath);
        // A failed decode is not cached, so a missing or broken file is read again on each call
        // and can succeed once the file is in place.
        if (drawable == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                drawable = new BitmapDrawable(GameApplication.context.getResources(), bitmap);
                cache.put(filePath, drawable);
            }
        }
        return drawable;
    }

    public synchronized void clear() {
        cache.clear();
    }
}
