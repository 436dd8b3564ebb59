package cn.com.norvarex.common.image;

import android.graphics.drawable.Drawable;

/**
 * A view an image loader can put a picture into.
 */
public interface IImageView {
    void setImageDrawable(Drawable drawable);

    void setImageResource(int resId);
}
