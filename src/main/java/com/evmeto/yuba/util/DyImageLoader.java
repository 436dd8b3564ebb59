package com.evmeto.yuba.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.yuba.module.ImagePicker;

import java.io.File;

/**
 * The picker's image loader: local files through Glide, scaled to the cell when a size is given.
 */
public class DyImageLoader implements ImagePicker.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions().centerCrop();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(path == null ? null : new File(path)).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
