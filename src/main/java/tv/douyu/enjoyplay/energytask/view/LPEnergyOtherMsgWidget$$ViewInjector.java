/*
 * Binds the widget's view fields and clears them again: each id is looked up in source through the
 * ButterKnife finder and cast to the field's type. inject has to run after the layout that holds
 * these ids has been inflated, and the message passed to findRequiredView names the field for its
 * failure report. Of these views, only the action button gets a click listener, which forwards to
 * onEnergyMsgBtnClick. reset nulls the same ten fields so the widget stops holding the views after
 * unbinding.
 */
package tv.douyu.enjoyplay.energytask.view;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LPEnergyOtherMsgWidget$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LPEnergyOtherMsgWidget target, Object source) {

        target.energy_other_msg_btn_close = (FrameLayout) finder.findRequiredView(source, R.id.img_msg_close, "field 'energy_other_msg_btn_close'");
        target.energy_other_msg_iv_warin = (ImageView) finder.findRequiredView(source, R.id.img_msg_warin_sign, "field 'energy_other_msg_iv_warin'");
        // The action button is kept in a local so the same view can be both assigned to the field
        // and given its listener.
        View view;
        view = finder.findRequiredView(source, R.id.energy_bg_msg_btn, "field 'energy_bg_msg_btn' and method 'onEnergyMsgBtnClick'");
        target.energy_bg_msg_btn = (TextView) view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onEnergyMsgBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view
            ) {
                target.onEnergyMsgBtnClick();
            }
        });

        target.energy_msg_tv = (TextView) finder.findRequiredView(source, R.id.energy_msg_refuse, "field 'energy_msg_tv'");
        target.energy_layout_energy_msg_user = (LinearLayout) finder.findRequiredView(source, R.id.layout_energy_msg_user, "field 'energy_layout_energy_msg_user'");
        target.mEnergyOthenMsgWidget = (FrameLayout) finder.findRequiredView(source, R.id.energy_bg_side_msg, "field 'mEnergyOthenMsgWidget'");
        target.energy_layout_energy_msg_anchor = (LinearLayout) finder.findRequiredView(source, R.id.layout_energy_msg_anchor, "field 'energy_layout_energy_msg_anchor'");
        target.energy_msg = (TextView) finder.findRequiredView(source, R.id.energy_msg, "field 'energy_msg'");
        target.layout_energy_msg_center = (LinearLayout) finder.findRequiredView(source, R.id.layout_energy_msg_center, "field 'layout_energy_msg_center'");
        target.energy_msg_center = (TextView) finder.findRequiredView(source, R.id.energy_msg_center, "field 'energy_msg_center'");
    }

    /**
     * Clears every field that inject sets; the click listener stays attached to the button view
     * itself.
     */
    public static void reset(LPEnergyOtherMsgWidget target) {
        target.energy_other_msg_btn_close = null;
        target.energy_other_msg_iv_warin = null;
        target.energy_bg_msg_btn = null;
        target.energy_msg_tv = null;
        target.energy_layout_energy_msg_user = null;
        target.mEnergyOthenMsgWidget = null;
        target.energy_layout_energy_msg_anchor = null;
        target.energy_msg = null;
        target.layout_energy_msg_center = null;
        target.energy_msg_center = null;
    }
}
