/*
 * Draws a small floating vote badge that the user can drag within the screen: a full-size drawable
 * background with up to two lines of white title text over it. onTouchEvent moves the view by the
 * raw-coordinate change between events and clamps it to the screen bounds. On release it uses the
 * press time to decide between a tap, which reaches normal click handling, and a drag, which is
 * consumed. canMove(false) turns dragging off and restores ordinary touch handling.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * 投票mini图标,可拖动
 */
public class VoteIconView extends FrameLayout {

    private View backgroundView;
    private TextView titleView;
    private Context context;
    private boolean movable = true;

    public VoteIconView(Context context) {
        super(context);
        this.context = context;
        initBackgroundView();
        initTitleView();
        addView(backgroundView);
        addView(titleView);
        setClickable(true);
    }

    private void initTitleView() {
        titleView = new TextView(context);
        titleView.setPadding(NorvarexUIUtil.dip2px(context, 20), 0, 0, 0);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(10.0F);
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initBackgroundView() {
        // MATCH_PARENT both ways, so the drawable fills the whole icon.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_icon_vote"));
        backgroundView.setLayoutParams(params);
    }

    public void setIconTitle(String str) {
        // Null or empty titles are ignored, so the previous text stays.
        if (!TextUtils.isEmpty(str)) {
            titleView.setText(str);
        }
    }

    public void setIconSize(int width, int height) {
        // These are FrameLayout params with END gravity, so a FrameLayout parent pins the badge to
        // its end edge; the title is then centred both ways.
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.END;
        setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
    }

    /**
     * Last raw screen position seen. It is updated after every event, so each move adds only the
     * change since the previous event.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Time of the last press, used on release to tell a tap from a drag.
     */
    private long downTime;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!movable) {
            return super.onTouchEvent(event);
        }

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // Each clamp keeps the width or height: e.g. left -10 with width 100 becomes
                // 0..100. The right, top and bottom edges are clamped the same way against the
                // screen size.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                int screenWidth = NorvarexUIUtil.getScreenWidth(context);
                int screenHeight = NorvarexUIUtil.getScreenHeight(context);
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }
                // Repositions the view directly without changing its layout params, so a later
                // layout pass by the parent can move it back.
                layout(left, top, right, bottom);
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = rawX;
                lastRawY = rawY;
                // 按下不超过200ms视为点击,否则视为拖动
                if (System.currentTimeMillis() - downTime <= 200L) {
                    return super.onTouchEvent(event);
                }
                // Returning true here skips the superclass, so a drag never reaches the click
                // listener.
                return true;
        }
        // Down and move events end here, so the superclass still sees the press and can fire the
        // click on a short release.
        lastRawX = rawX;
        lastRawY = rawY;
        return super.onTouchEvent(event);
    }

    /**
     * true 可以移动
     * false 无法移动
     *
     * @param move
     */
    public void canMove(boolean move) {
        this.movable = move;
    }

}
