package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search module's HeaderGridView (headers, footers, last-page and last-item callbacks), with
 * the choice whether header views keep the grid's horizontal padding.
 */
public class HeaderGridView extends com.evmeto.module.search.view.HeaderGridView {
    private boolean headerUseParentPadding = true;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** With false, header views are shifted left by the grid's left padding. */
    public void setHeaderUseParentPadding(boolean useParentPadding) {
        this.headerUseParentPadding = useParentPadding;
    }

    @Override
    public void addHeaderView(View view) {
        if (!headerUseParentPadding) {
            view.setTranslationX(-getPaddingLeft());
        }
        super.addHeaderView(view);
    }
}
