/*
 * Wraps one controller in a FrameLayout so a host can put it in a layout and drive it. All three
 * constructors end in the three-argument one, which asks the subclass for the controller once.
 * Every later call (start, stop, destroy, window attach and detach, orientation change) is
 * forwarded to that controller and skipped when it is null. destroy stops the widgets before it
 * unregisters the observers.
 */
package cn.com.zalrivik.pub;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Host-facing container of one SDK mode. It makes its controller once, hands it the adapter,
 * and passes on attach/detach, configuration, start and stop.
 */
public abstract class VideoPlusView<T extends VideoPlusController> extends FrameLayout {
    protected T controller;

    public VideoPlusView(Context context) {
        this(context, null);
    }

    public VideoPlusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, before the subclass's own field
        // initialisers, so initVideoPlusController cannot rely on them; a null result turns every
        // forward below into a no-op.
        controller = initVideoPlusController();
    }

    public abstract T initVideoPlusController();

    public T getController() {
        return controller;
    }

    public void setVideoPlusAdapter(VideoPlusAdapter adapter) {
        // A null adapter never reaches bindAdapter, so this call cannot be used to unbind.
        if (controller != null && adapter != null) {
            controller.bindAdapter(adapter);
        }
    }

    public void start() {
        if (controller != null) {
            controller.startWidget();
        }
    }

    public void stop() {
        if (controller != null) {
            controller.stopWidget();
        }
    }

    /** Stops the widgets and lets the controller drop its observers and helpers. */
    public void destroy() {
        if (controller != null) {
            controller.stopWidget();
            controller.unregisterObserver();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            controller.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The controller hears of the detach before super runs, while the view is still attached
        // to its window.
        if (controller != null) {
            controller.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            // Only landscape maps to true; portrait and an undefined orientation both pass false.
            controller.onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
