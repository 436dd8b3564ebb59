/*
 * ButterKnife binder that looks up three required views of CrashReviewActivity in a source by
 * resource ID and stores them in the activity's package-visible fields; reset clears those same
 * fields.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CrashReviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CrashReviewActivity target, Object source) {
    target.orderVersionTv = (TextView) finder.findRequiredView(source, R.id.order_version_tv, "field 'orderVersionTv'");
    target.orderDateTv = (TextView) finder.findRequiredView(source, R.id.order_date_tv, "field 'orderDateTv'");
    target.mEmptyLayout = (RelativeLayout) finder.findRequiredView(source, R.id.crash_empty_view, "field 'mEmptyLayout'");
  }

  /**
   * Drops the three view references so the activity no longer holds them after unbinding.
   */
  public static void reset(CrashReviewActivity target) {
    target.orderVersionTv = null;
    target.orderDateTv = null;
    target.mEmptyLayout = null;
  }
}
