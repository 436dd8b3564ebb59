package tv.douyu.liveplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder of the Google DFP ad of the live room. The layers add it to their ad container; the view
 * of the ad is put in it with setAdView and removed with clear.
 */
public class LPUIGoogleDfpWidget extends FrameLayout {
    private View adView;

    public LPUIGoogleDfpWidget(Context context) {
        this(context, null);
    }

    public LPUIGoogleDfpWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdView(View view) {
        clear();
        adView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean hasAd() {
        return adView != null;
    }

    public void clear() {
        removeAllViews();
        adView = null;
    }

    /**
     * Takes the widget out of the container it is in, so that it can move between the layers.
     */
    public void detach() {
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
