package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.view.View;

import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Not a View itself: the praise bubbles (bubble_view) over the vertical room. They show with the
 * room's controls, but not while the link-mic small window is shown (it takes their place).
 */
public class ShowPriseControl {
    private final ScreenControlWidget screenWidget;
    private BubbleView2 bubbleView;
    private boolean shown = true;
    private boolean linkMicWindowShown;

    public ShowPriseControl(ScreenControlWidget screenWidget) {
        this.screenWidget = screenWidget;
    }

    /** The bubbles belong to the activity's layout, so they are found once the widget is in it. */
    private BubbleView2 getBubbleView() {
        if (bubbleView == null) {
            View view = screenWidget.getRootView().findViewById(R.id.bubble_view);
            if (view instanceof BubbleView2) {
                bubbleView = (BubbleView2) view;
            }
        }
        return bubbleView;
    }

    public void show() {
        shown = true;
        apply();
    }

    public void hide() {
        shown = false;
        apply();
    }

    public void setLinkMicWindowShown(boolean linkMicWindowShown) {
        this.linkMicWindowShown = linkMicWindowShown;
        apply();
    }

    public void release() {
        BubbleView2 view = getBubbleView();
        if (view != null) {
            view.clear();
        }
        bubbleView = null;
    }

    private void apply() {
        BubbleView2 view = getBubbleView();
        if (view != null) {
            view.setVisibility(shown && !linkMicWindowShown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
