/*
 * Binds the tip widget's views by resource id and wires its collapse button, then clears those
 * bindings again. inject looks up each required view in source through the finder, casts it to the
 * field's type and stores it on target. The collapse image also gets a debouncing click listener
 * that calls target.onImgTipPutawayClick(). reset nulls the same nine fields, so it is the
 * counterpart of inject.
 */
package tv.douyu.enjoyplay.energytask.v3;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EnergyAnchorTaskTipViewCarouselWidget$$ViewInjector {
    /**
     * The quoted string with each id names the field, and for the collapse image also the method,
     * that needs the view; findRequiredView uses it when the view is missing.
     */
    public static void inject(ButterKnife.Finder finder, final EnergyAnchorTaskTipViewCarouselWidget target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_tip_putaway, "field 'mImgTipPutaway' and method 'onImgTipPutawayClick'");
        target.mImgTipPutaway = (ImageView) view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // processed, so rapid taps collapse the widget and post its event once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgTipPutawayClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tex_tip_up_task_name, "field 'mTexTipUpTaskName'");
        target.mTexTipUpTaskName = (TextView) view;
        view = finder.findRequiredView(source, R.id.energy_progress_item, "field 'mEnergyProgressItem'");
        target.mEnergyProgressItem = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.tex_tip_up_gift_count, "field 'mTextTipUpGiftCount'");
        target.mTextTipUpGiftCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.tex_tip_up_nickname, "field 'mTexTipUpNickname'");
        target.mTexTipUpNickname = (TextView) view;
        view = finder.findRequiredView(source, R.id.energy_view_task_tip_up_lable, "field 'mTexTipUpNicknameLable'");
        target.mTexTipUpNicknameLable = (TextView) view;
        view = finder.findRequiredView(source, R.id.energy_view_task_tip_up_naming, "field 'mTexTipUpNicknameNaming'");
        target.mTexTipUpNicknameNaming = (TextView) view;
        view = finder.findRequiredView(source, R.id.energy_view_tip_up_massage, "field 'mEnergyViewTipUpMassage'");
        target.mEnergyViewTipUpMassage = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.energy_view_task_tip_up_big_fl2, "field 'mEnergyTipViewBigFl'");
        target.mEnergyTipViewBigFl = (FrameLayout) view;
    }

    public static void reset(EnergyAnchorTaskTipViewCarouselWidget target) {
        // The fields are cleared in the same order as inject assigns them, which keeps the two
        // lists easy to compare when a view is added.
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
