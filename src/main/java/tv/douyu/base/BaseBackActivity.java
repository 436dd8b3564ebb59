package tv.douyu.base;

import android.view.View;
import android.widget.ImageView;

/**
 * A screen whose toolbar has a back button, a title and a right image button (image_right).
 */
public abstract class BaseBackActivity extends DYSoraActivity {
    protected ImageView image_right;

    /**
     * Shows the toolbar's back button and binds image_right; subclasses then set the title and the
     * right button. Call after setContentView, which builds the toolbar.
     */
    protected void setToolBarInfo() {
        image_right = rightImage;
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }
}
