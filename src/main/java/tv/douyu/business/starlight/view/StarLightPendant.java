/*
 * Star-light pendant built on BasePendant. It fixes its own size in dp, moves the close button to
 * the left, and maps the single tag STAR_LIGHT_CHARGE_TAG to a new StarLightChargeView.
 * showStarLightCharge passes the model to replaceNoticeView under that tag.
 */
package tv.douyu.business.starlight.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.business.businessframework.pendant.base.BasePendant;
import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.starlight.model.StarLightModel;

/**
 * 星光挂件
 */
public class StarLightPendant extends BasePendant implements IStarLightPendant {

    public StarLightPendant(Context context) {
        super(context);
    }

    @Override
    protected void adjustBasicView() {
        super.adjustBasicView();

        // 调整关闭按钮位置
        RelativeLayout.LayoutParams crossParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        // Dropping the right-alignment rule and setting a 9dp left margin puts the close button on
        // the left; setLayoutParams reapplies the changed params.
        crossParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        crossParams.leftMargin = DYDensityUtils.dip2px(9.0f);
        closeBtn.setLayoutParams(crossParams);
        // Only the bottom padding changes, to 2dp; the other sides keep their current values.
        closeBtn.setPadding(closeBtn.getPaddingLeft(), closeBtn.getPaddingTop(), closeBtn.getPaddingRight(),
                DYDensityUtils.dip2px(2.0f));
    }

    @Override
    public void showBeforeCompete() {
        // 不做展示
    }

    @Override
    protected int getSWidth() {
        // Width and height are given in dp and converted to pixels for the current screen density.
        return DYDensityUtils.dip2px(65.0f);
    }

    @Override
    protected int getSHeight() {
        return DYDensityUtils.dip2px(188.0f);
    }

    @Override
    protected INoticeView getNoticeViewByTag2(String tag) {
        INoticeView noticeView = null;
        // Any tag other than the charge tag leaves the result null.
        switch (tag) {
            case STAR_LIGHT_CHARGE_TAG:
                noticeView = new StarLightChargeView(getContext());
                break;
        }

        return noticeView;
    }

    @Override
    public void showStarLightCharge(StarLightModel model) {
        replaceNoticeView(STAR_LIGHT_CHARGE_TAG, model);
    }

}
