/*
 * Reuses MomentPrevDialog unchanged, passing every constructor argument straight to it, and only
 * swaps the layout, returning the mobile moment-preview layout from getLayoutId.
 */
package tv.douyu.view.dialog;

import tv.douyu.control.manager.MomentPrevManager.IMomentPrev;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.douyu.model.bean.WdfFansPreviewBean;

/**
 * 使用移动端布局的预览弹窗
 */
public class MobileMomentPrevDialog extends MomentPrevDialog {

    public MobileMomentPrevDialog(@NonNull Context context, WdfFansPreviewBean wdfFansPreviewBean, IMomentPrev iMomentPrev, String uid) {
        super(context, wdfFansPreviewBean, iMomentPrev, uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_moment_prev_mobile;
    }
}
