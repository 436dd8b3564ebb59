/*
 * Landscape version of MomentPrevDialog that keeps its behavior and only supplies a different
 * layout resource.
 */
package tv.douyu.view.dialog;

import tv.douyu.control.manager.MomentPrevManager.IMomentPrev;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.douyu.model.bean.WdfFansPreviewBean;

/**
 * 横屏评论预览图
 */
public class LandMomentPrevDialog extends MomentPrevDialog {

    public LandMomentPrevDialog(@NonNull Context context, WdfFansPreviewBean bean, IMomentPrev iMomentPrev, String contribTip) {
        super(context, bean, iMomentPrev, contribTip);
    }

    /**
     * Replaces the parent's layout choice with the landscape layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_moment_prev_land;
    }
}
