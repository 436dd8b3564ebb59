/*
 * A RecyclerView that shows React Native child views through RCTRecyclerViewAdapter and reports
 * scrolling back to JS. init sets up a vertical LinearLayoutManager, the adapter, and a scroll
 * listener that sends LoadMoreEvent at the bottom. onInterceptTouchEvent and onTouchEvent bracket
 * each drag with BEGIN_DRAG and END_DRAG scroll events through the shared dragging flag.
 * onScrollChanged sends SCROLL events and, when the first or last visible position changes, a
 * VisibleItemsChangeEvent. Every event uses the tag and context from the ReactViewDelegate.
 * scrollToPosition and smoothScrollToPosition accept ScrollOptions to place an item at a ratio of
 * the viewport plus a dp offset.
 */
package com.evmeto.module.rn.nativeviews.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.module.rn.nativeviews.recyclerview.adapter.RCTRecyclerViewAdapter;
import com.evmeto.module.rn.nativeviews.recyclerview.delegate.ReactViewDelegate;
import com.evmeto.module.rn.nativeviews.recyclerview.event.LoadMoreEvent;
import com.evmeto.module.rn.nativeviews.recyclerview.event.VisibleItemsChangeEvent;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.SystemClock;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.ScrollEvent;
import com.facebook.react.views.scroll.ScrollEventType;
import com.orhanobut.logger.MasterLog;

public class RCTRecyclerView extends RecyclerView {

    /**
     * Set by the wrapper view. While it is null, every event path below is skipped, though
     * scrolling itself still works.
     */
    private ReactViewDelegate reactViewDelegate;
    /**
     * Each scroll change is passed through this helper, and a SCROLL event is sent only when its
     * onScrollChanged returns true.
     */
    private final OnScrollDispatchHelper scrollDispatchHelper = new OnScrollDispatchHelper();
    /**
     * True from an intercepted drag until the next UP or CANCEL, so exactly one END_DRAG follows
     * each BEGIN_DRAG.
     */
    private boolean dragging;
    private static final String TAG = RCTRecyclerView.class.getSimpleName();

    /**
     * Holds the last reported visible range. Both start at 0, so the first change after the
     * initial layout is compared against (0, 0).
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * Collapses several requestLayout calls into a single posted layout pass until that pass runs.
     */
    private boolean layoutPending = false;


    public RCTRecyclerView(Context context) {
        super(context);

        // The two-argument constructor delegates to the three-argument one, so init runs exactly
        // once for each constructor path.
        init();
    }

    public void setReactViewDelegate(ReactViewDelegate reactViewDelegate) {
        this.reactViewDelegate = reactViewDelegate;
    }

