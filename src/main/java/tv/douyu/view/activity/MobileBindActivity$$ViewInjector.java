/*
 * Binds the bind-phone screen's views to the activity's fields and clears them again. inject looks
 * up each view by its resource id in the given source and casts it to the field's type.
 * findRequiredView gets a field description so that a missing view can be reported by name. reset
 * sets the same nine fields back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MobileBindActivity$$ViewInjector {
  /**
   * Must run after the layout is in place, since every lookup is required. Each cast must match
   * the view class in the layout or it fails.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MobileBindActivity target, Object source) {
    target.mTvTip = (TextView) finder.findRequiredView(source, R.id.tip_text, "field 'mTvTip'");
    target.mobile_txt = (EditText) finder.findRequiredView(source, R.id.mobile_txt, "field 'mobile_txt'");
    target.country_txt = (TextView) finder.findRequiredView(source, R.id.country_txt, "field 'country_txt'");
    target.mobile_area_code_txt = (TextView) finder.findRequiredView(source, R.id.mobile_area_code_txt, "field 'mobile_area_code_txt'");
    target.verification_code_txt = (EditText) finder.findRequiredView(source, R.id.verification_code_txt, "field 'verification_code_txt'");
    target.resend_btn = (LinearLayout) finder.findRequiredView(source, R.id.resend_btn, "field 'resend_btn'");
    target.voice_txt = (TextView) finder.findRequiredView(source, R.id.voice_txt, "field 'voice_txt'");
    target.tvBindHint = (TextView) finder.findRequiredView(source, R.id.tv_bind_hint, "field 'tvBindHint'");
    target.tvGetCode = (TextView) finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'");
  }

  public static void reset(tv.douyu.view.activity.MobileBindActivity target) {
    target.mTvTip = null;
    target.mobile_txt = null;
    target.country_txt = null;
    target.mobile_area_code_txt = null;
    target.verification_code_txt = null;
    target.resend_btn = null;
    target.voice_txt = null;
    target.tvBindHint = null;
    target.tvGetCode = null;
  }
}
