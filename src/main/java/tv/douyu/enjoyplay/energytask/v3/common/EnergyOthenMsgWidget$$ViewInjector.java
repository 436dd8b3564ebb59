/*
 * Binds the views of the energy side-message layout to EnergyOthenMsgWidget's fields by id and
 * wires the action button to onEnergyMsgBtnClick; reset nulls every field that inject set.
 */
package tv.douyu.enjoyplay.energytask.v3.common;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EnergyOthenMsgWidget$$ViewInjector {
  /**
   * Called through ButterKnife.inject(this) in the widget's two-argument constructor, so source is
   * the widget itself and each id is looked up in its inflated layout. findRequiredView throws,
   * naming the quoted field, if an id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget target, Object source) {
    // The close frame gets no listener here; the widget's constructor adds one that slides the
    // banner out.
    target.energy_other_msg_btn_close = (FrameLayout) finder.findRequiredView(source, R.id.img_msg_close, "field 'energy_other_msg_btn_close'");
    target.energy_other_msg_iv_warin = (ImageView) finder.findRequiredView(source, R.id.img_msg_warin_sign, "field 'energy_other_msg_iv_warin'");
    View view;
    // The view is kept in a local so that one lookup both fills the field and receives the click
    // listener.
    view = finder.findRequiredView(source, R.id.energy_bg_msg_btn, "field 'energy_bg_msg_btn' and method 'onEnergyMsgBtnClick'");
    target.energy_bg_msg_btn = (TextView) view;
    // The debouncing listener ignores a click that follows another debounced click before the main
    // thread has run again, then forwards to onEnergyMsgBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEnergyMsgBtnClick();
      }
    });
    target.energy_msg_tv = (TextView) finder.findRequiredView(source, R.id.energy_msg_refuse, "field 'energy_msg_tv'");
    target.energy_layout_energy_msg_user = (LinearLayout) finder.findRequiredView(source, R.id.layout_energy_msg_user, "field 'energy_layout_energy_msg_user'");
    // This is the inner frame that slides in and out, not the widget itself.
    target.mEnergyOthenMsgWidget = (FrameLayout) finder.findRequiredView(source, R.id.energy_bg_side_msg, "field 'mEnergyOthenMsgWidget'");
    target.energy_layout_energy_msg_anchor = (LinearLayout) finder.findRequiredView(source, R.id.layout_energy_msg_anchor, "field 'energy_layout_energy_msg_anchor'");
    target.energy_msg = (TextView) finder.findRequiredView(source, R.id.energy_msg, "field 'energy_msg'");
    target.layout_energy_msg_center = (LinearLayout) finder.findRequiredView(source, R.id.layout_energy_msg_center, "field 'layout_energy_msg_center'");
    target.energy_msg_center = (TextView) finder.findRequiredView(source, R.id.energy_msg_center, "field 'energy_msg_center'");
  }

  /**
   * Nulls the same fields that inject set; the button's click listener is left on the view.
   */
  public static void reset(tv.douyu.enjoyplay.energytask.v3.common.EnergyOthenMsgWidget target) {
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
