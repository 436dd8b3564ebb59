/*
 * Draws a custom progress bar from three child views found after inflation (background, first bar
 * and second bar) and can overlay marker images at given positions. A bar is sized by replacing
 * its layout params with a width of value / max of the measured width at a fixed 3 dp height, so
 * nothing changes until setMax gives a positive max and the view has been measured. Markers are
 * added once, on the first two-argument setProgress call after measurement, and removed by
 * cleanDanmuPoint.
 */
package com.evmeto.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.sdk.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能: 进度条
 */
public class ProgressView extends RelativeLayout {

    private Context context;
    /**
     * Same unit as the positions passed to the setters; while it is 0, bar sizing is skipped.
     */
    private int max = 0;
    private int measuredWidth;
    private View secondProgressView;
    private View firstProgressView;
    private View bgProgressView;
    private RelativeLayout.LayoutParams firstProgressParams;
    private RelativeLayout.LayoutParams secondProgressParams;
    /**
     * Marker positions in the unit of the second setProgress argument; setDanmuPointData stores
     * the caller's list itself, so cleanDanmuPoint clears that list.
     */
    private List<Integer> danmuPoints = new ArrayList<>();
    private List<ImageView> danmuPointViews = new ArrayList<>();
    /**
     * Stops markers being added again on every progress update.
     */
    private boolean danmuPointsAdded = false;

    public ProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        secondProgressView = findViewById(R.id.second_progress);
        firstProgressView = findViewById(R.id.first_progress);
        bgProgressView = findViewById(R.id.bg_progress);
    }

    /**
     * 直播进度条设置
     */
    public void setProgress(int currentPosition, int livePlayProgress) {
        setFirstProgress(currentPosition);
        addDanmuPoints(livePlayProgress);
    }

    /**
     * 直播 进度条颜色设置
     */
    public void setProgressColor(int firstProgress, int liveProgress, int backgroudProgress) {
        firstProgressView.setBackgroundColor(firstProgress);
        secondProgressView.setBackgroundColor(liveProgress);
        bgProgressView.setBackgroundColor(backgroudProgress);
    }

    public void setProgress(int currentPosition) {
        setFirstProgress(currentPosition);
    }

    private void setFirstProgress(int currentPosition) {
        // Re-read on every call so a change in the view's size is picked up.
        measuredWidth = getMeasuredWidth();
        if (max > 0 && measuredWidth > 0) {
            // Example: position 30, max 120, width 800 gives 200 px.
            int progressWidth = (int) (currentPosition * 1.0 / max * measuredWidth);
            progressWidth = progressWidth > measuredWidth ? measuredWidth : progressWidth;
            progressWidth = progressWidth < 0 ? 0 : progressWidth;

            // New params are made each time, so CENTER_VERTICAL has to be added again.
            firstProgressParams = new LayoutParams(progressWidth, dip2px(context, 3));
            firstProgressParams.addRule(CENTER_VERTICAL);
            firstProgressView.setLayoutParams(firstProgressParams);
        }
    }

    public void setSecondaryProgress(int livePlayProgress) {
        measuredWidth = getMeasuredWidth();
        if (max > 0 && measuredWidth > 0) {
            // Unlike the first bar, this width is not clamped to 0..measuredWidth.
            int progressWidth = (int) (livePlayProgress * 1.0 / max * measuredWidth);

            secondProgressParams = new LayoutParams(progressWidth, dip2px(context, 3));
            secondProgressParams.addRule(CENTER_VERTICAL);
            secondProgressView.setLayoutParams(secondProgressParams);
        }
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Converts dp to pixels using the display density and truncates, e.g. 3 dp at density 2.0
     * gives 6 px.
     */
    public int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 设置弹幕位置数据，在显示之前添加
     */
    public void setDanmuPointData(List<Integer> points) {
        // A null list is ignored and the previous points are kept.
        if (points != null) {
            danmuPoints = points;
        }
    }

    private void addDanmuPoints(int duration) {
        if (!danmuPointsAdded && danmuPoints != null && danmuPoints.size() != 0 && duration > 0) {
            measuredWidth = getMeasuredWidth();
            // Before measurement the flag stays false, so a later setProgress call tries again.
            if (measuredWidth != 0) {
                for (Integer point : danmuPoints) {
                    // Points of 3 or less, and points past duration, are skipped.
                    if (point != null && point <= duration && point > 3) {
                        ImageView image = new ImageView(context);
                        image.setImageResource(R.drawable.icon_danma_point);
                        LayoutParams imageParams
                                = new LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 12));
                        // Used as a left margin; e.g. point 60, duration 240, width 800 gives 200
                        // px.
                        int width = (int) (point * 1.0 / duration * measuredWidth);
                        imageParams.setMargins(width, 0, 0, 0);
                        imageParams.addRule(CENTER_VERTICAL);
                        image.setLayoutParams(imageParams);
                        danmuPointViews.add(image);
                        addView(image);
                    }
                }

                // Set even if no point qualified, so nothing is added again until cleanDanmuPoint
                // runs.
                danmuPointsAdded = true;
            }
        }
    }

    /**
     * 删除弹幕点
     */
    public void cleanDanmuPoint() {
        // After this the point list is also empty, so setDanmuPointData must be called again
        // before markers can reappear.
        danmuPointsAdded = false;
        if (danmuPointViews != null && danmuPointViews.size() > 0) {
            for (int i = 0; i < danmuPointViews.size(); i++) {
                ImageView imageView = danmuPointViews.get(i);
                removeView(imageView);
            }
        }
        danmuPointViews.clear();
        danmuPoints.clear();
    }
}
