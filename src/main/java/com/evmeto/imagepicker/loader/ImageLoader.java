package com.evmeto.imagepicker.loader;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the picker shows images; the app hands in its own loader.
 */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height, boolean isGif,
                      View loadingView);

    void clearMemoryCache();

    void pauseLoad(Activity activity);

    void resumeLoad(Activity activity);
}
