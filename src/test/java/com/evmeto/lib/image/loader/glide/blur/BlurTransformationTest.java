/*
 * Checks a blur of radius 1 on a 3×1 row: each output pixel is the mean of the pixels within the
 * radius that lie inside the bitmap. Two transformations must be equal only when their radii are
 * equal.
 */
package com.evmeto.lib.image.loader.glide.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurTransformationTest {

    @Test
    public void blurAveragesNeighboursAndKeysByRadius() {
        Bitmap src = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.BLACK);
        src.setPixel(1, 0, Color.rgb(90, 90, 90));
        src.setPixel(2, 0, Color.BLACK);
        Bitmap out = new BlurTransformation(1).transform(new BitmapPoolAdapter(), src, 3, 1);
        // The middle pixel sees all three pixels: (0 + 90 + 0) / 3 = 30 per channel.
        assertEquals(Color.rgb(30, 30, 30), out.getPixel(1, 0));
        // The edge pixel sees only itself and one neighbour: (0 + 90) / 2 = 45.
        assertEquals(Color.rgb(45, 45, 45), out.getPixel(0, 0));
        assertEquals(new BlurTransformation(2), new BlurTransformation(2));
        assertNotEquals(new BlurTransformation(2), new BlurTransformation(3));
    }
}
