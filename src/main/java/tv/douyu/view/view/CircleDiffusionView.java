/*
 * Stacks a CircleShakeView and a DiffusionView centred in a FrameLayout, with the diffusion view
 * drawn on top, and drives both together. Sizes come from DiffusionView attributes, while counts
 * and auto-play state come from caller callbacks wrapped for each child. start shows the pair only
 * when auto mode is set or a count callback exists, and stop always hides it.
 */
package tv.douyu.view.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 由一个水波view 和一个浮动的扩散view组成
 */
public class CircleDiffusionView extends FrameLayout {

    public interface CircleDiffusionCallback {
        int getOuterCount();

        int getInnerCount();
    }

    public interface AutoPlayCallBack {
        boolean isAutoPlay();
    }

    private boolean autoMode;

    private DiffusionView diffusionView;
    private CircleShakeView shakeView;
    private CircleDiffusionCallback callback;

    private static final int DEFAULT_INNER_SIZE = 108;
    private static final int DEFAULT_OUTER_SIZE = 113;

    private int innerSize = DEFAULT_INNER_SIZE;
    private int outerSize = DEFAULT_OUTER_SIZE;

    public CircleDiffusionView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public CircleDiffusionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, R.styleable.DiffusionView);
            autoMode = typedArray.getBoolean(0, false);
            // When the attribute is missing, the raw default 108 or 113 is used as pixels without
            // density scaling.
            innerSize = typedArray.getDimensionPixelOffset(1, DEFAULT_INNER_SIZE);
            outerSize = typedArray.getDimensionPixelOffset(8, DEFAULT_OUTER_SIZE);
            typedArray.recycle();
        }

        shakeView = new CircleShakeView(context, attrs);
        // Both sizes act as radii: 108 gives a 216 px square and 113 a 226 px one.
        LayoutParams shakeParams = new LayoutParams(innerSize * 2, innerSize * 2, Gravity.CENTER);
        addView(shakeView, shakeParams);

        diffusionView = new DiffusionView(context, attrs);
        LayoutParams diffusionParams = new LayoutParams(outerSize * 2, outerSize * 2, Gravity.CENTER);
        addView(diffusionView, diffusionParams);
    }

    /**
     * With a null callback the wrappers report 0. The shake view gets both counts and the
     * diffusion view only the outer count; the field is kept so start can check it.
     */
    public void setCallBack(final CircleDiffusionCallback callback) {
        this.callback = callback;
        shakeView.setWaveCallback(new CircleShakeView.CircleShakeCallback() {
            @Override
            public int getOuterCount() {
                return callback != null ? callback.getOuterCount() : 0;
            }

            @Override
            public int getInnerCount() {
                return callback != null ? callback.getInnerCount() : 0;
            }
        });

        diffusionView.setCallBack(new DiffusionView.DiffusionCallback() {
            @Override
            public int getCount() {
                return callback != null ? callback.getOuterCount() : 0;
            }
        });
    }

    /**
     * A null c makes both children see auto-play as false. This does not affect start, which
     * checks only the autoMode attribute and the count callback.
     */
    public void setAutoModeCallBack(final AutoPlayCallBack c) {
        diffusionView.setAutoCallback(new DiffusionView.AutoPlayCallBack() {
            @Override
            public boolean isAutoPlay() {
                return c != null ? c.isAutoPlay() : false;
            }
        });
        shakeView.setAutoPlayCallback(new CircleShakeView.AutoPlayCallBack() {
            @Override
            public boolean isAutoPlay() {
                return c != null ? c.isAutoPlay() : false;
            }
        });
    }

    /**
     * Without autoMode or an earlier setCallBack, nothing starts and visibility stays as it was.
     */
    public void start() {
        if (autoMode || callback != null) {
            shakeView.start();
            diffusionView.start();
            setVisibility(VISIBLE);
        }
    }

    /**
     * Stops both children however they were started and uses GONE, so the view also leaves the
     * layout.
     */
    public void stop() {
        shakeView.stop();
        diffusionView.stop();
        setVisibility(GONE);
    }
}
