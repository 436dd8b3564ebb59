package cn.com.norvarex.common.image;

import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Loads a picture into a view; a host may register its own loader class.
 */
public interface IImageLoader {
    void loadImage(Context context, WeakReference<? extends IImageView> target, NorvarexImageInfo info,
                   @Nullable IImageLoaderResult result);
}
