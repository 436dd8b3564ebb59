/*
 * A single shared instance holds one blurred bitmap, plus the alpha and filter colour that
 * setBackground later applies to it. execute draws the decor view into a bitmap one eighth its
 * size on the calling thread. It blurs that bitmap on an AsyncTask, and only then stores the
 * result and calls the listener on the main thread. Until that happens, setBackground uses the
 * previously stored bitmap, or does nothing if there is none.
 */
package com.dy.live.utils.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

/**
 * Blurs what the current page shows, to use it as the translucent background of the next page:
 * execute takes and blurs a copy of the screen; setBackground puts it, with the chosen alpha and
 * colour filter, behind the new page (or that page's root view).
 */
public class BlurBehind {
    private static final BlurBehind INSTANCE = new BlurBehind();
    /**
     * Each side is divided by 8, so a 1080x1920 decor view gives a 135x240 bitmap; a radius of 4
     * here then spreads across about 32 screen pixels.
     */
    private static final int SCALE = 8;
    private static final int RADIUS = 4;
    private Bitmap blurred;
    /**
     * A BitmapDrawable alpha on the 0..255 scale, so 100 is about 39% opaque.
     */
    private int alpha = 100;
    /**
     * -1 means no filter, and setBackground tests for it; Color.WHITE is also -1, so choosing it
     * leaves the drawable unfiltered.
     */
    private int filterColor = -1;

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public BlurBehind withAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind withFilterColor(int color) {
        this.filterColor = color;
        return this;
    }

    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() / SCALE;
        int height = root.getHeight() / SCALE;
        // An unmeasured view, or one narrower than 8 px, gives 0 here; the old bitmap is dropped
        // and the listener still fires, so setBackground then does nothing.
        if (width <= 0 || height <= 0) {
            blurred = null;
            if (listener != null) {
                listener.onBlurComplete();
            }
            return;
        }
        final Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // With the canvas scaled down, root.draw renders the whole view into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        root.draw(canvas);
        // Drawing the view stays on the calling thread, and only the pixel loop moves off it;
        // onPostExecute runs on the main thread, so the field write and the callback happen there.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return boxBlur(small, RADIUS);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                blurred = result;
                if (listener != null) {
                    listener.onBlurComplete();
                }
            }
        }.execute();
    }

    /** Sets the blurred picture as the background of the page's window (or of its content view). */
    public void setBackground(Activity activity, boolean onContentView) {
        if (blurred == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurred);
        drawable.setAlpha(alpha);
        if (filterColor != -1) {
            drawable.setColorFilter(filterColor, PorterDuff.Mode.DST_ATOP);
        }
        if (onContentView) {
            activity.findViewById(android.R.id.content).setBackground(drawable);
        } else {
            activity.getWindow().setBackgroundDrawable(drawable);
        }
    }

    /** Horizontal then vertical box blur of the given radius. */
    static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, true);
        // The second pass writes back into pixels, so after both passes the result is in pixels
        // and temp is scratch space; the source bitmap is only read.
        blurPass(temp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, a = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Samples outside the image are skipped, so at x=0 with radius 4 only k=0..4
                    // count (n=5), and edges are not darkened; k=0 is always inside, so n is never
                    // 0.
                    if (xx < 0 || xx >= w || yy < 0 || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    a += Color.alpha(c);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
                // Integer division truncates, e.g. reds 10, 11, 11 sum to 32, and 32/3 gives 10.
                out[y * w + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }
}
