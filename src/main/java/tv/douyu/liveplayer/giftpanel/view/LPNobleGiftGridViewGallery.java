package tv.douyu.liveplayer.giftpanel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The noble gifts' grid of the gift panel; it pages and selects like the gift grid.
 */
public class LPNobleGiftGridViewGallery extends LPGridViewGallery {

    public LPNobleGiftGridViewGallery(Context context) {
        super(context);
    }

    public LPNobleGiftGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
