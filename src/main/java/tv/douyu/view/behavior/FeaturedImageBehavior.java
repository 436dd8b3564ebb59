package tv.douyu.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moves the featured video's cover image with the app bar: as the bar (of the height given by
 * setAppBarHeight) scrolls up, the cover moves up by half as much and fades out.
 */
public class FeaturedImageBehavior extends CoordinatorLayout.Behavior<View> {
    private int appBarHeight;

    public FeaturedImageBehavior() {
    }

    public FeaturedImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppBarHeight(int appBarHeight) {
        this.appBarHeight = appBarHeight;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int height = appBarHeight > 0 ? appBarHeight : dependency.getHeight();
        if (height <= 0) {
            return false;
        }
        float scrolled = Math.min(height, Math.max(0, -dependency.getY()));
        child.setTranslationY(-scrolled / 2f);
        child.setAlpha(1f - scrolled / height);
        return true;
    }
}