    public RCTRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RCTRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void init() {

        setHasFixedSize(true);
        ((DefaultItemAnimator)getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new LinearLayoutManager(getContext()));
        // Every adapter helper below casts to RCTRecyclerViewAdapter, so replacing this adapter
        // with another type would make those casts fail.
        setAdapter(new RCTRecyclerViewAdapter());
        setBackgroundColor(Color.WHITE);



        addOnScrollListener(
            new OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                // The bottom test is extent + offset >= range. For example, with range 2000,
                // extent 800 and offset 1200, it fires. It is checked on every onScrolled callback
                // with no de-duplication, so several LoadMoreEvents can arrive while the list
                // stays at the end.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // 滑动到底部时通知RN加载更多
                    if(recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                        if (reactViewDelegate != null) {
                            EventDispatcher eventDispatcher;
                            ReactContext context ;
                            LoadMoreEvent event = new LoadMoreEvent(reactViewDelegate.getViewTag());

                            context = reactViewDelegate.getReactContext();
                            if (context != null) {
                                eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
                                eventDispatcher.dispatchEvent(event);
                            }

                        }
                    }

                }
            }

        );
    }

    public void addViewToAdapter(RCTRecyclerItemView view, int index) {
        ((RCTRecyclerViewAdapter)getAdapter()).addView(view, index);
    }

    public void removeChildFromAdapterByIndex(int index) {
        ((RCTRecyclerViewAdapter)getAdapter()).removeViewAt(index);
    }

    public int getChildCountFromAdapter() {
        return ((RCTRecyclerViewAdapter)getAdapter()).getViewCount();
    }

    public View getChildFromAdapterByIndex(int position) {
        return ((RCTRecyclerViewAdapter)getAdapter()).getViewByIndex(position);
    }

    /**
     * The adapter keeps this count apart from the views it holds. getItemCount reports it, while
     * getChildCountFromAdapter reports the held views.
     */
    public void setItemCount(int count) {
        ((RCTRecyclerViewAdapter)getAdapter()).setItemCount(count);
    }

    public int getItemCount() {
        return ((RCTRecyclerViewAdapter)getAdapter()).getItemCount();
    }

    /**
     * 设置此组件是否开启动画效果
     * @param isEnable true表示开启item的Animator，false为不开启
     */
    public void setItemAnimatorEnabled(boolean isEnable) {
        if (isEnable) {
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
            // Change animations stay off, as in init, so an updated item is rebound in place
            // without a crossfade.
            defaultItemAnimator.setSupportsChangeAnimations(false);
            setItemAnimator(defaultItemAnimator);
        } else {
            // With a null animator, inserts, removals and moves happen without animation.
            setItemAnimator(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // Only when RecyclerView itself takes over the gesture does JS learn that a native gesture
        // started, and a BEGIN_DRAG is sent.
        if(super.onInterceptTouchEvent(e)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, e);
            dragging = true;

            if (reactViewDelegate != null) {
                EventDispatcher eventDispatcher;
                ReactContext context ;

                context = reactViewDelegate.getReactContext();
                if (context!= null ) {
                    eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
                    eventDispatcher.dispatchEvent(
                            ScrollEvent.obtain(
                                    reactViewDelegate.getViewTag(),
                                    ScrollEventType.BEGIN_DRAG,
                                    0, // offsetX = 0, we don't want to deal with horizontal scrolling
                                    computeVerticalScrollOffset(),
                                    getWidth(),
                                    computeVerticalScrollRange(),
                                    getWidth(),
                                    getHeight()));
                }
            }
            // The return value mirrors the superclass decision in both branches; the extra work
            // only adds notifications.
            return true;
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {

        super.onScrollChanged(newX, newY, oldX, oldY);

        // SCROLL events carry x offset 0, the vertical offset, the content size as width by scroll
        // range, and the viewport size.
        if (scrollDispatchHelper.onScrollChanged(newX, newY) && reactViewDelegate != null) {

            EventDispatcher eventDispatcher;
            ReactContext context ;

            context = reactViewDelegate.getReactContext();
            if (context != null) {
                eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();

                // send scroll event.
                eventDispatcher.dispatchEvent(
                        ScrollEvent.obtain(
                                reactViewDelegate.getViewTag(),
                                ScrollEventType.SCROLL,
                                0, // offsetX = 0, we don't want to deal with horizontal scrolling
                                computeVerticalScrollOffset(),
                                getWidth(),
                                computeVerticalScrollRange(),
                                getWidth(),
                                getHeight()));
            }
        }

        /**
         * 首尾可见位置发生变化时才通知VisibleItemsChange
         */
        int firstIndex = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        // Both positions come from the LinearLayoutManager and are -1 when nothing is visible. For
        // example, scrolling from (0, 5) to (1, 6) sends one event with 1 and 6.
        int lastIndex = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        if (firstIndex !=  firstVisibleItem|| lastIndex != lastVisibleItem) {
            MasterLog.debug(TAG, "onScrollChanged, firstIndex=" + firstIndex + ", lastIndex=" + lastIndex);

            if (reactViewDelegate != null) {
                EventDispatcher eventDispatcher;
                ReactContext context ;

                context = reactViewDelegate.getReactContext();
                if (context != null) {
                    eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();

                    // Besides the range, the event carries a SystemClock.nanoTime timestamp.
                    VisibleItemsChangeEvent visibleItemsChangeEvent = new VisibleItemsChangeEvent(reactViewDelegate.getViewTag(), SystemClock.nanoTime(), firstIndex, lastIndex);

                    eventDispatcher.dispatchEvent(visibleItemsChangeEvent);
                }
            }

            // The stored range is updated even when no event could be sent, so an unchanged range
            // is never reported again.
            firstVisibleItem = firstIndex;
            lastVisibleItem = lastIndex;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index. END_DRAG is sent only on ACTION_UP or ACTION_CANCEL
        // that follows an intercepted drag.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            // The flag is cleared before dispatching, so a repeated UP or CANCEL cannot send a
            // second END_DRAG.
            dragging = false;

            if (reactViewDelegate!= null) {
                EventDispatcher eventDispatcher;
                ReactContext context ;
                context = reactViewDelegate.getReactContext();
                if (context!= null ) {
                    eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
                    eventDispatcher.dispatchEvent(
                            ScrollEvent.obtain(
                                    reactViewDelegate.getViewTag(),
                                    ScrollEventType.END_DRAG,
                                    0, // offsetX = 0, we don't want to deal with horizontal scrolling
                                    computeVerticalScrollOffset(),
                                    getWidth(),
                                    computeVerticalScrollRange(),
                                    getWidth(),
                                    getHeight()));
                }
            }

        }
        // Every touch still reaches RecyclerView, so scrolling and flinging behave normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        // 布局请求后手动再触发一次layout和onLayout
        if (!layoutPending) {
            // Later requests before the posted runnable runs only call super and add no further
            // runnable.
            layoutPending = true;
            post(
                    new Runnable() {
                        @SuppressLint("WrongCall")
                        @Override
                        public void run() {
                            // The flag is reset first so that a layout request made during this
                            // pass can post another one.
                            layoutPending = false;
                            layout(getLeft(), getTop(), getRight(), getBottom());
                            // layout() alone may skip onLayout when the bounds are unchanged.
                            // Calling onLayout directly makes the list lay out its children
                            // anyway.
                            onLayout(false, getLeft(), getTop(), getRight(), getBottom());
                        }
                    });
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // The default ScrollOptions has every field null, so this takes the plain RecyclerView
        // path.
        scrollToPosition(position, new ScrollOptions());
    }

    /**
     * 按照ratio和offset滚动到指定位置，未指定ratio时使用默认的滚动方式
     * @param position 需要滑动到的RecyclerView里面item的位置
     * @param options 滚动参数{@link ScrollOptions}
     */
    public void scrollToPosition(final int position, final ScrollOptions options) {

        if (options.ratio != null) {

            final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            final RCTRecyclerViewAdapter adapter = (RCTRecyclerViewAdapter) getAdapter();
            // When the adapter has no view for the position, this falls through to the default
            // scroll below.
            final View child = adapter.getViewByPosition(position);

            // If the view is present and already measured, do the precise calculation
            if (child != null) {
                final int childHeight = child.getHeight();
                // A height of 0 means the child has not been laid out yet. The listener removes
                // itself before retrying, so it fires once, after the next layout change.
                if (childHeight == 0) {
                    // 高度为0时等到布局变化后再重新滚动
                    child.addOnLayoutChangeListener(
                            new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    child.removeOnLayoutChangeListener(this);
                                    scrollToPosition(position, options);
                                }
                            });
                } else {
                    final int paddingTop = layoutManager.getPaddingTop();
                    final int heightWithoutPadding = layoutManager.getHeight() - layoutManager.getPaddingBottom() - paddingTop;
                    final float offsetFromParent = options.offset != null ? PixelUtil.toPixelFromDIP(options.offset) : 0;
                    // Example: a viewport of 1000 px with no padding, a 200 px child, ratio 0.5
                    // and offset 10 dp at density 2 give 20 + 800 × 0.5 = 420. The item's top
                    // lands 420 px below the top edge.
                    final int offset = (int) (offsetFromParent + (heightWithoutPadding - childHeight) * options.ratio);
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
                // This returns in both branches. A zero-height child waits for the retry instead
                // of using the default scroll.
                return;
            }
        }
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        smoothScrollToPosition(position, new ScrollOptions());
    }

    public void smoothScrollToPosition(final int position, final ScrollOptions options) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                // Used when ratio is null, so the target item is aligned to the top edge.
                return SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ((LinearLayoutManager) getLayoutManager()).computeScrollVectorForPosition(targetPosition);
            }

            /**
             * 指定了speed时按speed计算滑过每个像素所需的时间，否则使用默认值
             * @param displayMetrics 系统显示测量值，此处获取屏幕密度
             * @return 滑过每个像素所需的时间
             */
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The speed is divided by densityDpi, the same form as the library default, so it
                // gives milliseconds per pixel. For example, speed 100 at 320 dpi gives 0.3125 ms
                // per pixel.
                return options.speed != null ? options.speed / (float) displayMetrics.densityDpi : super.calculateSpeedPerPixel(displayMetrics);
            }

            /**
             * 计算需要滚动的距离，指定了ratio时按ratio和offset计算
             * @param viewStart item的开始边界位置
             * @param viewEnd item的末端边界位置
             * @param boxStart 其父容器的开始边界位置
             * @param boxEnd 其父容器的末端边界位置
             * @param snapPreference 对齐策略
             * @return 计算出的需要滚动的距离
             */
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {

                if (options.ratio == null) {
                    // default is SNAP_TO_START
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                }

                final int viewSize = viewEnd - viewStart;
                final int boxSize = boxEnd - boxStart;

                final float offset = options.offset != null ? PixelUtil.toPixelFromDIP(options.offset) : 0;

                // The result is the distance to move the item. Example: box 0 to 1000, item 1500
                // to 1700, ratio 0.5 and no offset give 400 − 1500 = −1100, which moves the item
                // up so its top sits at 400.
                return (int) (offset + ((boxSize - viewSize) * options.ratio + boxStart) - viewStart);
            }

        };

        smoothScroller.setTargetPosition(position);
        // The target must be set before the scroller starts; the layout manager then drives it
        // until the item is reached and placed.
        getLayoutManager().startSmoothScroll(smoothScroller);

    }

    /**
     * 滚动参数：speed为滑动速度，ratio为item在可见区域中的位置比例，offset为额外偏移(dp)
     */

    static class ScrollOptions {
        /**
         * A null field means unset. speed is divided by densityDpi to get milliseconds per pixel.
         * ratio 0 puts the item at the top and 1 at the bottom of the padded viewport. offset is
         * in dp and is converted to pixels before it is added.
         */
        @Nullable Float speed;
        @Nullable Float ratio;
        @Nullable Float offset;
    }
}
