/*
 * Shows a ChatBuilder's elements. onMeasure resets and lays out the builder for the available
 * width, sizes the view from the content height and places the background. onDraw then rewinds the
 * builder and lets it draw inside the view padding. A touch on an element is held weakly and
 * becomes that element's performClick on release, unless the finger moves past the slop. As the
 * ICallback, the view lets elements request a redraw or relayout from any thread.
 */
package com.quamedor.easyapp.chatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quamedor.easyapp.chatview.element.ChatElement;

import java.lang.ref.WeakReference;

public class ChatView extends View implements ICallback {

    private static final String logTag = "ChatView";

    /**
     * Static, so each new view overwrites it with 8dp converted to pixels for its own context.
     */
    private static float touchSlop;

    /**
     * Posted from other threads; it does nothing once the view is detached.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                requestLayout();
                invalidate();
            }
        }
    };

    private boolean attached = false;
    private ChatBuilder chatBuilder = null;
    private float downX = 0;
    private float downY = 0;
    /**
     * Turned off when measuring runs out of memory so onDraw skips; the next measure turns it back
     * on.
     */
    private boolean drawEnabled = true;

    private final Paint paint;
    /**
     * Cleared to cancel a pending click, after which ACTION_UP finds no element.
     */
    private WeakReference<ChatElement> pressedElement = null;

    public ChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        touchSlop = context.getResources().getDisplayMetrics().density * 8;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * The builder is released and dropped here, so a reattached view shows nothing until
     * setChatBuilder is called again.
     */
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(refreshTask);
        if (chatBuilder != null) {
            chatBuilder.release();
            chatBuilder = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chatBuilder == null || !drawEnabled || chatBuilder.getElements().size() == 0) {
            return;
        }

        // Restarts the row iterator so elements draw from the first row.
        chatBuilder.rewind();

        // draw background
        Drawable background = chatBuilder.getBackground();
        if (background != null) {
            // Drawn before the padding translation, in view coordinates, matching the bounds set
            // in onMeasure.
            background.draw(canvas);
        }

        // draw view
        Paint paint = this.paint;
        // The saved count is restored after the builder's translations so they do not carry over
        // to later drawing.
        int color = canvas.save();

        canvas.translate(getPaddingLeft(), getPaddingTop());
        chatBuilder.draw(canvas, paint);
        canvas.restoreToCount(color);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (chatBuilder == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // enable draw
        drawEnabled = true;

        try {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            // layout
            chatBuilder.reset();
            // reset clears maxWidth, so the width is set after it; the content width excludes the
            // view's horizontal padding.
            chatBuilder.setMaxWidth(width - getPaddingLeft() - getPaddingRight());
            if (chatBuilder.getElements().size() == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                return;
            }
            chatBuilder.layout(paint);

            // verify dimens
            view_height:
            {
                height = chatBuilder.getHeight() + paddingTop + paddingBottom;

                // AT_MOST caps the content height, EXACTLY takes the given size, and any other
                // mode keeps the content height.
                if (heightMode == MeasureSpec.AT_MOST) {
                    if (height > heightSize) {
                        height = heightSize;
                    }
                } else if (heightMode == MeasureSpec.EXACTLY) {
                    height = heightSize;
                }
            }

            // apply dimens
            setMeasuredDimension(width, height);

            // adjust dimens of background
            background:
            {
                Drawable background = chatBuilder.getBackground();

                if (background == null) {
                    break background;
                }

                // default padding will cover whole view
                if (chatBuilder.isDefaultPadding()) {
                    background.setBounds(0, 0, width, height);
                    break background;
                }

                // adjust padding of background
                Rect padding = chatBuilder.getPadding();
                int backgroundLeft;
                int backgroundTop;
                int backgroundWidth;
                int backgroundHeight;

                // For several rows or centered content, the background spans the content area
                // widened by the builder padding and is centered in the view. E.g. width 200, view
                // padding 10 each side and builder padding 5 each side give width 190 and left 5.
                if (chatBuilder.getRowCount() > 1 || chatBuilder.isCentered()) {
                    backgroundWidth = width - paddingLeft - paddingRight + padding.left;
                    backgroundWidth += padding.right;
                    backgroundHeight = height - paddingTop - paddingBottom + padding.top;
                    backgroundHeight += padding.bottom;
                    backgroundLeft = (width - backgroundWidth) / 2;
                    backgroundTop = (height - backgroundHeight) / 2;
                } else {
                    // A single non-centered row gets a background around its used width only,
                    // shifted left by half the extra padding. E.g. lineWidth 50 with padding 4 and
                    // 6 gives width 60 and left paddingLeft minus 5.
                    backgroundWidth = chatBuilder.getLineWidth() + padding.left;
                    backgroundWidth += padding.right;
                    backgroundHeight = chatBuilder.getHeight() + padding.top;
                    backgroundHeight += padding.bottom;
                    backgroundLeft = (chatBuilder.getLineWidth() - backgroundWidth) / 2 + paddingLeft;
                    backgroundTop = (chatBuilder.getHeight() - backgroundHeight) / 2 + paddingTop;
                }

                // update bounds
                background.setBounds(backgroundLeft, backgroundTop, backgroundLeft + backgroundWidth, backgroundTop + backgroundHeight);
            }
        } catch (OutOfMemoryError error) {
            // Drawing stays off until the next measure, and the default measurement is used.
            drawEnabled = false;
            Log.e(logTag, "OutOfMemory!");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chatBuilder == null) {

            return super.onTouchEvent(event);
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        float x;
        float y;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Coordinates are shifted into the content area to match findElement's rows.
            x = downX = event.getX() - paddingLeft;
            y = downY = event.getY() - getPaddingTop();
            if (pressedElement != null) {
                pressedElement.clear();
            }
            // Returning true only when an element was hit claims the gesture for the later MOVE
            // and UP events.
            ChatElement touchElement = chatBuilder.findElement((int) downX, (int) downY, getMeasuredWidth() - paddingLeft - paddingRight);
            if (touchElement != null) {
                pressedElement = new WeakReference<>(touchElement);

                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            x = event.getX() - paddingLeft;
            y = event.getY() - getPaddingTop();
            // Moving beyond the slop in either axis cancels the pending click.
            if ((Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) && pressedElement != null) {
                pressedElement.clear();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            ChatElement pressedElement = this.pressedElement == null ? null : this.pressedElement.get();
            if (pressedElement != null) {
                // Fires the click once and clears the reference so a later UP does nothing.
                pressedElement.performClick();
                this.pressedElement.clear();

                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Removing before posting folds several requests into one pending refresh.
     */
    private void postRelayout() {
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    @Override
    public void redraw() {
        if (attached) {
            // invalidate is called directly on the main thread; other threads use postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invalidate();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public void relayout() {
        if (attached) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                requestLayout();
                invalidate();
            } else {
                postRelayout();
            }
        }
    }

    /**
     * Releases the previous builder, binds the new builder's elements to this view as callback,
     * then requests layout.
     */
    public void setChatBuilder(ChatBuilder chatBuilder) {
        if (this.chatBuilder != null) {
            this.chatBuilder.release();
        }
        this.chatBuilder = chatBuilder;
        if (chatBuilder != null) {
            chatBuilder.bindCallback(paint, this);
        }
        relayout();
    }
}
