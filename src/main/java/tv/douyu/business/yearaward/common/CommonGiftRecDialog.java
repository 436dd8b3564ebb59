/*
 * Specializes the buff dialog to show a gift icon, using its own layout and requiring a gift_icon
 * view. Before showing, it loads the icon from giftIconUrl when that is set. Otherwise it loads
 * the image of the gift that LPGiftManager has cached under giftId. The window height is the
 * content's measured height plus a margin. Set the gift fields before calling show().
 */
package tv.douyu.business.yearaward.common;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.evmeto.live.common.beans.GiftBean;
import com.dy.live.utils.UIUtils;

import douyu.domain.extension.ImageLoader;

import tv.douyu.exception.DYNewDebugException;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.view.view.CustomImageView;

public class CommonGiftRecDialog extends CommonBuffDialog {
    /**
     * Both fields stay null until their setters are called. show() reads them.
     */
    private String giftId;
    private String giftIconUrl;

    public CommonGiftRecDialog(@NonNull Context context) {
        super(context);
    }

    public CommonGiftRecDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public View customView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_proprec_dialog, null);
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    protected void checkView() {
        super.checkView();
        if (rootView.findViewById(R.id.gift_icon) == null) {
            DYNewDebugException.toast(new Exception("没有 R.id.gift_icon"));
        }
    }

    /**
     * This runs inside the superclass constructor, so only the freshly inflated layout is
     * measured, before any text setters run.
     */
    @Override
    protected void onLayout(WindowManager.LayoutParams lp) {
        // An unspecified measure gives the content's natural height. The window height is that
        // plus UIUtils.dip2px(getContext(), 40.0F).
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthMeasureSpec, heightMeasureSpec);
        lp.height = (int) (rootView.getMeasuredHeight() + UIUtils.dip2px(getContext(), 40.0F));
    }

    @Override
    public void show() {
        // Any failure here, such as gift_icon not being a CustomImageView, is reported, and the
        // dialog still shows.
        try {
            CustomImageView giftIcon = (CustomImageView) findViewById(R.id.gift_icon);
            Context cxt = getContext();

            if (TextUtils.isEmpty(giftIconUrl)) {
                // Strips one ContextWrapper layer from the dialog's context before asking
                // LPGiftManager.
                Context baseContext = cxt instanceof ContextWrapper ? ((ContextWrapper) cxt).getBaseContext() : cxt;
                LPGiftManager manager = LPGiftManager.getInstance(baseContext);
                GiftBean bean = manager.getCachedGiftById(giftId);
                // No cached bean means the icon is left unloaded.
                if (bean != null) {
                    ImageLoader.getInstance().loadImage(giftIcon, bean.getMimg());
                }
            } else {
                ImageLoader.getInstance().loadImage(giftIcon, giftIconUrl);
            }
        } catch (Exception e) {
            DYNewDebugException.toast(e);
        }
        // Runs after the icon request so that loading starts before the dialog appears, even if
        // loading failed.
        super.show();
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

}
