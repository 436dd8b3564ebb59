/*
 * Binds the certification result views into BaseCertificationActivity's fields and sends clicks on
 * the confirm view to onBtinSureClick through a debouncing listener. reset nulls the same five
 * fields. Every lookup is required, so a layout missing any of these ids fails when binding.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BaseCertificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseCertificationActivity target, Object source) {
    target.mResultImg = (ImageView) finder.findRequiredView(source, R.id.result_img, "field 'mResultImg'");
    target.mResultTv = (TextView) finder.findRequiredView(source, R.id.result_tv, "field 'mResultTv'");
    target.mToastTv = (TextView) finder.findRequiredView(source, R.id.toast_tv, "field 'mToastTv'");
    View view;
    // Kept in a local so the same view can be assigned to mBtnSure and given the click listener.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onBtinSureClick'");
    target.mBtnSure = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onBtinSureClick();
        }
      });
    target.mResultLayout = (LinearLayout) finder.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
  }

  /**
   * Clears only the field references. The listener on the confirm view is left in place.
   */
  public static void reset(BaseCertificationActivity target) {
    target.mResultImg = null;
    target.mResultTv = null;
    target.mToastTv = null;
    target.mBtnSure = null;
    target.mResultLayout = null;
  }
}
