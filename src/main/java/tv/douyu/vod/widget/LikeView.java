/*
 * Adds short-lived heart images at given points in this layout; each floats up, fades out and
 * removes itself, and the layout never consumes touches.
 */
package tv.douyu.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Shows a heart that floats up and fades at the point of a double tap on the player. */
public class LikeView extends FrameLayout {

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeartView(int x, int y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(android.R.drawable.star_big_on);
        // A 48 dp square centred on the point: with density 3, size is 144, so x 300 gives left
        // margin 228.
        int size = (int) (getResources().getDisplayMetrics().density * 48);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = x - size / 2;
        lp.topMargin = y - size / 2;
        addView(heart, lp);
        // Over 800 ms it rises two sizes and fades fully; the end action removes it so hearts do
        // not pile up.
        heart.animate().translationY(-size * 2).alpha(0f).setDuration(800).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        // Returning false leaves each touch to the parent.
        return false;
    }

}
