/*
 * A ButterKnife view binder for LPEnergyTaskTipAllWidget. inject looks up each view by resource id
 * in source and stores it in the matching field of target. reset sets the same nine fields back to
 * null. The quoted "field '...'" strings are the descriptions findRequiredView reports if a
 * required view cannot be found.
 */
package tv.douyu.enjoyplay.energytask.view;

import air.tv.douyu.comics.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LPEnergyTaskTipAllWidget$$ViewInjector {
    /**
     * Every lookup is required, so the layout passed as source must contain all nine ids. The
     * widget calls ButterKnife.inject(this) after inflating its layout, which binds all fields
     * before any other method uses them.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipAllWidget target, Object source) {
        target.mImgTipPutaway = (ImageView) finder.findRequiredView(source, R.id.img_tip_putaway, "field 'mImgTipPutaway'");
        target.mTexTipUpTaskName = (TextView) finder.findRequiredView(source, R.id.tex_tip_up_task_name, "field 'mTexTipUpTaskName'");
        target.mEnergyProgressItem = (ProgressBar) finder.findRequiredView(source, R.id.energy_progress_item, "field 'mEnergyProgressItem'");
        target.mTextTipUpGiftCount = (TextView) finder.findRequiredView(source, R.id.tex_tip_up_gift_count, "field 'mTextTipUpGiftCount'");
        target.mTexTipUpNickname = (TextView) finder.findRequiredView(source, R.id.tex_tip_up_nickname, "field 'mTexTipUpNickname'");
        target.mTexTipUpNicknameLable = (TextView) finder.findRequiredView(source, R.id.energy_view_task_tip_up_lable, "field 'mTexTipUpNicknameLable'");
        target.mTexTipUpNicknameNaming = (TextView) finder.findRequiredView(source, R.id.energy_view_task_tip_up_naming, "field 'mTexTipUpNicknameNaming'");
        target.mEnergyViewTipUpMassage = (LinearLayout) finder.findRequiredView(source, R.id.energy_view_tip_up_massage, "field 'mEnergyViewTipUpMassage'");
        target.mEnergyTipViewBigFl = (FrameLayout) finder.findRequiredView(source, R.id.energy_view_task_tip_up_big_fl2, "field 'mEnergyTipViewBigFl'");
    }

    /**
     * Clears exactly the fields inject assigned, so the widget no longer holds view references;
     * any later use of these fields needs a new inject.
     */
    public static void reset(tv.douyu.enjoyplay.energytask.view.LPEnergyTaskTipAllWidget target) {
        target.mImgTipPutaway = null;
        target.mTexTipUpTaskName = null;
        target.mEnergyProgressItem = null;
        target.mTextTipUpGiftCount = null;
        target.mTexTipUpNickname = null;
        target.mTexTipUpNicknameLable = null;
        target.mTexTipUpNicknameNaming = null;
        target.mEnergyViewTipUpMassage = null;
        target.mEnergyTipViewBigFl = null;
    }
}
