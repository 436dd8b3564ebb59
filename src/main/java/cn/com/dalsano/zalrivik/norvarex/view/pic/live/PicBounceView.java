/*
 * Drops the ad image into place with a bouncing scroll. startAnimation scrolls the content from
 * its image height back to 0 over one second; computeScroll advances it each frame and calls
 * startDuration once the scroll stops.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Scroller;

/**
 * Description：跳动效果
 */

public class PicBounceView extends PicDefaultView {


    private Scroller scroller;

    private boolean mBouncing;

    public PicBounceView(Context context) {
        super(context);

        BounceInterpolator bounceInterpolator = new BounceInterpolator();
        scroller = new Scroller(getContext(), bounceInterpolator);
    }

    @Override
    public void startAnimation() {
        mImageView.setVisibility(View.VISIBLE);
        // Starting at scrollY mImageHeight with dy -mImageHeight ends at scrollY 0, the normal
        // position.
        scroller.startScroll(0, mImageHeight, 0, -mImageHeight, 1000);
        mBouncing = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (mBouncing) {
           mBouncing = false;
           startDuration();
        }
    }
}
