/*
 * Floats bitmaps upward over a RelativeLayout. setAnimator turns a screen point into this layout's
 * coordinates and stores it as the shared start point. Each addImageBitmap call then adds an
 * ImageView centred on that point and runs a 2.5 s animation that rises, drifts sideways at random
 * and fades. When the animation ends the view is removed, so finished bubbles do not pile up.
 * Until setAnimator is called, bubbles start at the layout's origin.
 */
package tv.douyu.view.view.bubbleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * A layout on which bubbles (bitmaps) float up: setAnimator(x, y) sets where the next bubbles
 * start (screen coordinates), addImageBitmap adds one that rises, drifts sideways and fades out,
 * then is removed.
 */
public class BubbbleLayout extends RelativeLayout {
    private static final long DURATION_MS = 2500;
    private final Random random = new Random();
    private int startX;
    private int startY;

    public BubbbleLayout(Context context) {
        super(context);
    }

    public BubbbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The start point of the next bubbles, in screen coordinates. */
    public void setAnimator(int x, int y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Subtracting this layout's own screen position gives local coordinates. For example, a
        // point at (500, 900) on a layout whose top-left is at (0, 200) gives a start of (500,
        // 700).
        startX = x - location[0];
        startY = y - location[1];
    }

    public void addImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageBitmap(bitmap);
        LayoutParams lp = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        addView(bubble, lp);
        // Subtracting half the bitmap size centres the bubble on the start point rather than
        // putting its corner there.
        bubble.setX(startX - bitmap.getWidth() / 2f);
        bubble.setY(startY - bitmap.getHeight() / 2f);
        // The bubble rises by the larger of the start Y and half the layout height. With startY
        // 700 in a 1000 px tall layout it rises 700 px; with startY 100 it rises 500 px.
        float rise = Math.max(startY, getHeight() / 2f);
        // nextFloat is in [0, 1), so the drift is within plus or minus 1.5 bitmap widths. A 40 px
        // wide bitmap drifts between -60 and +60 px.
        float drift = (random.nextFloat() - 0.5f) * bitmap.getWidth() * 3;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(bubble, "translationY", bubble.getY(), bubble.getY() - rise),
                ObjectAnimator.ofFloat(bubble, "translationX", bubble.getX(), bubble.getX() + drift),
                ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f));
        set.setDuration(DURATION_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each bubble removes only itself, so many bubbles can be animating at once.
                removeView(bubble);
            }
        });
        set.start();
    }
}
