package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One frame cut from the blame animation's frame strip.
 */
public class ShitPiece {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A new drawable of the frame (a drawable can sit in one AnimationDrawable only). */
    public Drawable getDrawable() {
        return new BitmapDrawable(bitmap);
    }
}
