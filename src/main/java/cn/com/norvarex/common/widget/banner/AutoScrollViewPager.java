/*
 * Drives page turns with one Runnable on a main-looper Handler that reposts itself every interval
 * while autoScroll is set. startAutoScroll cancels any pending post before scheduling, so repeated
 * calls never stack timers. stopAutoScroll and detaching from the window remove the pending post.
 */
package cn.com.norvarex.common.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * ViewPager that turns to the next page (the first after the last) at a fixed interval while
 * auto scroll is on.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A missing adapter or a single page ends the loop without reposting, and only
            // startAutoScroll starts it again.
            if (!autoScroll || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // Wraps around with modulo: with 3 pages, page 2 goes to 0.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            handler.postDelayed(this, intervalMillis);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public void startAutoScroll(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        autoScroll = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, intervalMillis);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
