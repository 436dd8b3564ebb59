/*
 * Shows an adapter's items one row at a time in a vertical ticker. Two row views are stacked;
 * every intervalMs a posted runnable slides both up by bannerHeight, and when the slide ends the
 * top view is rebound to the next item and moved to the bottom, so two views cycle through any
 * number of items. Adapter data changes rebuild the rows, and ticking is started and stopped by
 * attach and detach, by start and stop, and by VerticalBannerCommandEvent posted on EventBus.
 */
package tv.douyu.nf.view;

import air.tv.douyu.android.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.nf.adapter.adapter.SubscribeBannerAdapter;
import tv.douyu.nf.core.bean.event.VerticalBannerCommandEvent;

public class VerticalBannerView extends LinearLayout implements BaseBannerAdapter.OnDataChangedListener{
    private BaseBannerAdapter adapter;
    // 动画是否正在播放
    private boolean running;
    // 当前展示在首位的view, 下一个View
    private View currentView, nextView;
    // 当前view的索引
    private int currentIndex;
    // banner's height
    private float bannerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
            getResources().getDisplayMetrics());
    // 滚动广告的间隔
    private int intervalMs = 3000;
    // 滚动广告之间的动画时间
    private int animDuration = 800;
    /**
     * Used only to draw the placeholder text in the layout editor.
     */
    private Paint editPaint;


    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalBannerView);
        // attribute indexes within R.styleable.VerticalBannerView
        intervalMs = ta.getInteger(2, intervalMs);
        animDuration = ta.getInteger(3, animDuration);
        // The interval must exceed the animation time so one slide ends before the next begins;
        // e.g. an interval of 500 with an animation of 800 resets both to the defaults 3000 and
        // 800.
        if (intervalMs <= animDuration) {
            intervalMs = 3000;
            animDuration = 800;
        }
        ta.recycle();
    }

    /**
     * Can be set only once; registering as the adapter's listener routes setItems and
     * notifyDataChanged to onChanged, which rebuilds the rows.
     */
    public void setAdapter(BaseBannerAdapter adapter) {
        if (adapter == null) {
            throw new RuntimeException("adapter must not be null");
        }
        if (this.adapter != null) {
            throw new RuntimeException("you have already set an Adapter");
        }
        this.adapter = adapter;
        this.adapter.setOnDataChangedListener((BaseBannerAdapter.OnDataChangedListener) this);
        populateViews();
    }

    public void start() {
        if (adapter == null) {
            throw new RuntimeException("you must call setAdapter() before start");
        }
        // Ticking needs at least two items; removing any pending runnable first keeps one in
        // flight, and the first slide comes one full interval after start.
        if (!running && adapter.getCount() > 1) {
            removeCallbacks(animRunnable);
            running = true;
            postDelayed(animRunnable, intervalMs);
        }
    }

    public void stop() {
        removeCallbacks(animRunnable);
        running = false;
    }

    /**
     * With no items the banner stays empty and still. Otherwise item 0 is always bound. With two
     * or more items, items 0 and 1 fill the two views, and currentIndex holds the item index bound
     * to the lower view.
     */
    private void populateViews() {
        // Old rows are cleared first, since this runs again on every data change.
        removeAllViews();
        if (adapter.getCount() == 0) {
            stop();
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) bannerHeight);
        if (adapter.getCount() == 1) {
            stop();
            currentView = adapter.createView(this);
            adapter.bindView(currentView, adapter.getItem(0));
            addView(currentView, params);
        } else {
            currentView = adapter.createView(this);
            nextView = adapter.createView(this);
            adapter.bindView(currentView, adapter.getItem(0));
            adapter.bindView(nextView, adapter.getItem(1));
            addView(currentView, params);
            addView(nextView, params);
            currentIndex = 1;
            running = false;
        }
        // The banner takes the first row view's background.
        setBackgroundDrawable(currentView.getBackground());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A wrap-content height is replaced by bannerHeight in the layout params.
        if (LayoutParams.WRAP_CONTENT == getLayoutParams().height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) bannerHeight;
        }
        if (isInEditMode()) {
            setBackgroundColor(Color.GRAY);
        } else {
            // Each row is held at bannerHeight, so a slide of bannerHeight moves exactly one row
            // out and the next one in.
            if (currentView != null) {
                ViewGroup.LayoutParams lp = currentView.getLayoutParams();
                lp.height = (int) bannerHeight;
            }
            if (nextView != null) {
                ViewGroup.LayoutParams lp = nextView.getLayoutParams();
                lp.height = (int) bannerHeight;
            }
        }
    }

    /**
     * Read by later measures, slides and populateViews.
     */
    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            editPaint.setColor(Color.WHITE);
            editPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                    getResources().getDisplayMetrics()));
            editPaint.setStyle(Paint.Style.STROKE);
            canvas.drawText("banner is here", 20, getHeight() * 2 / 3, editPaint);
        }
    }

    /**
     * Re-posts itself after each slide, so one start gives a slide every intervalMs until stop
     * removes it.
     */
    private Runnable animRunnable = new Runnable() {

        @Override
        public void run() {
            slideToNext();
            postDelayed(this, intervalMs);
        }
    };

    @Override
    public void onChanged() {
        populateViews();
    }

    private void slideToNext() {
        // Both views move up by bannerHeight from their current offsets over animDuration.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(currentView, "translationY", currentView.getTranslationY() - bannerHeight);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(nextView, "translationY", nextView.getTranslationY() - bannerHeight);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns early if the rows were rebuilt for fewer than two items, or none, while
                // the slide ran.
                if (getChildCount() < 2 || adapter.getCount() == 0) {
                    return;
                }
                // 调整位置
                currentView.setTranslationY(0);
                nextView.setTranslationY(0);
                // The view now scrolled out is child 0; it takes the next item and goes to the
                // bottom. With three items and currentIndex starting at 1, the first slide binds
                // item 2 and the next binds 3 % 3, item 0.
                View first = getChildAt(0);
                currentIndex++;
                adapter.bindView(first, adapter.getItem(currentIndex % adapter.getCount()));
                removeView(first);
                addView(first, 1);
            }
        });
        set.setDuration(animDuration);
        set.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking and drops the adapter's subscription and the EventBus registration while
        // off screen.
        super.onDetachedFromWindow();
        if (adapter != null) {
            stop();
            if (adapter != null && adapter instanceof SubscribeBannerAdapter) {
                ((SubscribeBannerAdapter) adapter).unregister();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Restarts ticking and re-registers the adapter subscription and EventBus, so command
        // events reach onEventMainThread.
        super.onAttachedToWindow();
        if (!running && adapter != null) {
            start();
            if (getAdapter() instanceof SubscribeBannerAdapter) {
                ((SubscribeBannerAdapter) getAdapter()).register();
            }

        }
        if (adapter != null && adapter instanceof SubscribeBannerAdapter) {
            ((SubscribeBannerAdapter) adapter).register();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public BaseBannerAdapter getAdapter() {
        return adapter;
    }

    /**
     * EventBus calls this on the main thread for each VerticalBannerCommandEvent; a stop event
     * halts ticking, and any other event restarts it when an adapter is set.
     */
    public void onEventMainThread(VerticalBannerCommandEvent event) {
        if (event.isStop()) {
            stop();
            MasterLog.debug("ui4.0", "stop vertical banner");
        } else {
            if (adapter != null) {
                start();
                MasterLog.debug("ui4.0", "start vertical banner");
            }
        }
    }
}
