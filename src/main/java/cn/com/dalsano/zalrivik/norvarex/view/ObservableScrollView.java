/*
 * Horizontal scroll view that reports each scroll change to a ScrollViewListener. It treats a
 * downward drag of more than 100 pixels, measured from press to release, as a request to close.
 * Touch events are still passed on to HorizontalScrollView, so horizontal scrolling keeps working
 * alongside the close gesture.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import cn.com.dalsano.zalrivik.norvarex.listener.ScrollViewListener;
import cn.com.norvarex.common.interf.OnCloseListener;

public class ObservableScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollListener = null;
    private float downY;
    private OnCloseListener closeListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloselistener(OnCloseListener l) {
        closeListener = l;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 向下滑动超过100像素时关闭
                if (ev.getY() - downY > 100) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
