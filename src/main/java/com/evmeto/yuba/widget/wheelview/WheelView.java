/*
 * Draws the current item and its neighbours from an ArrayWheelAdapter as text rows of fixed height
 * (2.2 times the text size) centred on the view, with alpha falling with distance from the centre.
 * Dragging adds to mScrollOffset; each time it passes half an item, the current item steps by one
 * through setCurrentItem, which wraps or clamps and notifies listeners. Lifting the finger resets
 * the offset so the wheel snaps back to the current item. Setting an adapter takes its text size
 * and resets the position to 0.
 */
package com.evmeto.yuba.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.yuba.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item sits in the middle between two lines, with its
 * neighbours above and below fading out. Dragging moves by whole items; a cyclic wheel wraps
 * from the last item to the first.
 */
public class WheelView extends View {
    /**
     * Sets the measured height in rows; drawing adds one row beyond each end so rows sliding in
     * during a drag are drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    private float mDownY;
    private float mScrollOffset;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffdddddd);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                    getResources().getDisplayMetrics()));
        }
        // Reset to the first item without notifying listeners.
        mCurrentItem = 0;
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Moves to item index (wrapped on a cyclic wheel, clamped otherwise) and tells the listeners
     * when it changed.
     */
    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        // For example, with 10 items a cyclic wheel maps -1 to 9 and 12 to 2, while a non-cyclic
        // one maps -1 to 0 and 12 to 9.
        int target = mCyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
        if (target != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = target;
            // Iterates over a copy so a listener may remove itself inside onChanged.
            for (OnWheelChangedListener l : new ArrayList<>(mListeners)) {
                l.onChanged(this, old, target);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mListeners.remove(listener);
    }

    private float itemHeight() {
        // For example, a 40 px text size gives 88 px rows and a wanted height of 440 px for five
        // rows.
        return mTextPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this height within an at-most spec and uses an exact spec as given.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines enclose the centre row, one item high.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mLinePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mLinePaint);
        if (n == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Moves the baseline so the text is centred vertically on each row's y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        // With five visible items, i runs from -3 to 3, seven rows in all.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // mScrollOffset moves every row with the finger between item steps.
            float y = centerY + i * h + mScrollOffset;
            // Distance is measured against 3.5 rows; with 88 px rows and no offset, a row two
            // items away gets alpha 255 × (1 − 176/308) ≈ 109, and one three away about 36.
            float distance = Math.abs(y - centerY) / (h * (VISIBLE_ITEMS / 2f + 1));
            // setColor resets the alpha to the colour's own, so the fade is applied after it.
            mTextPaint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            mTextPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(text.toString(), centerX, y + textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                mScrollOffset += event.getY() - mDownY;
                mDownY = event.getY();
                float h = itemHeight();
                // For example, with 88 px rows an offset of 100 passes 44, so it becomes 12 and
                // the wheel moves to the previous item; dragging down shows earlier items.
                while (mScrollOffset > h / 2 && (mCyclic || mCurrentItem > 0)) {
                    mScrollOffset -= h;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mScrollOffset < -h / 2 && (mCyclic || mCurrentItem < count() - 1)) {
                    mScrollOffset += h;
                    setCurrentItem(mCurrentItem + 1);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling: lifting the finger drops the leftover offset and redraws at
                // the current item.
                mScrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
