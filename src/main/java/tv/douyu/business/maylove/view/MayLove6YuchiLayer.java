package tv.douyu.business.maylove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer of the vertical room's control widget that holds the May-love "6 yuchi" effects; the
 * widget hides it while its own panels cover the screen.
 */
public class MayLove6YuchiLayer extends FrameLayout {

    public MayLove6YuchiLayer(Context context) {
        super(context);
    }

    public MayLove6YuchiLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MayLove6YuchiLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
