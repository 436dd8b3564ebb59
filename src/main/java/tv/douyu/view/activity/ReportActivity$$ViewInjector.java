/*
 * Binds the nine report-screen views from a view source into ReportActivity's fields, and clears
 * them again. inject must run before the activity touches any of those fields, and reset nulls the
 * same nine fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReportActivity$$ViewInjector {
  /**
   * Every lookup is required: ButterKnife's findRequiredView fails with the quoted field
   * description when the id is absent, so a layout missing any of these views fails here at bind
   * time. Each result is cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.ReportActivity target, Object source) {
    target.report_text = (EditText) finder.findRequiredView(source, R.id.report_text, "field 'report_text'");
    target.report_qq = (EditText) finder.findRequiredView(source, R.id.report_qq, "field 'report_qq'");
    target.report_verify = (EditText) finder.findRequiredView(source, R.id.report_verify, "field 'report_verify'");
    target.report_verify_pic = (ImageView) finder.findRequiredView(source, R.id.report_verify_pic, "field 'report_verify_pic'");
    target.text_num = (TextView) finder.findRequiredView(source, R.id.text_num, "field 'text_num'");
    target.report_pic = (ImageView) finder.findRequiredView(source, R.id.report_pic, "field 'report_pic'");
    target.mRgReport1 = (RadioGroup) finder.findRequiredView(source, R.id.rg_report_type1, "field 'mRgReport1'");
    target.mRgReport2 = (RadioGroup) finder.findRequiredView(source, R.id.rg_report_type2, "field 'mRgReport2'");
    target.mRgReport3 = (RadioGroup) finder.findRequiredView(source, R.id.rg_report_type3, "field 'mRgReport3'");
  }

  /**
   * Drops the view references so the activity no longer holds them after its views go away.
   */
  public static void reset(tv.douyu.view.activity.ReportActivity target) {
    target.report_text = null;
    target.report_qq = null;
    target.report_verify = null;
    target.report_verify_pic = null;
    target.text_num = null;
    target.report_pic = null;
    target.mRgReport1 = null;
    target.mRgReport2 = null;
    target.mRgReport3 = null;
  }
}
