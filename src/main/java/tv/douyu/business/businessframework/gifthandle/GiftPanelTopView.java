package tv.douyu.business.businessframework.gifthandle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The strip above the gift panel that a business fills with its own banner (a text view,
 * tv_gift_panel_top, inflated into it) and shows or hides.
 */
public class GiftPanelTopView extends FrameLayout {

    public GiftPanelTopView(Context context) {
        super(context);
    }

    public GiftPanelTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPanelTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
