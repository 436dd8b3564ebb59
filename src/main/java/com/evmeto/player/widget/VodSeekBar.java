/*
 * Wraps a platform SeekBar and a custom ProgressView, both looked up by id once the layout is
 * inflated, and keeps them in step. Progress and max go to both views; secondary progress, colours
 * and danmu points go only to the ProgressView. Touch handling stays with the SeekBar through the
 * listener passed in.
 */
package com.evmeto.player.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evmeto.sdk.player.R;

import java.util.List;

public class VodSeekBar extends RelativeLayout {
    private ProgressView progressView;
    private SeekBar seekBar;

    private Context context;

    public VodSeekBar(Context context) {
        super(context);
        this.context = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VodSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so methods called before this point find null
        // views.
        initViews();
    }

    private void initViews() {
        seekBar = (SeekBar) findViewById(R.id.vod_seekbar);
        // Clears the SeekBar's default padding.
        seekBar.setPadding(0, 0, 0, 0);
        progressView = (ProgressView) findViewById(R.id.progress_view);
    }

    /**
     * 设置 Android定义的判断当前是纵向模式还是横向模式
     *
     * @param isFullScreen true:全屏，false：竖直
     */
    public void setScreenType(boolean isFullScreen) {
        // Only the non-fullscreen mode adds 1dp of side padding; switching to fullscreen leaves
        // the current padding in place.
        if (!isFullScreen) {
            progressView.setPadding(dip2px(context, 1), 0, dip2px(context, 1), 0);
        }
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 1dp at density 2.75 gives 3.25, so 3.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setProgress(int progress, int seconProgress) {
        seekBar.setProgress(progress);
        updateProgressView(progress, seconProgress);
    }

    public void updateProgressView(int progress, int seconProgress) {
        progressView.setProgress(progress, seconProgress);
    }

    public void updateProgressView(int progress) {
        progressView.setProgress(progress);
    }

    public void setSecondaryProgress(int secondaryProgress) {
        progressView.setSecondaryProgress(secondaryProgress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        seekBar.setOnSeekBarChangeListener(l);
    }

    public void setMax(int max) {
        // Both views get the same max, so one progress value means the same position in each.
        seekBar.setMax(max);
        progressView.setMax(max);
    }

    public void setProgressColor(int firstProgress, int liveProgress, int backgroundProgress) {
        progressView.setProgressColor(firstProgress, liveProgress, backgroundProgress);
    }

    public void setThumb(BitmapDrawable thumb) {
        seekBar.setThumb(thumb);
    }

    public void setThumbOffset(int offset) {
        seekBar.setThumbOffset(offset);
    }

    public void setDanmuPointData(List<Integer> data) {
        // Guarded because progressView is null until onFinishInflate has run.
        if (progressView != null) {
            progressView.setDanmuPointData(data);
        }
    }

    public void cleanDanmuPoint() {
        if (progressView != null) {
            progressView.cleanDanmuPoint();
        }
    }
}
